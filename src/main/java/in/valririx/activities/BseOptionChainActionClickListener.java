/*
 * Click listener that hands the bound option-chain activity and the clicked view to the static
 * retry handler on BseOptionChainActivity.
 */
package in.valririx.activities;

import android.view.View;

public final class BseOptionChainActionClickListener implements View.OnClickListener {
    public final BseOptionChainActivity activity;
    public BseOptionChainActionClickListener(BseOptionChainActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View view) {
        BseOptionChainActivity.onRetryTap(activity, view);
    }
}
