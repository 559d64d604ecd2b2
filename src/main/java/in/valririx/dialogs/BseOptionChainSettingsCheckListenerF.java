/*
 * Adapts check changes for a BseOptionChainSettingsDialog: each change goes to the static
 * onSecondOptionCheckedChanged with the dialog captured at construction, the toggled button and
 * its new state.
 */
package in.valririx.dialogs;

import android.widget.CompoundButton;

public final class BseOptionChainSettingsCheckListenerF implements CompoundButton.OnCheckedChangeListener {
    public final BseOptionChainSettingsDialog dialog;

    public BseOptionChainSettingsCheckListenerF(BseOptionChainSettingsDialog bseOptionChainSettingsDialog) {
        this.dialog = bseOptionChainSettingsDialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        BseOptionChainSettingsDialog.onSecondOptionCheckedChanged(this.dialog, compoundButton, isChecked);
    }
}
