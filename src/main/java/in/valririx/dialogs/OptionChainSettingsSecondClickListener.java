/*
 * Routes a click to the settings dialog's static onSettingSecondClick, passing the held dialog
 * first and the clicked view second.
 */
package in.valririx.dialogs;

import android.view.View;

public final class OptionChainSettingsSecondClickListener implements View.OnClickListener {
    public final OptionChainSettingsDialog settingsDialog;

    public OptionChainSettingsSecondClickListener(OptionChainSettingsDialog optionChainSettingsDialog) {
        this.settingsDialog = optionChainSettingsDialog;
    }

    @Override
    public final void onClick(View view) {
        OptionChainSettingsDialog.onSettingSecondClick(this.settingsDialog, view);
    }
}
