/*
 * Each click is passed to the static OptionChainSettingsDialog.onCreateDialog$lambda1, with the
 * dialog captured at construction first and the clicked view second.
 */
package in.valririx.dialogs;

import android.view.View;

public final class OptionChainSettingsFourthClickListener implements View.OnClickListener {
    public final OptionChainSettingsDialog dialog;

    public OptionChainSettingsFourthClickListener(OptionChainSettingsDialog optionChainSettingsDialog) {
        this.dialog = optionChainSettingsDialog;
    }

    @Override
    public final void onClick(View it) {
        OptionChainSettingsDialog.onCreateDialog$lambda1(this.dialog, it);
    }
}
