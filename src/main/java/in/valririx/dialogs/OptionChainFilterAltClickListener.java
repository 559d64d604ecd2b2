/*
 * On a click, closes the option chain filter dialog through its closeDialog method; the clicked
 * view itself is not used.
 */
package in.valririx.dialogs;

import android.view.View;

public final class OptionChainFilterAltClickListener implements View.OnClickListener {
    public final OptionChainFilterDialog filterDialog;

    public OptionChainFilterAltClickListener(OptionChainFilterDialog optionChainFilterDialog) {
        this.filterDialog = optionChainFilterDialog;
    }

    @Override
    public final void onClick(View view) {
        this.filterDialog.closeDialog();
    }
}
