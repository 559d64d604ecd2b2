/*
 * Each click calls loadLotSizes on the held activity; the clicked view is not passed along.
 */
package in.valririx.activities;

import android.view.View;

public final class NseFnoLotClickListener implements View.OnClickListener {
    public final NseFnoLotActivity activity;

    public NseFnoLotClickListener(NseFnoLotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.loadLotSizes();
    }
}
