/*
 * Routes each click to EditWatchListDialogFrag.onFirstButtonClick with the fragment captured at
 * construction and the clicked view.
 */
package in.valririx.dialogs;

import android.view.View;

public final class EditWatchListClickListenerC implements View.OnClickListener {
    public final EditWatchListDialogFrag fragment;

    public EditWatchListClickListenerC(EditWatchListDialogFrag editWatchListDialogFrag) {
        this.fragment = editWatchListDialogFrag;
    }

    @Override
    public final void onClick(View view) {
        EditWatchListDialogFrag.onFirstButtonClick(this.fragment, view);
    }
}
