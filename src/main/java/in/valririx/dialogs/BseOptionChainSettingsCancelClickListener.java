/*
 * Routes a click on a settings dialog control to the cancel listener the dialog exposes, passing
 * the clicked view through unchanged.
 */
package in.valririx.dialogs;

import android.view.View;

public final class BseOptionChainSettingsCancelClickListener implements View.OnClickListener {
    public final BseOptionChainSettingsDialog settingsDialog;

    public BseOptionChainSettingsCancelClickListener(BseOptionChainSettingsDialog bseOptionChainSettingsDialog) {
        this.settingsDialog = bseOptionChainSettingsDialog;
    }

    @Override
    public final void onClick(View view) {
        // getCancelClick is read on every click, not stored when this listener is built.
        this.settingsDialog.getCancelClick().onClick(view);
    }
}
