package in.valririx.activities;

import android.view.View;

/**
 * Separate from NseFnoLotClickListener. Each one routes to a different static handler on the same
 * activity.
 */
public final class NseFnoLotClickListenerTwo implements View.OnClickListener {
    public final NseFnoLotActivity activity;

    public NseFnoLotClickListenerTwo(NseFnoLotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        NseFnoLotActivity.dispatchErrorRetryClick(activity, view);
    }
}
