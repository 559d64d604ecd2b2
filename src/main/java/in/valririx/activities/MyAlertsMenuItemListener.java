/*
 * Menu item handler that calls sortByAssending on the stored MyAlertsActivity whenever the item is
 * clicked, and reports every click as handled.
 */
package in.valririx.activities;

import android.view.MenuItem;

public final class MyAlertsMenuItemListener implements MenuItem.OnMenuItemClickListener {
    public final MyAlertsActivity activity;

    public MyAlertsMenuItemListener(MyAlertsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem it) {
        // True tells the menu the click was consumed.
        this.activity.sortByAssending();
        return true;
    }
}
