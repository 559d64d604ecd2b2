/*
 * Runnable that hides the Me view in the screeners activity and then fills that activity's
 * adapter.
 */
package in.valririx.activities;

import android.view.View;
import in.valririx.R;
public final class ViewScreenersParseRunnable implements Runnable {
    public final ViewScreenersActivity activity;
    public ViewScreenersParseRunnable(ViewScreenersActivity activity) { this.activity = activity; }

    @Override
    public void run() {
        // If the layout has no view with this id, findViewById returns null and this call throws
        // before the adapter is filled.
        activity.findViewById(R.id.Me).setVisibility(View.GONE);
        activity.fillAdapter();
    }
}
