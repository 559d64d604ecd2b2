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
     * The returned boolean tells Android whether the menu click was consumed; it comes straight
     * from the handler.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem it) {
        return MyAlertsAdapter.onCreateViewHolder$lambda$11$lambda$10(adapter, position, it);
    }
}
