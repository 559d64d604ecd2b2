/*
 * Each click calls the static NiftyBankNiftyFragment.onDateFilterApply with the fragment first,
 * the Dialog held as $dialog1 second and the clicked view last. The fragment comes before the
 * dialog here, unlike in the plans listeners.
 */
package in.valririx.fragments;

import android.app.Dialog;
import android.view.View;

public final class NiftyBankNiftyFourthClickListener implements View.OnClickListener {
    public final NiftyBankNiftyFragment fragment;
    public final Dialog $dialog1;

    public NiftyBankNiftyFourthClickListener(NiftyBankNiftyFragment niftyBankNiftyFragment, Dialog dialog) {
        this.fragment = niftyBankNiftyFragment;
        this.$dialog1 = dialog;
    }

    @Override
    public final void onClick(View it) {
        NiftyBankNiftyFragment.onDateFilterApply(this.fragment, this.$dialog1, it);
    }
}
