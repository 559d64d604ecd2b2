package in.valririx.activities;

import android.view.View;

/**
 * Click handler for one AdvancedStockScreenerFilterActivity; each click goes to onEodSwitchClick
 * together with the clicked view.
 */
public final class AdvancedStockScreenerThirdClickListener implements View.OnClickListener {
    public final AdvancedStockScreenerFilterActivity activity;

    public AdvancedStockScreenerThirdClickListener(AdvancedStockScreenerFilterActivity advancedStockScreenerFilterActivity) {
        this.activity = advancedStockScreenerFilterActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AdvancedStockScreenerFilterActivity.onEodSwitchClick(this.activity, view);
    }
}
