/*
 * Passes each click, with the stored activity and the clicked view, to the static
 * NewAdvanceScreenerListActivity.dispatchFilterClick for handling.
 */
package in.valririx.activities;

import android.view.View;

public final class NewAdvanceScreenerThirdClickListener implements View.OnClickListener {
    public final NewAdvanceScreenerListActivity activity;

    public NewAdvanceScreenerThirdClickListener(NewAdvanceScreenerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        NewAdvanceScreenerListActivity.dispatchFilterClick(this.activity, view);
    }
}
