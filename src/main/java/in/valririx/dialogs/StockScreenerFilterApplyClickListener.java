package in.valririx.dialogs;

import android.view.View;

/**
 * Triggers applyFilters on the stock screener filter fragment for any click; the clicked view is
 * ignored, so it can back any apply control.
 */
public final class StockScreenerFilterApplyClickListener implements View.OnClickListener {
    public final StockScreenerFilterDialogFrag filterFrag;

    public StockScreenerFilterApplyClickListener(StockScreenerFilterDialogFrag stockScreenerFilterDialogFrag) {
        this.filterFrag = stockScreenerFilterDialogFrag;
    }

    @Override
    public final void onClick(View view) {
        this.filterFrag.applyFilters();
    }
}
