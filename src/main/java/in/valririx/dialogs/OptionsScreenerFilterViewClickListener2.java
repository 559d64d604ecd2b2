/*
 * Holds a View and the filter fragment from construction. On each click it forwards the stored
 * view, then the fragment, then the clicked view to
 * OptionsScreenerFilterDialogFrag.initStockDropdown$lambda12, and the stored view need not be the
 * clicked one.
 */
package in.valririx.dialogs;

import android.view.View;

public final class OptionsScreenerFilterViewClickListener2 implements View.OnClickListener {
    public final View view;
    public final OptionsScreenerFilterDialogFrag fragment;

    public OptionsScreenerFilterViewClickListener2(View view, OptionsScreenerFilterDialogFrag optionsScreenerFilterDialogFrag) {
        this.view = view;
        this.fragment = optionsScreenerFilterDialogFrag;
    }

    @Override
    public final void onClick(View it) {
        OptionsScreenerFilterDialogFrag.initStockDropdown$lambda12(this.view, this.fragment, it);
    }
}
