/*
 * Each click calls reloadScreeners on the held activity, passing that same activity as the first
 * argument along with the clicked view.
 */
package in.valririx.activities;

import android.view.View;

public final class NewAdvScreenSavedScreenerClickListenerTwo implements View.OnClickListener {
    public final NewAdvScreenSavedScreener activity;

    public NewAdvScreenSavedScreenerClickListenerTwo(NewAdvScreenSavedScreener activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.reloadScreeners(activity, view);
    }
}
