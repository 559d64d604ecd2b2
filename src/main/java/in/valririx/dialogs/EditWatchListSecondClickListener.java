/*
 * Forwards each click to EditWatchListDialogFrag.onViewCreated$lambda3 with the fragment fixed at
 * construction and the clicked view. No other state is kept.
 */
package in.valririx.dialogs;

import android.view.View;

public final class EditWatchListSecondClickListener implements View.OnClickListener {
    public final EditWatchListDialogFrag fragment;

    public EditWatchListSecondClickListener(EditWatchListDialogFrag editWatchListDialogFrag) {
        this.fragment = editWatchListDialogFrag;
    }

    @Override
    public final void onClick(View it) {
        EditWatchListDialogFrag.onViewCreated$lambda3(this.fragment, it);
    }
}
