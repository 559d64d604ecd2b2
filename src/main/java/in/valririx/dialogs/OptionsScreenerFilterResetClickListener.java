/*
 * Binds a reset control to the options screener filter fragment; its only state is the fragment
 * reference, and the clicked view is never consulted.
 */
package in.valririx.dialogs;

import android.view.View;

/**
 * Runs, on each call: this.filterFrag.resetScreenerForm();
 */
public final class OptionsScreenerFilterResetClickListener implements View.OnClickListener {
    public final OptionsScreenerFilterDialogFrag filterFrag;

    public OptionsScreenerFilterResetClickListener(OptionsScreenerFilterDialogFrag optionsScreenerFilterDialogFrag) {
        this.filterFrag = optionsScreenerFilterDialogFrag;
    }

    @Override
    public final void onClick(View view) {
        this.filterFrag.resetScreenerForm();
    }
}
