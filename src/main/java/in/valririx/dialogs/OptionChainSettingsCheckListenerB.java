/*
 * Adapts check changes for an OptionChainSettingsDialog: each change goes to the static
 * onSecondOptionCheckedChanged with the captured dialog, the toggled button and its new state.
 */
package in.valririx.dialogs;

import android.widget.CompoundButton;

public final class OptionChainSettingsCheckListenerB implements CompoundButton.OnCheckedChangeListener {
    public final OptionChainSettingsDialog dialog;

    public OptionChainSettingsCheckListenerB(OptionChainSettingsDialog optionChainSettingsDialog) {
        this.dialog = optionChainSettingsDialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        OptionChainSettingsDialog.onSecondOptionCheckedChanged(this.dialog, compoundButton, isChecked);
    }
}
