/*
 * Passes each click, with its view, to the static HomeActivity.onNavClick for the activity given
 * at construction.
 */
package in.valririx.activities;

import android.view.View;

public final class HomeClickListenerTwo implements View.OnClickListener {
    public final HomeActivity activity;

    public HomeClickListenerTwo(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HomeActivity.onNavClick(activity, view);
    }
}
