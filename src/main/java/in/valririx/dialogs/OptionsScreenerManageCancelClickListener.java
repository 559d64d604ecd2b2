package in.valririx.dialogs;

import android.view.View;

/**
 * Forwards to a helper on OptionsScreenerManageDialogFrag$init$3, not to the fragment class
 * itself.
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
