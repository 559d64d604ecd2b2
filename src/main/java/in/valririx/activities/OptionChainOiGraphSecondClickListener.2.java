/*
 * Click listener that hands the clicked view to the static
 * OptionChainOIGraphActivity.onDialogDismiss along with the captured activity.
 */
package in.valririx.activities;

import android.view.View;

public final class OptionChainOiGraphSecondClickListener implements View.OnClickListener {
    public final OptionChainOIGraphActivity activity;

    public OptionChainOiGraphSecondClickListener(OptionChainOIGraphActivity optionChainOIGraphActivity) {
        this.activity = optionChainOIGraphActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        OptionChainOIGraphActivity.onDialogDismiss(this.activity, view);
    }
}
