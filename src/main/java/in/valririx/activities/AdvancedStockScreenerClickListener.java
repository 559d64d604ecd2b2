package in.valririx.activities;

import android.view.View;

/**
 * Click handler for a single AdvancedStockScreenerFilterActivity; every click goes to onSaveClick
 * along with the clicked view.
 */
public final class AdvancedStockScreenerClickListener implements View.OnClickListener {
    public final AdvancedStockScreenerFilterActivity activity;

    public AdvancedStockScreenerClickListener(AdvancedStockScreenerFilterActivity advancedStockScreenerFilterActivity) {
        this.activity = advancedStockScreenerFilterActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AdvancedStockScreenerFilterActivity.onSaveClick(this.activity, view);
    }
}
