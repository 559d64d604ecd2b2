package in.valririx.activities;

import android.view.View;

/**
 * Separate from NseFnoLotClickListener; both reload the lot sizes of the same activity.
 */
public final class NseFnoLotClickListenerTwo implements View.OnClickListener {
    public final NseFnoLotActivity activity;

    public NseFnoLotClickListenerTwo(NseFnoLotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.loadLotSizes();
    }
}
