/*
 * Lifecycle observer that casts each emitted value to a raw List and passes it, with the activity
 * as first argument, to the activity's own onWatchListsChanged.
 */
package in.valririx.activities;

import androidx.lifecycle.Observer;

import java.util.List;

public final class StockAnalysisDetailListObserver implements Observer {
    public final StockAnalysisDetailParentActivity activity;

    public StockAnalysisDetailListObserver(StockAnalysisDetailParentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object value) {
        activity.onWatchListsChanged(activity, (List) value);
    }
}
