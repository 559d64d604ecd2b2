/*
 * Toolbar menu listener for the chart activity; it passes each item to the static
 * bridgeMenuItemClick and returns its boolean, which tells the toolbar whether the click was
 * handled.
 */
package in.valririx.activities;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

public final class IntraDayAdvAndDecChartMenuItemListener implements Toolbar.OnMenuItemClickListener {
    public final IntraDayAdvAndDecChartActivity activity;

    public IntraDayAdvAndDecChartMenuItemListener(IntraDayAdvAndDecChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        return IntraDayAdvAndDecChartActivity.bridgeMenuItemClick(activity, item);
    }
}
