/*
 * Each click calls navigateBack on the held activity, passing that same activity as the first
 * argument along with the clicked view.
 */
package in.valririx.activities;

import android.view.View;

public final class NewAdvScreenSavedScreenerClickListener implements View.OnClickListener {
    public final NewAdvScreenSavedScreener activity;

    public NewAdvScreenSavedScreenerClickListener(NewAdvScreenSavedScreener activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.navigateBack(activity, view);
    }
}
