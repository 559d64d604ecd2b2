/*
 * On any click, calls openPriceDialog on the OptionChainFilterDialog captured at construction; the
 * clicked view itself is not used.
 */
package in.valririx.dialogs;

import android.view.View;

public final class OptionChainFilterClickListenerD implements View.OnClickListener {
    public final OptionChainFilterDialog dialog;

    public OptionChainFilterClickListenerD(OptionChainFilterDialog optionChainFilterDialog) {
        this.dialog = optionChainFilterDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.openPriceDialog();
    }
}
