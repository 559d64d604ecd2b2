/*
 * Closes the dialog held in the activity's dialogMsg field. The field is read at click time, so a
 * dialog set after construction is still the one closed.
 */
package in.valririx.activities;

import android.view.View;

/**
 * Click listener that dismisses the stored activity's dialog.
 */
public final class ViewWatchListClickListener implements View.OnClickListener {
    public final ViewWatchListActivity activity;

    public ViewWatchListClickListener(ViewWatchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.dialogMsg.dismissIfShowing();
    }
}
