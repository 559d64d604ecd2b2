/*
 * Click listener that sends the bound strategy activity and the clicked view to
 * OptionStrategyActivity's static spinner-click dispatcher.
 */
package in.valririx.activities;

import android.view.View;

public final class OptionStrategyClickListener implements View.OnClickListener {
    public final OptionStrategyActivity activity;
    public OptionStrategyClickListener(OptionStrategyActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View view) {
        OptionStrategyActivity.dispatchSpinnerClick(activity, view);
    }
}
