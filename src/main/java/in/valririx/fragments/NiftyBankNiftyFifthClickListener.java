/*
 * Each click is forwarded to the static NiftyBankNiftyFragment.onLoginRequiredClick, with the
 * fragment stored at construction first and the clicked view second.
 */
package in.valririx.fragments;

import android.view.View;

public final class NiftyBankNiftyFifthClickListener implements View.OnClickListener {
    public final NiftyBankNiftyFragment fragment;

    public NiftyBankNiftyFifthClickListener(NiftyBankNiftyFragment niftyBankNiftyFragment) {
        this.fragment = niftyBankNiftyFragment;
    }

    @Override
    public final void onClick(View it) {
        NiftyBankNiftyFragment.onLoginRequiredClick(this.fragment, it);
    }
}
