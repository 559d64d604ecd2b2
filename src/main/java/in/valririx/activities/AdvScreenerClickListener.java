/*
 * Makes a view click act like choosing the filter menu entry: the activity's filter item is passed
 * to its onOptionsItemSelected, and the clicked view is ignored.
 */
package in.valririx.activities;

import android.view.View;

public final class AdvScreenerClickListener implements View.OnClickListener {
    public final AdvScreenerListActivity activity;
    public AdvScreenerClickListener(AdvScreenerListActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View view) {
        activity.onOptionsItemSelected(activity.getFilterItem());
    }
}
