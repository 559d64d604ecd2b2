/*
 * Passes each click, with the stored activity and the clicked view, to the static
 * NewAdvanceScreenerListActivity.dispatchSearchToggle for handling.
 */
package in.valririx.activities;

import android.view.View;

public final class NewAdvanceScreenerClickListener2 implements View.OnClickListener {
    public final NewAdvanceScreenerListActivity activity;

    public NewAdvanceScreenerClickListener2(NewAdvanceScreenerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        NewAdvanceScreenerListActivity.dispatchSearchToggle(this.activity, view);
    }
}
