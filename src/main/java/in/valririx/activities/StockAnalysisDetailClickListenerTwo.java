/*
 * Each click calls onAddSymbolClick on the held detail activity, passing the clicked view through
 * unchanged.
 */
package in.valririx.activities;

import android.view.View;

public final class StockAnalysisDetailClickListenerTwo implements View.OnClickListener {
    public final StockAnalysisDetailParentActivity activity;

    public StockAnalysisDetailClickListenerTwo(StockAnalysisDetailParentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onAddSymbolClick(view);
    }
}
