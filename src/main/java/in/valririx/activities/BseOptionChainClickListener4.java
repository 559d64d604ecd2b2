/*
 * Click listener that passes the bound option-chain activity together with the clicked view to the
 * static expiry-tap handler on that activity class.
 */
package in.valririx.activities;

import android.view.View;

public final class BseOptionChainClickListener4 implements View.OnClickListener {
    public final BseOptionChainActivity activity;
    public BseOptionChainClickListener4(BseOptionChainActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View view) {
        BseOptionChainActivity.onExpiryTap(activity, view);
    }
}
