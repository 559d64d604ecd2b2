/*
 * Holds only a Dialog and no fragment. Each click passes that Dialog and the clicked view to the
 * static NiftyBankNiftyFragment.onPlansDismissClick.
 */
package in.valririx.fragments;

import android.app.Dialog;
import android.view.View;

public final class NiftyBankNiftyDialogSecondClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public NiftyBankNiftyDialogSecondClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        NiftyBankNiftyFragment.onPlansDismissClick(this.dialog, it);
    }
}
