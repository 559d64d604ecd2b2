/*
 * Menu item click listener that binds one MyAlertsActivity and runs its applyCreatedFilter for any
 * item it is attached to, whichever item was clicked.
 */
package in.valririx.activities;

import android.view.MenuItem;

public final class MyAlertsMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    public final MyAlertsActivity activity;

    public MyAlertsMenuItemClickListener(MyAlertsActivity myAlertsActivity) {
        this.activity = myAlertsActivity;
    }

    /**
     * Applies the created/updated filter and returns true, consuming the click.
     */
    @Override // android.view.MenuItem.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        this.activity.applyCreatedFilter();
        return true;
    }
}
