/*
 * Runs the stored option chain activity's onDialogLoginClick on each click, ignoring which view
 * was clicked.
 */
package in.valririx.activities;

import android.view.View;

public final class OptionChainThirdClickListener implements View.OnClickListener {
    public final OptionChainActivity activity;

    public OptionChainThirdClickListener(OptionChainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onDialogLoginClick();
    }
}
