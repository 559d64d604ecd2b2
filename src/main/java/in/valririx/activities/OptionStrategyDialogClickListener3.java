/*
 * Holds a DialogMsg, an OptionStrategyActivity and a position fixed at construction. Each click
 * passes all three, plus the clicked view, to
 * OptionStrategyActivity.dispatchReTransactionConfirmed.
 */
package in.valririx.activities;

import android.view.View;

import in.valririx.dialogs.DialogMsg;

public final class OptionStrategyDialogClickListener3 implements View.OnClickListener {
    public final DialogMsg dialog;
    public final OptionStrategyActivity activity;
    /**
     * The field is final, so later changes to the list never update this value.
     */
    public final int position;

    public OptionStrategyDialogClickListener3(DialogMsg dialog, OptionStrategyActivity activity, int position) {
        this.dialog = dialog;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        OptionStrategyActivity.dispatchReTransactionConfirmed(dialog, activity, position, it);
    }
}
