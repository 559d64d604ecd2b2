package in.valririx.activities;

import android.view.View;

public final class StockAnalysisDetailClickListener implements View.OnClickListener {
    public final StockAnalysisDetailParentActivity activity;

    public StockAnalysisDetailClickListener(StockAnalysisDetailParentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Each tap calls addToWatchList; nothing here blocks a second request while an
        // earlier one is still pending.
        activity.addToWatchList();
    }
}
