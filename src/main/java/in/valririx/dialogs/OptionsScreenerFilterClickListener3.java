/*
 * Each click is passed to the static OptionsScreenerFilterDialogFrag.initStockDropdown$lambda4,
 * with the filter fragment captured at construction first and the clicked view second. No other
 * state is kept.
 */
package in.valririx.dialogs;

import android.view.View;

public final class OptionsScreenerFilterClickListener3 implements View.OnClickListener {
    public final OptionsScreenerFilterDialogFrag fragment;

    public OptionsScreenerFilterClickListener3(OptionsScreenerFilterDialogFrag optionsScreenerFilterDialogFrag) {
        this.fragment = optionsScreenerFilterDialogFrag;
    }

    @Override
    public final void onClick(View it) {
        OptionsScreenerFilterDialogFrag.initStockDropdown$lambda4(this.fragment, it);
    }
}
