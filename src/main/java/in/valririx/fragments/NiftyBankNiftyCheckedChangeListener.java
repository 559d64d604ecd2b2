/*
 * Passes every checked-state change of a compound button, with the new state z, to the static
 * onAutoRefreshSwitch helper of NiftyBankNiftyFragment along with the captured fragment.
 */
package in.valririx.fragments;

import android.widget.CompoundButton;

public final class NiftyBankNiftyCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final NiftyBankNiftyFragment fragment;

    public NiftyBankNiftyCheckedChangeListener(NiftyBankNiftyFragment niftyBankNiftyFragment) {
        this.fragment = niftyBankNiftyFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        NiftyBankNiftyFragment.onAutoRefreshSwitch(this.fragment, compoundButton, z);
    }
}
