/*
 * Hands each click, with the stored activity and the clicked view, to the static
 * HomeActivity.handleClick, which decides the action.
 */
package in.valririx.activities;

import android.view.View;

public final class HomeClickListener2 implements View.OnClickListener {
    public final HomeActivity activity;

    public HomeClickListener2(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HomeActivity.handleClick(this.activity, view);
    }
}
