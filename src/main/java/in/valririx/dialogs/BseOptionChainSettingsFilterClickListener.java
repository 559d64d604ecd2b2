/*
 * Connects a filter button click to the dialog's static onBseFilterClick handler, supplying the
 * dialog this listener was built with and the clicked view.
 */
package in.valririx.dialogs;

import android.view.View;

public final class BseOptionChainSettingsFilterClickListener implements View.OnClickListener {
    public final BseOptionChainSettingsDialog settingsDialog;

    public BseOptionChainSettingsFilterClickListener(BseOptionChainSettingsDialog bseOptionChainSettingsDialog) {
        this.settingsDialog = bseOptionChainSettingsDialog;
    }

    @Override
    public final void onClick(View view) {
        BseOptionChainSettingsDialog.onBseFilterClick(this.settingsDialog, view);
    }
}
