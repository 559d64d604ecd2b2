/*
 * Connects the apply control of the options screener filter fragment to its static
 * onScreenerApplyClick, passing the fragment and the clicked view.
 */
package in.valririx.dialogs;

import android.view.View;

public final class OptionsScreenerFilterApplyClickListener implements View.OnClickListener {
    public final OptionsScreenerFilterDialogFrag filterFrag;

    public OptionsScreenerFilterApplyClickListener(OptionsScreenerFilterDialogFrag optionsScreenerFilterDialogFrag) {
        this.filterFrag = optionsScreenerFilterDialogFrag;
    }

    @Override
    public final void onClick(View view) {
        OptionsScreenerFilterDialogFrag.onScreenerApplyClick(this.filterFrag, view);
    }
}
