/*
 * Hands each click, with the stored activity and the clicked view, to the static
 * HomeActivity.handleSecondClick, which decides the action.
 */
package in.valririx.activities;

import android.view.View;

public final class HomeSecondClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public HomeSecondClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HomeActivity.handleSecondClick(this.activity, view);
    }
}
