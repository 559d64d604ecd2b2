/*
 * Handles a click in the options screener filter by calling the static onExpiryCheckClick with the
 * fragment and two views.
 */
package in.valririx.dialogs;

import android.view.View;

public final class OptionsScreenerFilterCheckClickListener implements View.OnClickListener {
    public final OptionsScreenerFilterDialogFrag filterFrag;
    public final View itemView;

    public OptionsScreenerFilterCheckClickListener(OptionsScreenerFilterDialogFrag optionsScreenerFilterDialogFrag, View view) {
        this.filterFrag = optionsScreenerFilterDialogFrag;
        this.itemView = view;
    }

    @Override
    public final void onClick(View view) {
        // itemView is the view fixed at construction and goes before the view that was actually
        // clicked, which may be a different one.
        OptionsScreenerFilterDialogFrag.onExpiryCheckClick(this.filterFrag, this.itemView, view);
    }
}
