/*
 * Sends each click to the static onBseActionClick on BseOptionChainActivity.
 */
package in.valririx.activities;

import android.view.View;

public final class BseOptionChainClickListener3 implements View.OnClickListener {
    public final BseOptionChainActivity activity;

    public BseOptionChainClickListener3(BseOptionChainActivity bseOptionChainActivity) {
        this.activity = bseOptionChainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Being static, the handler takes the activity as an argument; the clicked view is
        // forwarded as received.
        BseOptionChainActivity.onBseActionClick(this.activity, view);
    }
}
