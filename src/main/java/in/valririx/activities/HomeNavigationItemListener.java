/*
 * Navigation drawer listener that delegates item selection to the static
 * HomeActivity.handleNavigationItem.
 */
package in.valririx.activities;

import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;

public final class HomeNavigationItemListener implements NavigationView.OnNavigationItemSelectedListener {
    public final HomeActivity activity;

    public HomeNavigationItemListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override // com.google.android.material.navigation.NavigationView.OnNavigationItemSelectedListener
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        // The boolean returned is passed back to NavigationView, where true shows the item as
        // selected and false leaves the selection unchanged.
        return HomeActivity.handleNavigationItem(this.activity, menuItem);
    }
}
