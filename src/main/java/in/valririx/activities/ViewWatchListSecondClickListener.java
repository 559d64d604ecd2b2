package in.valririx.activities;

import android.view.View;

/**
 * Click listener forwarding each click, with its view, to ViewWatchListActivity.onRetryStatic.
 */
public final class ViewWatchListSecondClickListener implements View.OnClickListener {
    public final ViewWatchListActivity activity;

    public ViewWatchListSecondClickListener(ViewWatchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ViewWatchListActivity.onRetryStatic(this.activity, view);
    }
}
