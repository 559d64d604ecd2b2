/*
 * Closes the filter-constraints dialog when a view is clicked. The clicked view is ignored, so one
 * instance can be set on several buttons.
 */
package in.valririx.activities;

import android.app.Dialog;
import android.view.View;

/**
 * Runs, on each call: this.$filterConstraintsDialog.dismiss();
 */
public final class AdvancedStockScreenerFilterClickListener implements View.OnClickListener {
    public final Dialog $filterConstraintsDialog;

    public AdvancedStockScreenerFilterClickListener(Dialog $filterConstraintsDialog) {
        this.$filterConstraintsDialog = $filterConstraintsDialog;
    }

    @Override
    public final void onClick(View view) {
        this.$filterConstraintsDialog.dismiss();
    }
}
