/*
 * Connects a reset button click to the settings dialog's static onBseResetClick handler, passing
 * the held dialog instance together with the clicked view.
 */
package in.valririx.dialogs;

import android.view.View;

public final class BseOptionChainSettingsResetClickListener implements View.OnClickListener {
    public final BseOptionChainSettingsDialog settingsDialog;

    public BseOptionChainSettingsResetClickListener(BseOptionChainSettingsDialog bseOptionChainSettingsDialog) {
        this.settingsDialog = bseOptionChainSettingsDialog;
    }

    @Override
    public final void onClick(View view) {
        BseOptionChainSettingsDialog.onBseResetClick(this.settingsDialog, view);
    }
}
