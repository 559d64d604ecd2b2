package in.valririx.activities;

import android.view.MenuItem;

public final class MyAlertsSecondMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    public final MyAlertsActivity activity;

    public MyAlertsSecondMenuItemClickListener(MyAlertsActivity myAlertsActivity) {
        this.activity = myAlertsActivity;
    }

    /**
     * Returns onOldestFilterBridge's result unchanged; true marks the click consumed, false allows
     * default handling.
     */
    @Override // android.view.MenuItem.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        return MyAlertsActivity.onOldestFilterBridge(this.activity, menuItem);
    }
}
