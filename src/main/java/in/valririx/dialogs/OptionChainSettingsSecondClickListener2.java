/*
 * Each click is forwarded to the static OptionChainSettingsDialog.onCreateDialog$lambda3, with the
 * dialog held from construction first and the clicked view second.
 */
package in.valririx.dialogs;

import android.view.View;

public final class OptionChainSettingsSecondClickListener2 implements View.OnClickListener {
    public final OptionChainSettingsDialog dialog;

    public OptionChainSettingsSecondClickListener2(OptionChainSettingsDialog optionChainSettingsDialog) {
        this.dialog = optionChainSettingsDialog;
    }

    @Override
    public final void onClick(View it) {
        OptionChainSettingsDialog.onCreateDialog$lambda3(this.dialog, it);
    }
}
