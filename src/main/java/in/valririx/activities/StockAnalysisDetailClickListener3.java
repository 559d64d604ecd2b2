/*
 * Each click calls hideSymbolPanel on the held detail activity; the clicked view is ignored, so
 * any view wired to it acts alike.
 */
package in.valririx.activities;

import android.view.View;

public final class StockAnalysisDetailClickListener3 implements View.OnClickListener {
    public final StockAnalysisDetailParentActivity activity;

    public StockAnalysisDetailClickListener3(StockAnalysisDetailParentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.hideSymbolPanel();
    }
}
