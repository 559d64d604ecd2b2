/*
 * Click listener holding a message dialog and the strategy activity; a click passes both, along
 * with the clicked view, to the static stock-list confirmation dispatcher on
 * OptionStrategyActivity.
 */
package in.valririx.activities;

import android.view.View;

import in.valririx.dialogs.DialogMsg;

public final class OptionStrategyDialogClickListener implements View.OnClickListener {
    public final DialogMsg dialog;
    public final OptionStrategyActivity activity;
    public OptionStrategyDialogClickListener(DialogMsg dialog, OptionStrategyActivity activity) {
        this.dialog = dialog; this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        OptionStrategyActivity.dispatchStockListConfirmed(dialog, activity, view);
    }
}
