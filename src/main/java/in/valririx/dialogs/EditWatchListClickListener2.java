/*
 * Turns a View click into a call to the static EditWatchListDialogFrag.onViewCreated$lambda2,
 * passing the fragment bound at construction and then the clicked view.
 */
package in.valririx.dialogs;

import android.view.View;

public final class EditWatchListClickListener2 implements View.OnClickListener {
    public final EditWatchListDialogFrag fragment;

    public EditWatchListClickListener2(EditWatchListDialogFrag editWatchListDialogFrag) {
        this.fragment = editWatchListDialogFrag;
    }

    @Override
    public final void onClick(View it) {
        EditWatchListDialogFrag.onViewCreated$lambda2(this.fragment, it);
    }
}
