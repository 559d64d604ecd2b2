/*
 * Click listener that forwards each click, with the clicked view, to the retry handler of the
 * broker comparison activity it was built with.
 */
package in.valririx.activities;

import android.view.View;

public final class CompareBrokersClickListener implements View.OnClickListener {
    public final CompareTwoBrokersActivity activity;
    public CompareBrokersClickListener(CompareTwoBrokersActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View view) {
        activity.onRetryClick(view);
    }
}
