/*
 * Relays a CompoundButton check-state change to OptionChainSettingsDialog.onCreateDialog$lambda13.
 * It passes the dialog given at construction, the button whose state changed and its new checked
 * value z, all unchanged.
 */
package in.valririx.dialogs;

import android.widget.CompoundButton;

public final class OptionChainSettingsCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final OptionChainSettingsDialog dialog;

    public OptionChainSettingsCheckedChangeListener(OptionChainSettingsDialog optionChainSettingsDialog) {
        this.dialog = optionChainSettingsDialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        OptionChainSettingsDialog.onCreateDialog$lambda13(this.dialog, compoundButton, z);
    }
}
