/*
 * Connects a click to the dialog's static onBseSecondClick handler; the dialog given at
 * construction is passed first and the clicked view second.
 */
package in.valririx.dialogs;

import android.view.View;

public final class BseOptionChainSettingsSecondClickListener implements View.OnClickListener {
    public final BseOptionChainSettingsDialog settingsDialog;

    public BseOptionChainSettingsSecondClickListener(BseOptionChainSettingsDialog bseOptionChainSettingsDialog) {
        this.settingsDialog = bseOptionChainSettingsDialog;
    }

    @Override
    public final void onClick(View view) {
        BseOptionChainSettingsDialog.onBseSecondClick(this.settingsDialog, view);
    }
}
