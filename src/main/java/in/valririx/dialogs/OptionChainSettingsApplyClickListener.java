/*
 * Routes a click to the static saveSettings method of the settings dialog, giving it the dialog
 * instance captured here and the view that was clicked.
 */
package in.valririx.dialogs;

import android.view.View;

public final class OptionChainSettingsApplyClickListener implements View.OnClickListener {
    public final OptionChainSettingsDialog settingsDialog;

    public OptionChainSettingsApplyClickListener(OptionChainSettingsDialog optionChainSettingsDialog) {
        this.settingsDialog = optionChainSettingsDialog;
    }

    @Override
    public final void onClick(View view) {
        OptionChainSettingsDialog.saveSettings(this.settingsDialog, view);
    }
}
