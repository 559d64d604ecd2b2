/*
 * Adapts check changes for a BseOptionChainSettingsDialog: each change goes to the static
 * onFirstOptionCheckedChanged with the dialog captured at construction, the toggled button and its
 * new state.
 */
package in.valririx.dialogs;

import android.widget.CompoundButton;

public final class BseOptionChainSettingsCheckListenerE implements CompoundButton.OnCheckedChangeListener {
    public final BseOptionChainSettingsDialog dialog;

    public BseOptionChainSettingsCheckListenerE(BseOptionChainSettingsDialog bseOptionChainSettingsDialog) {
        this.dialog = bseOptionChainSettingsDialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        BseOptionChainSettingsDialog.onFirstOptionCheckedChanged(this.dialog, compoundButton, isChecked);
    }
}
