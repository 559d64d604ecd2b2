/*
 * Passes each click, with the stored activity and the clicked view, to the static
 * NewAdvanceScreenerListActivity.dispatchResetClick for handling.
 */
package in.valririx.activities;

import android.view.View;

public final class NewAdvanceScreenerSecondClickListener implements View.OnClickListener {
    public final NewAdvanceScreenerListActivity activity;

    public NewAdvanceScreenerSecondClickListener(NewAdvanceScreenerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        NewAdvanceScreenerListActivity.dispatchResetClick(this.activity, view);
    }
}
