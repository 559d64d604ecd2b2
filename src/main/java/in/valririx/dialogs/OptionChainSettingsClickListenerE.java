/*
 * Routes each click to the static OptionChainSettingsDialog.onThirdButtonClick, passing the dialog
 * captured at construction and the clicked view.
 */
package in.valririx.dialogs;

import android.view.View;

public final class OptionChainSettingsClickListenerE implements View.OnClickListener {
    public final OptionChainSettingsDialog dialog;

    public OptionChainSettingsClickListenerE(OptionChainSettingsDialog optionChainSettingsDialog) {
        this.dialog = optionChainSettingsDialog;
    }

    @Override
    public final void onClick(View view) {
        OptionChainSettingsDialog.onThirdButtonClick(this.dialog, view);
    }
}
