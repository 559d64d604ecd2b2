/*
 * Sends a checked-state change from a compound button to the settings dialog's static handler,
 * along with the dialog, the button that changed and its new state.
 */
package in.valririx.dialogs;

import android.widget.CompoundButton;

public final class BseOptionChainSettingsCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final BseOptionChainSettingsDialog settingsDialog;

    public BseOptionChainSettingsCheckListener(BseOptionChainSettingsDialog bseOptionChainSettingsDialog) {
        this.settingsDialog = bseOptionChainSettingsDialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The dialog goes in as the first argument because the handler is static and reaches its
        // dialog only through this parameter.
        BseOptionChainSettingsDialog.onBseSettingCheckedChanged(this.settingsDialog, compoundButton, isChecked);
    }
}
