/*
 * Click listener that sends the bound home activity and the clicked view to HomeActivity's static
 * click handler.
 */
package in.valririx.activities;

import android.view.View;

public final class HomeClickListener4 implements View.OnClickListener {
    public final HomeActivity activity;
    public HomeClickListener4(HomeActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View view) { HomeActivity.handleHomeClick(activity, view); }
}
