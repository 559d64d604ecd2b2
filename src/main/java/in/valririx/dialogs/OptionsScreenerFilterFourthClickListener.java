/*
 * Each click is sent to the static OptionsScreenerFilterDialogFrag.initStockDropdown$lambda10,
 * with the fragment stored at construction first and the clicked view second. The listener itself
 * keeps no other state.
 */
package in.valririx.dialogs;

import android.view.View;

public final class OptionsScreenerFilterFourthClickListener implements View.OnClickListener {
    public final OptionsScreenerFilterDialogFrag fragment;

    public OptionsScreenerFilterFourthClickListener(OptionsScreenerFilterDialogFrag optionsScreenerFilterDialogFrag) {
        this.fragment = optionsScreenerFilterDialogFrag;
    }

    @Override
    public final void onClick(View it) {
        OptionsScreenerFilterDialogFrag.initStockDropdown$lambda10(this.fragment, it);
    }
}
