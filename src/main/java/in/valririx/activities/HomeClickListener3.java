/*
 * Forwards every click, with its view, to the static HomeActivity.handleHomeClick together with
 * the captured activity.
 */
package in.valririx.activities;

import android.view.View;

public final class HomeClickListener3 implements View.OnClickListener {
    public final HomeActivity activity;

    public HomeClickListener3(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        HomeActivity.handleHomeClick(this.activity, view);
    }
}
