/*
 * Forwards each click to EditWatchListDialogFrag.onViewCreated$lambda5, passing the fragment fixed
 * at construction first and the clicked view second. No other state is held.
 */
package in.valririx.dialogs;

import android.view.View;

public final class EditWatchListThirdClickListener implements View.OnClickListener {
    public final EditWatchListDialogFrag fragment;

    public EditWatchListThirdClickListener(EditWatchListDialogFrag editWatchListDialogFrag) {
        this.fragment = editWatchListDialogFrag;
    }

    @Override
    public final void onClick(View it) {
        EditWatchListDialogFrag.onViewCreated$lambda5(this.fragment, it);
    }
}
