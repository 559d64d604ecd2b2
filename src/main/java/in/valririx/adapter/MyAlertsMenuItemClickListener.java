package in.valririx.adapter;

import android.view.MenuItem;

public final class MyAlertsMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    public final MyAlertsAdapter adapter;
    public final int position;

    public MyAlertsMenuItemClickListener(MyAlertsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Opens the alert at the stored position for editing; returning true tells Android the menu
     * click was consumed.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem it) {
        adapter.getClick().onMenuEdit(adapter.getArrayOfMyAlerts().get(position), position);
        return true;
    }
}
