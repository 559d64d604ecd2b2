/*
 * Sends a click to OptionsScreenerFilterDialogFrag.onScreenerSecondClick, passing the fragment
 * captured here and the clicked view.
 */
package in.valririx.dialogs;

import android.view.View;

public final class OptionsScreenerFilterSecondClickListener implements View.OnClickListener {
    public final OptionsScreenerFilterDialogFrag filterFrag;

    public OptionsScreenerFilterSecondClickListener(OptionsScreenerFilterDialogFrag optionsScreenerFilterDialogFrag) {
        this.filterFrag = optionsScreenerFilterDialogFrag;
    }

    @Override
    public final void onClick(View view) {
        OptionsScreenerFilterDialogFrag.onScreenerSecondClick(this.filterFrag, view);
    }
}
