/*
 * Routes a click to the static onWatchListOptionClick of the options screener filter fragment.
 */
package in.valririx.dialogs;

import android.view.View;

public final class OptionsScreenerFilterGroupClickListener implements View.OnClickListener {
    public final View itemView;
    public final OptionsScreenerFilterDialogFrag filterFrag;

    public OptionsScreenerFilterGroupClickListener(View view, OptionsScreenerFilterDialogFrag optionsScreenerFilterDialogFrag) {
        this.itemView = view;
        this.filterFrag = optionsScreenerFilterDialogFrag;
    }

    @Override
    public final void onClick(View view) {
        // The argument order differs from its sibling listeners: the held itemView comes first,
        // then the fragment, then the clicked view.
        OptionsScreenerFilterDialogFrag.onWatchListOptionClick(this.itemView, this.filterFrag, view);
    }
}
