/*
 * Each click calls the static NiftyBankNiftyFragment.onPlansUpgradeClick with the Dialog first,
 * the fragment second and the clicked view last. This order differs from the listener that calls
 * onDateFilterApply.
 */
package in.valririx.fragments;

import android.app.Dialog;
import android.view.View;

public final class NiftyBankNiftyDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final NiftyBankNiftyFragment fragment;

    public NiftyBankNiftyDialogClickListener(Dialog dialog, NiftyBankNiftyFragment niftyBankNiftyFragment) {
        this.dialog = dialog;
        this.fragment = niftyBankNiftyFragment;
    }

    @Override
    public final void onClick(View it) {
        NiftyBankNiftyFragment.onPlansUpgradeClick(this.dialog, this.fragment, it);
    }
}
