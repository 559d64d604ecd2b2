package in.valririx.activities;

import android.view.View;

/**
 * Opens the edit dialog of the activity given at construction.
 */
public final class ViewWatchListClickListener3 implements View.OnClickListener {
    public final ViewWatchListActivity activity;

    public ViewWatchListClickListener3(ViewWatchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showEditWatchListDialog();
    }
}
