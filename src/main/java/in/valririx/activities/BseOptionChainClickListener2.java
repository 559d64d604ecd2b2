/*
 * Passes each click, with the clicked view and the stored activity, to the static
 * BseOptionChainActivity.handleClick, which decides what the click does.
 */
package in.valririx.activities;

import android.view.View;

public final class BseOptionChainClickListener2 implements View.OnClickListener {
    public final BseOptionChainActivity activity;

    public BseOptionChainClickListener2(BseOptionChainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BseOptionChainActivity.handleClick(this.activity, view);
    }
}
