package in.valririx.dialogs;

import android.view.View;

/**
 * Closes the stock screener filter fragment through its dismissDialog method on a click, keeping
 * no state beyond the fragment reference.
 */
public final class StockScreenerFilterClickListener implements View.OnClickListener {
    public final StockScreenerFilterDialogFrag filterFrag;

    public StockScreenerFilterClickListener(StockScreenerFilterDialogFrag stockScreenerFilterDialogFrag) {
        this.filterFrag = stockScreenerFilterDialogFrag;
    }

    @Override
    public final void onClick(View view) {
        this.filterFrag.dismissDialog();
    }
}
