/*
 * Forwards a compound button's checked change to OptionChainSettingsDialog.onSettingBoolChanged
 * with the held dialog, the button and its new state.
 */
package in.valririx.dialogs;

import android.widget.CompoundButton;

public final class OptionChainSettingsBoolListener implements CompoundButton.OnCheckedChangeListener {
    public final OptionChainSettingsDialog settingsDialog;

    public OptionChainSettingsBoolListener(OptionChainSettingsDialog optionChainSettingsDialog) {
        this.settingsDialog = optionChainSettingsDialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The handler receives the actual button, so one listener instance can be set on several
        // controls.
        OptionChainSettingsDialog.onSettingBoolChanged(this.settingsDialog, compoundButton, isChecked);
    }
}
