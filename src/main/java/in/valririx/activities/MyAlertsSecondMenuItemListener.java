/*
 * Menu item handler that calls sortByDescenting on the stored MyAlertsActivity whenever the item
 * is clicked, and reports every click as handled.
 */
package in.valririx.activities;

import android.view.MenuItem;

public final class MyAlertsSecondMenuItemListener implements MenuItem.OnMenuItemClickListener {
    public final MyAlertsActivity activity;

    public MyAlertsSecondMenuItemListener(MyAlertsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem it) {
        // True marks the menu click as consumed.
        this.activity.sortByDescenting();
        return true;
    }
}
