/*
 * Each click is handed to the static OptionsScreenerFilterDialogFrag.initStockDropdown$lambda8,
 * with the fragment captured at construction first and the clicked view second. No other state is
 * held.
 */
package in.valririx.dialogs;

import android.view.View;

public final class OptionsScreenerFilterThirdClickListener implements View.OnClickListener {
    public final OptionsScreenerFilterDialogFrag fragment;

    public OptionsScreenerFilterThirdClickListener(OptionsScreenerFilterDialogFrag optionsScreenerFilterDialogFrag) {
        this.fragment = optionsScreenerFilterDialogFrag;
    }

    @Override
    public final void onClick(View it) {
        OptionsScreenerFilterDialogFrag.initStockDropdown$lambda8(this.fragment, it);
    }
}
