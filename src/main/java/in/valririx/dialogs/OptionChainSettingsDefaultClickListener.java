/*
 * Routes a click to OptionChainSettingsDialog.applyDefaultPreset, passing the dialog this listener
 * holds and the clicked view.
 */
package in.valririx.dialogs;

import android.view.View;

public final class OptionChainSettingsDefaultClickListener implements View.OnClickListener {
    public final OptionChainSettingsDialog settingsDialog;

    public OptionChainSettingsDefaultClickListener(OptionChainSettingsDialog optionChainSettingsDialog) {
        this.settingsDialog = optionChainSettingsDialog;
    }

    @Override
    public final void onClick(View view) {
        OptionChainSettingsDialog.applyDefaultPreset(this.settingsDialog, view);
    }
}
