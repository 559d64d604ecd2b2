/*
 * Click listener with no state beyond the fragment. Each tap sends that fragment and the clicked
 * view to the static NiftyBankNiftyFragment.onDismissMsgClickStatic.
 */
package in.valririx.fragments;

import android.view.View;

public final class NiftyBankNiftyClickListener implements View.OnClickListener {
    public final NiftyBankNiftyFragment fragment;

    public NiftyBankNiftyClickListener(final NiftyBankNiftyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        NiftyBankNiftyFragment.onDismissMsgClickStatic(this.fragment, view);
    }
}
