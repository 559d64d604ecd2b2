package in.valririx.activities;

import android.view.MenuItem;

public final class MyAlertsSecondMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    public final MyAlertsActivity activity;

    public MyAlertsSecondMenuItemClickListener(MyAlertsActivity myAlertsActivity) {
        this.activity = myAlertsActivity;
    }

    /**
     * Sorts by oldest update and returns true, marking the click consumed.
     */
    @Override // android.view.MenuItem.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        this.activity.itemFilterByOldestDate();
        return true;
    }
}
