/*
 * Click listener built around a message dialog, the strategy activity and a label string; on each
 * click all three, plus the clicked view, go to the static future-expiry confirmation dispatcher
 * on OptionStrategyActivity.
 */
package in.valririx.activities;

import android.view.View;

import in.valririx.dialogs.DialogMsg;

public final class OptionStrategyCodeClickListener implements View.OnClickListener {
    public final DialogMsg dialog;
    public final OptionStrategyActivity activity;
    public final String label;
    public OptionStrategyCodeClickListener(DialogMsg dialog, OptionStrategyActivity activity, String label) {
        this.dialog = dialog; this.activity = activity; this.label = label;
    }

    @Override
    public void onClick(View view) {
        OptionStrategyActivity.dispatchFutureExpiryConfirmed(dialog, activity, label, view);
    }
}
