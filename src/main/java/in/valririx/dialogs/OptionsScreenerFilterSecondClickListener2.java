/*
 * Each click is sent to the static OptionsScreenerFilterDialogFrag.initStockDropdown$lambda6, with
 * the fragment stored at construction first and the clicked view second. The listener itself keeps
 * no other state.
 */
package in.valririx.dialogs;

import android.view.View;

public final class OptionsScreenerFilterSecondClickListener2 implements View.OnClickListener {
    public final OptionsScreenerFilterDialogFrag fragment;

    public OptionsScreenerFilterSecondClickListener2(OptionsScreenerFilterDialogFrag optionsScreenerFilterDialogFrag) {
        this.fragment = optionsScreenerFilterDialogFrag;
    }

    @Override
    public final void onClick(View it) {
        OptionsScreenerFilterDialogFrag.initStockDropdown$lambda6(this.fragment, it);
    }
}
