/*
 * Sends a click to OptionChainSettingsDialog.onSettingThirdClick, supplying the held dialog
 * instance and the view that was clicked.
 */
package in.valririx.dialogs;

import android.view.View;

public final class OptionChainSettingsThirdClickListener implements View.OnClickListener {
    public final OptionChainSettingsDialog settingsDialog;

    public OptionChainSettingsThirdClickListener(OptionChainSettingsDialog optionChainSettingsDialog) {
        this.settingsDialog = optionChainSettingsDialog;
    }

    @Override
    public final void onClick(View view) {
        OptionChainSettingsDialog.onSettingThirdClick(this.settingsDialog, view);
    }
}
