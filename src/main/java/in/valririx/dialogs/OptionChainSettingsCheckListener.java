/*
 * Passes checked-state changes to the static onSettingCheckChanged of the option chain settings
 * dialog, prefixed by the dialog instance held here.
 */
package in.valririx.dialogs;

import android.widget.CompoundButton;

public final class OptionChainSettingsCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final OptionChainSettingsDialog settingsDialog;

    public OptionChainSettingsCheckListener(OptionChainSettingsDialog optionChainSettingsDialog) {
        this.settingsDialog = optionChainSettingsDialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Both the button and the new state go through untouched, so the handler sees exactly what
        // the framework reported.
        OptionChainSettingsDialog.onSettingCheckChanged(this.settingsDialog, compoundButton, isChecked);
    }
}
