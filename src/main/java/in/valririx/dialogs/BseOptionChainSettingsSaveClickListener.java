/*
 * Hands a save click to the listener the dialog returns from getSubmitClick, so the saving work
 * stays inside the dialog.
 */
package in.valririx.dialogs;

import android.view.View;

public final class BseOptionChainSettingsSaveClickListener implements View.OnClickListener {
    public final BseOptionChainSettingsDialog settingsDialog;

    public BseOptionChainSettingsSaveClickListener(BseOptionChainSettingsDialog bseOptionChainSettingsDialog) {
        this.settingsDialog = bseOptionChainSettingsDialog;
    }

    @Override
    public final void onClick(View view) {
        // The submit listener is fetched on every click rather than captured once.
        this.settingsDialog.getSubmitClick().onClick(view);
    }
}
