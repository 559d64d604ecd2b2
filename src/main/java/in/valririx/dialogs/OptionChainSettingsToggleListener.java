/*
 * Passes toggle changes to OptionChainSettingsDialog.onSettingToggleChanged, prefixed by the
 * dialog instance captured at construction.
 */
package in.valririx.dialogs;

import android.widget.CompoundButton;

public final class OptionChainSettingsToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final OptionChainSettingsDialog settingsDialog;

    public OptionChainSettingsToggleListener(OptionChainSettingsDialog optionChainSettingsDialog) {
        this.settingsDialog = optionChainSettingsDialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The changed button is forwarded as well, so the handler receives which control fired
        // along with its state.
        OptionChainSettingsDialog.onSettingToggleChanged(this.settingsDialog, compoundButton, isChecked);
    }
}
