/*
 * Click listener that hands the clicked view to openAnalytics on the captured OptionChainActivity.
 */
package in.valririx.activities;

import android.view.View;

public final class OptionChainClickListener5 implements View.OnClickListener {
    public final OptionChainActivity activity;

    public OptionChainClickListener5(OptionChainActivity optionChainActivity) {
        this.activity = optionChainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.openAnalytics(view);
    }
}
