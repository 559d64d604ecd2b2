package in.valririx.dialogs;

import android.view.View;

/**
 * Calls resetFilters on the stock screener filter fragment whenever clicked; the view argument is
 * unused, and the fragment is fixed at construction.
 */
public final class StockScreenerFilterResetClickListener implements View.OnClickListener {
    public final StockScreenerFilterDialogFrag filterFrag;

    public StockScreenerFilterResetClickListener(StockScreenerFilterDialogFrag stockScreenerFilterDialogFrag) {
        this.filterFrag = stockScreenerFilterDialogFrag;
    }

    @Override
    public final void onClick(View view) {
        this.filterFrag.resetFilters();
    }
}
