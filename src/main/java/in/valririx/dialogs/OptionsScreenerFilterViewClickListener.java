/*
 * Routes a click to the fragment's static onExpiryViewClick, pairing a view fixed at construction
 * with the view that was actually clicked.
 */
package in.valririx.dialogs;

import android.view.View;

public final class OptionsScreenerFilterViewClickListener implements View.OnClickListener {
    public final OptionsScreenerFilterDialogFrag filterFrag;
    public final View itemView;

    public OptionsScreenerFilterViewClickListener(OptionsScreenerFilterDialogFrag optionsScreenerFilterDialogFrag, View view) {
        this.filterFrag = optionsScreenerFilterDialogFrag;
        this.itemView = view;
    }

    @Override
    public final void onClick(View view) {
        // The held itemView is passed before the clicked view, so the handler gets both even when
        // they differ.
        OptionsScreenerFilterDialogFrag.onExpiryViewClick(this.filterFrag, this.itemView, view);
    }
}
