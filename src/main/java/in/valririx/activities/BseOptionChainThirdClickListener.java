/*
 * Click listener that passes the bound option-chain activity and the clicked view to the static
 * strike-tap handler on BseOptionChainActivity.
 */
package in.valririx.activities;

import android.view.View;

public final class BseOptionChainThirdClickListener implements View.OnClickListener {
    public final BseOptionChainActivity activity;
    public BseOptionChainThirdClickListener(BseOptionChainActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View view) {
        BseOptionChainActivity.onStrikeTap(activity, view);
    }
}
