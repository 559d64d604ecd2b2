package in.valririx.activities;

import android.view.View;

/**
 * Click listener that forwards each click to ViewWatchListActivity.dismissDialogStatic with the
 * stored activity.
 */
public final class ViewWatchListClickListener implements View.OnClickListener {
    public final ViewWatchListActivity activity;

    public ViewWatchListClickListener(ViewWatchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ViewWatchListActivity.dismissDialogStatic(this.activity, view);
    }
}
