/*
 * Forwards each click to the static onReloadClickWrapper on BrokersListActivity.
 */
package in.valririx.activities;

import android.view.View;

public final class BrokersListSecondClickListener implements View.OnClickListener {
    public final BrokersListActivity activity;

    public BrokersListSecondClickListener(BrokersListActivity brokersListActivity) {
        this.activity = brokersListActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The static helper needs the activity passed in explicitly, along with the clicked view
        // unchanged.
        BrokersListActivity.onReloadClickWrapper(this.activity, view);
    }
}
