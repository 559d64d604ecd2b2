/*
 * Triggers applyFilters on the option chain filter dialog for any click, ignoring the view so it
 * can be bound to any apply control.
 */
package in.valririx.dialogs;

import android.view.View;

public final class OptionChainFilterClickListener implements View.OnClickListener {
    public final OptionChainFilterDialog filterDialog;

    public OptionChainFilterClickListener(OptionChainFilterDialog optionChainFilterDialog) {
        this.filterDialog = optionChainFilterDialog;
    }

    @Override
    public final void onClick(View view) {
        this.filterDialog.applyFilters();
    }
}
