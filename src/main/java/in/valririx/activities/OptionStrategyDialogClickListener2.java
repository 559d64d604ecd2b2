/*
 * Each click passes the held message dialog, the strategy activity and the clicked view to the
 * static OptionStrategyActivity.dispatchStrikeConfirmed; the listener does no dismissal or other
 * work itself.
 */
package in.valririx.activities;

import android.view.View;

import in.valririx.dialogs.DialogMsg;

public final class OptionStrategyDialogClickListener2 implements View.OnClickListener {
    public final DialogMsg dialog;
    public final OptionStrategyActivity activity;

    public OptionStrategyDialogClickListener2(DialogMsg dialog, OptionStrategyActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        OptionStrategyActivity.dispatchStrikeConfirmed(dialog, activity, view);
    }
}
