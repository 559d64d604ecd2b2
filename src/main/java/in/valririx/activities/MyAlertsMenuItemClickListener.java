package in.valririx.activities;

import android.view.MenuItem;

public final class MyAlertsMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    public final MyAlertsActivity activity;

    public MyAlertsMenuItemClickListener(MyAlertsActivity myAlertsActivity) {
        this.activity = myAlertsActivity;
    }

    /**
     * The returned boolean is the callee's; true consumes the click, false lets default menu
     * handling run.
     */
    @Override // android.view.MenuItem.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        return MyAlertsActivity.onCreatedFilterBridge(this.activity, menuItem);
    }
}
