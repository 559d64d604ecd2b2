/*
 * Passes each click, with the stored activity and the clicked view, to the static
 * RateUsActivity.onNotNowClick for handling.
 */
package in.valririx.activities;

import android.view.View;

public final class RateUsClickListener2 implements View.OnClickListener {
    public final RateUsActivity activity;

    public RateUsClickListener2(RateUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        RateUsActivity.onNotNowClick(this.activity, view);
    }
}
