package in.valririx.activities;

import android.view.View;

/**
 * Forwards each click to onCompareButtonClick on the captured activity.
 */
public final class BrokersListClickListener implements View.OnClickListener {
    public final BrokersListActivity activity;

    public BrokersListClickListener(BrokersListActivity brokersListActivity) {
        this.activity = brokersListActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.onCompareButtonClick();
    }
}
