/*
 * Relays a check-state change to OptionChainSettingsDialog.onCreateDialog$lambda8. The dialog
 * stored at construction is passed first, then the toggled CompoundButton and its new checked
 * value z, unchanged.
 */
package in.valririx.dialogs;

import android.widget.CompoundButton;

public final class OptionChainSettingsSecondCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final OptionChainSettingsDialog dialog;

    public OptionChainSettingsSecondCheckedChangeListener(OptionChainSettingsDialog optionChainSettingsDialog) {
        this.dialog = optionChainSettingsDialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        OptionChainSettingsDialog.onCreateDialog$lambda8(this.dialog, compoundButton, z);
    }
}
