/*
 * Binds a fixed string to a click: each click calls the static HomeActivity.onStringClick with the
 * activity, that string and the view.
 */
package in.valririx.activities;

import android.view.View;

public final class HomeStringClickListener implements View.OnClickListener {
    public final HomeActivity activity;
    public final String value;

    public HomeStringClickListener(HomeActivity activity, String value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        HomeActivity.onStringClick(activity, value, view);
    }
}
