/*
 * Relays a button's checked change to OptionChainSettingsDialog.onSettingCheckedStateChanged, with
 * the dialog kept at construction as the first argument.
 */
package in.valririx.dialogs;

import android.widget.CompoundButton;

public final class OptionChainSettingsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final OptionChainSettingsDialog settingsDialog;

    public OptionChainSettingsCheckedListener(OptionChainSettingsDialog optionChainSettingsDialog) {
        this.settingsDialog = optionChainSettingsDialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The compound button is handed over too, letting one instance serve several checkable
        // controls.
        OptionChainSettingsDialog.onSettingCheckedStateChanged(this.settingsDialog, compoundButton, isChecked);
    }
}
