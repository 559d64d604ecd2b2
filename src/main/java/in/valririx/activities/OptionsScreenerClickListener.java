/*
 * Passes each click, with the stored activity and the clicked view, to the static
 * OptionsScreenerActivity.handleClick, which decides the action.
 */
package in.valririx.activities;

import android.view.View;

public final class OptionsScreenerClickListener implements View.OnClickListener {
    public final OptionsScreenerActivity activity;

    public OptionsScreenerClickListener(OptionsScreenerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        OptionsScreenerActivity.handleClick(this.activity, view);
    }
}
