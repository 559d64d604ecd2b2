/*
 * Asks the stored option chain activity to dismiss its dialog on each click, ignoring which view
 * was clicked.
 */
package in.valririx.activities;

import android.view.View;

public final class OptionChainSecondClickListener2 implements View.OnClickListener {
    public final OptionChainActivity activity;

    public OptionChainSecondClickListener2(OptionChainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.dismissDialog();
    }
}
