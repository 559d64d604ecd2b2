/*
 * Menu-item handler that passes one alert to the onMenuDelete callback of the adapter's click
 * object.
 */
package in.valririx.adapter;

import android.view.MenuItem;

public final class MyAlertsMenuItemClickListener2 implements MenuItem.OnMenuItemClickListener {
    public final MyAlertsAdapter adapter;
    public final int position;

    public MyAlertsMenuItemClickListener2(MyAlertsAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    /**
     * The alert is fetched at click time by the index fixed at construction, so if the list has
     * changed, the click reports whatever then sits at that index.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // Returning true tells the menu the click was consumed.
        this.adapter.getClick().onMenuDelete(this.adapter.getArrayOfMyAlerts().get(this.position));
        return true;
    }
}
