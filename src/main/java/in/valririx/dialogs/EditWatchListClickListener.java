/*
 * Routes each click to EditWatchListDialogFrag.onSecondButtonClick with the fragment captured at
 * construction and the clicked view.
 */
package in.valririx.dialogs;

import android.view.View;

public final class EditWatchListClickListener implements View.OnClickListener {
    public final EditWatchListDialogFrag fragment;

    public EditWatchListClickListener(EditWatchListDialogFrag editWatchListDialogFrag) {
        this.fragment = editWatchListDialogFrag;
    }

    @Override
    public final void onClick(View view) {
        EditWatchListDialogFrag.onSecondButtonClick(this.fragment, view);
    }
}
