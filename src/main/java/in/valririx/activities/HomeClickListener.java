/*
 * Click listener that passes the bound HomeActivity and the clicked view to the static
 * HomeActivity.menuItem4.
 */
package in.valririx.activities;

import android.view.View;

public final class HomeClickListener implements View.OnClickListener {
    public final HomeActivity activity;
    public HomeClickListener(HomeActivity a){this.activity=a;}
    @Override public void onClick(View v){HomeActivity.menuItem4(activity,v);}
}
