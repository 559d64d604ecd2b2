/*
 * Adapts the colour picker's ColorObserver to the settings dialog's static onPickerColorChanged,
 * adding the held dialog in front of the colour and both flags.
 */
package in.valririx.dialogs;

import top.defaults.colorpicker.ColorObserver;

public final class OptionChainSettingsColorListener implements ColorObserver {
    public final OptionChainSettingsDialog settingsDialog;

    public OptionChainSettingsColorListener(OptionChainSettingsDialog optionChainSettingsDialog) {
        this.settingsDialog = optionChainSettingsDialog;
    }

    @Override
    public final void onColor(int color, boolean fromUser, boolean shouldPropagate) {
        // Both flags are passed through unfiltered, so changes made in code as well as by the user
        // reach the dialog.
        OptionChainSettingsDialog.onPickerColorChanged(this.settingsDialog, color, fromUser, shouldPropagate);
    }
}
