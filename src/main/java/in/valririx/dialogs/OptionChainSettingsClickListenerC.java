/*
 * Routes each click to the static OptionChainSettingsDialog.onFirstButtonClick, passing the dialog
 * captured at construction and the clicked view.
 */
package in.valririx.dialogs;

import android.view.View;

public final class OptionChainSettingsClickListenerC implements View.OnClickListener {
    public final OptionChainSettingsDialog dialog;

    public OptionChainSettingsClickListenerC(OptionChainSettingsDialog optionChainSettingsDialog) {
        this.dialog = optionChainSettingsDialog;
    }

    @Override
    public final void onClick(View view) {
        OptionChainSettingsDialog.onFirstButtonClick(this.dialog, view);
    }
}
