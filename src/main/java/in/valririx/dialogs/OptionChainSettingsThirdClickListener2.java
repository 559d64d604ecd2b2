/*
 * Each click is forwarded to the static OptionChainSettingsDialog.onCreateDialog$lambda6, with the
 * dialog held from construction first and the clicked view second.
 */
package in.valririx.dialogs;

import android.view.View;

public final class OptionChainSettingsThirdClickListener2 implements View.OnClickListener {
    public final OptionChainSettingsDialog dialog;

    public OptionChainSettingsThirdClickListener2(OptionChainSettingsDialog optionChainSettingsDialog) {
        this.dialog = optionChainSettingsDialog;
    }

    @Override
    public final void onClick(View it) {
        OptionChainSettingsDialog.onCreateDialog$lambda6(this.dialog, it);
    }
}
