/*
 * Each click is handed to the static OptionChainSettingsDialog.onCreateDialog$lambda0 together
 * with the dialog stored at construction, followed by the clicked view.
 */
package in.valririx.dialogs;

import android.view.View;

public final class OptionChainSettingsClickListener implements View.OnClickListener {
    public final OptionChainSettingsDialog dialog;

    public OptionChainSettingsClickListener(OptionChainSettingsDialog optionChainSettingsDialog) {
        this.dialog = optionChainSettingsDialog;
    }

    @Override
    public final void onClick(View it) {
        OptionChainSettingsDialog.onCreateDialog$lambda0(this.dialog, it);
    }
}
