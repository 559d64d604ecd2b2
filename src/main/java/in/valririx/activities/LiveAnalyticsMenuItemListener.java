/*
 * Passes popup menu clicks to LiveAnalyticsActivity.onMenuItemClick and returns its result, where
 * true tells the popup the click was handled.
 */
package in.valririx.activities;

import android.view.MenuItem;
import android.widget.PopupMenu;

public final class LiveAnalyticsMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final LiveAnalyticsActivity activity;

    public LiveAnalyticsMenuItemListener(LiveAnalyticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem it) {
        return LiveAnalyticsActivity.onMenuItemClick(this.activity, it);
    }
}
