/*
 * Routes each click to the static OptionChainSettingsDialog.onSecondButtonClick, passing the
 * dialog captured at construction and the clicked view.
 */
package in.valririx.dialogs;

import android.view.View;

public final class OptionChainSettingsClickListenerD implements View.OnClickListener {
    public final OptionChainSettingsDialog dialog;

    public OptionChainSettingsClickListenerD(OptionChainSettingsDialog optionChainSettingsDialog) {
        this.dialog = optionChainSettingsDialog;
    }

    @Override
    public final void onClick(View view) {
        OptionChainSettingsDialog.onSecondButtonClick(this.dialog, view);
    }
}
