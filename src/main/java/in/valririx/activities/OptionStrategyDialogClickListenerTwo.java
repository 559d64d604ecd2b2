/*
 * Carries a dialog, the strategy activity and a position fixed at construction; each click passes
 * all three and the clicked view to the static OptionStrategyActivity.dispatchExpiryConfirmed.
 */
package in.valririx.activities;

import android.view.View;

import in.valririx.dialogs.DialogMsg;

public final class OptionStrategyDialogClickListenerTwo implements View.OnClickListener {
    public final DialogMsg dialog;
    public final OptionStrategyActivity activity;
    public final int position;

    public OptionStrategyDialogClickListenerTwo(DialogMsg dialog, OptionStrategyActivity activity, int position) {
        this.dialog = dialog;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        OptionStrategyActivity.dispatchExpiryConfirmed(dialog, activity, position, view);
    }
}
