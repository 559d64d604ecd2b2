package in.valririx.activities;

import android.view.View;

/**
 * Click listener that hands each click to retryLoad of the stored
 * activity.
 */
public final class StocksMwplClickListener implements View.OnClickListener {
    public final StocksMwplActivity activity;

    public StocksMwplClickListener(StocksMwplActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.retryLoad(view);
    }
}
