/*
 * Runnable that shows an edit watch list dialog fragment through the activity's support fragment
 * manager, so showing it can be posted to run later.
 */
package in.valririx.activities;

import in.valririx.dialogs.EditWatchListDialogFrag;

public final class ViewWatchListRunnable implements Runnable {
    public final ViewWatchListActivity activity;
    public final EditWatchListDialogFrag dialogFrag;

    public ViewWatchListRunnable(EditWatchListDialogFrag dialogFrag, ViewWatchListActivity activity) {
        this.dialogFrag = dialogFrag;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The tag "Edit Watch List" lets the fragment manager find this fragment again later by
        // name.
        this.dialogFrag.show(this.activity.getSupportFragmentManager(), "Edit Watch List");
    }
}
