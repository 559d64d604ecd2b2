/*
 * Stateless click listener that passes the clicked view to YahooChartFragment.initLog.
 */
package in.valririx.fragments;

import android.view.View;

public final class YahooChartClickListener implements View.OnClickListener {
    @Override
    public final void onClick(final View view) {
        YahooChartFragment.initLog(view);
    }
}
