/*
 * Forwards switch state changes to the static onSettingSwitchChanged of the option chain settings
 * dialog along with the held dialog.
 */
package in.valririx.dialogs;

import android.widget.CompoundButton;

public final class OptionChainSettingsSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final OptionChainSettingsDialog settingsDialog;

    public OptionChainSettingsSwitchListener(OptionChainSettingsDialog optionChainSettingsDialog) {
        this.settingsDialog = optionChainSettingsDialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The button and its new state are forwarded as given, so a single instance can be
        // attached to several switches.
        OptionChainSettingsDialog.onSettingSwitchChanged(this.settingsDialog, compoundButton, isChecked);
    }
}
