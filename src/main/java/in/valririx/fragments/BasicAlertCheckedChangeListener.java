/*
 * Relays each check-state change to BasicAlertFragment.onViewCreated$lambda7. It passes the
 * fragment stored at construction, the toggled CompoundButton and its new checked value z,
 * unchanged.
 */
package in.valririx.fragments;

import android.widget.CompoundButton;

public final class BasicAlertCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final BasicAlertFragment fragment;

    public BasicAlertCheckedChangeListener(BasicAlertFragment basicAlertFragment) {
        this.fragment = basicAlertFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        BasicAlertFragment.onViewCreated$lambda7(this.fragment, compoundButton, z);
    }
}
