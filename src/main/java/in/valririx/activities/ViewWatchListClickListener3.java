package in.valririx.activities;

import android.view.View;

/**
 * Routes clicks to ViewWatchListActivity.onEditClicked for the activity given at construction.
 */
public final class ViewWatchListClickListener3 implements View.OnClickListener {
    public final ViewWatchListActivity activity;

    public ViewWatchListClickListener3(ViewWatchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ViewWatchListActivity.onEditClicked(activity, view);
    }
}
