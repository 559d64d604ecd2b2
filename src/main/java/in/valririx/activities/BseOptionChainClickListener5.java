/*
 * Forwards each click, with the clicked view, to the static BseOptionChainActivity.onBseClick
 * together with the activity this listener was built with.
 */
package in.valririx.activities;

import android.view.View;

public final class BseOptionChainClickListener5 implements View.OnClickListener {
    public final BseOptionChainActivity activity;

    public BseOptionChainClickListener5(BseOptionChainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BseOptionChainActivity.onBseClick(activity, view);
    }
}
