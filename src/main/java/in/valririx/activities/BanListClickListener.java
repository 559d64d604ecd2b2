/*
 * Forwards each click, with the clicked view, to the ban list activity's own onClick, so that
 * method decides what the view means.
 */
package in.valririx.activities;

import android.view.View;

public final class BanListClickListener implements View.OnClickListener {
    public final BanListActivity activity;

    public BanListClickListener(BanListActivity banListActivity) {
        this.activity = banListActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.onClick(v);
    }
}
