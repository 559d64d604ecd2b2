/*
 * Click listener that hands the clicked view to handleDownloadClick on the captured
 * OptionChainActivity.
 */
package in.valririx.activities;

import android.view.View;

public final class OptionChainSecondClickListener3 implements View.OnClickListener {
    public final OptionChainActivity activity;

    public OptionChainSecondClickListener3(OptionChainActivity optionChainActivity) {
        this.activity = optionChainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.handleDownloadClick(view);
    }
}
