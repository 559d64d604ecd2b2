/*
 * Turns a view click into a refresh menu selection: the activity's own refresh item is handed to
 * its onOptionsItemSelected, and the clicked view is ignored.
 */
package in.valririx.activities;

import android.view.View;

public final class AdvScreenerListActionClickListener implements View.OnClickListener {
    public final AdvScreenerListActivity activity;
    public AdvScreenerListActionClickListener(AdvScreenerListActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View view) {
        activity.onOptionsItemSelected(activity.getRefreshItem());
    }
}
