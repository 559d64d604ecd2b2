/*
 * Reports a checkbox's new checked state to the option chain filter dialog.
 */
package in.valririx.dialogs;

import android.widget.CheckBox;
import android.widget.CompoundButton;

public final class OptionChainFilterCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final OptionChainFilterDialog filterDialog;
    public final CheckBox checkBox;

    public OptionChainFilterCheckListener(OptionChainFilterDialog optionChainFilterDialog, CheckBox checkBox) {
        this.filterDialog = optionChainFilterDialog;
        // The checkbox is fixed here and used in place of the compoundButton argument, so this
        // listener always reports this checkbox, whatever button it is attached to.
        this.checkBox = checkBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.filterDialog.handleCheckBoxChecked(this.checkBox, isChecked);
    }
}
