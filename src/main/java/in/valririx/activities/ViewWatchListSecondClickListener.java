package in.valririx.activities;

import android.view.View;

/**
 * Click listener that loads the activity's watch lists again.
 */
public final class ViewWatchListSecondClickListener implements View.OnClickListener {
    public final ViewWatchListActivity activity;

    public ViewWatchListSecondClickListener(ViewWatchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.loadWatchLists();
    }
}
