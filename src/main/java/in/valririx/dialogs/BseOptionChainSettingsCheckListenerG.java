/*
 * Adapts check changes for a BseOptionChainSettingsDialog: each change goes to the static
 * onThirdOptionCheckedChanged with the dialog captured at construction, the toggled button and its
 * new state.
 */
package in.valririx.dialogs;

import android.widget.CompoundButton;

public final class BseOptionChainSettingsCheckListenerG implements CompoundButton.OnCheckedChangeListener {
    public final BseOptionChainSettingsDialog dialog;

    public BseOptionChainSettingsCheckListenerG(BseOptionChainSettingsDialog bseOptionChainSettingsDialog) {
        this.dialog = bseOptionChainSettingsDialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        BseOptionChainSettingsDialog.onThirdOptionCheckedChanged(this.dialog, compoundButton, isChecked);
    }
}
