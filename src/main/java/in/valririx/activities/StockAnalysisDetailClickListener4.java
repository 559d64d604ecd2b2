/*
 * Keeps a Dialog and a StockAnalysisDetailParentActivity from construction. On every click it
 * hands both, with the clicked view, to the static
 * StockAnalysisDetailParentActivity.onProfileUpdate$lambda$5$lambda$4.
 */
package in.valririx.activities;

import android.app.Dialog;
import android.view.View;

public final class StockAnalysisDetailClickListener4 implements View.OnClickListener {
    public final Dialog dialog;
    public final StockAnalysisDetailParentActivity activity;

    public StockAnalysisDetailClickListener4(Dialog dialog, StockAnalysisDetailParentActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        StockAnalysisDetailParentActivity.onProfileUpdate$lambda$5$lambda$4(dialog, activity, view);
    }
}
