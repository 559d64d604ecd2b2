/*
 * Binds a cancel control to the options screener manage fragment so that any click closes it, with
 * no other state kept.
 */
package in.valririx.dialogs;

import android.view.View;

/**
 * Runs, on each call: this.manageFrag.dismiss();
 */
public final class OptionsScreenerManageCancelClickListener implements View.OnClickListener {
    public final OptionsScreenerManageDialogFrag manageFrag;

    public OptionsScreenerManageCancelClickListener(OptionsScreenerManageDialogFrag optionsScreenerManageDialogFrag) {
        this.manageFrag = optionsScreenerManageDialogFrag;
    }

    @Override
    public final void onClick(View view) {
        this.manageFrag.dismiss();
    }
}
