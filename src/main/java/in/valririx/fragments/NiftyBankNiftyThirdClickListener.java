/*
 * Each click calls the static NiftyBankNiftyFragment.onPlansLoginClick with the Dialog first, the
 * fragment second and the clicked view last. The argument order matches the constructor's order.
 */
package in.valririx.fragments;

import android.app.Dialog;
import android.view.View;

public final class NiftyBankNiftyThirdClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final NiftyBankNiftyFragment fragment;

    public NiftyBankNiftyThirdClickListener(Dialog dialog, NiftyBankNiftyFragment niftyBankNiftyFragment) {
        this.dialog = dialog;
        this.fragment = niftyBankNiftyFragment;
    }

    @Override
    public final void onClick(View it) {
        NiftyBankNiftyFragment.onPlansLoginClick(this.dialog, this.fragment, it);
    }
}
