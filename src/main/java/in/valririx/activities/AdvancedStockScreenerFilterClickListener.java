package in.valririx.activities;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener bound to one dialog instance; clicks go to onDialogDismissClick with that dialog
 * and the view.
 */
public final class AdvancedStockScreenerFilterClickListener implements View.OnClickListener {
    public final Dialog $filterConstraintsDialog;

    public AdvancedStockScreenerFilterClickListener(Dialog $filterConstraintsDialog) {
        this.$filterConstraintsDialog = $filterConstraintsDialog;
    }

    @Override
    public final void onClick(View view) {
        AdvancedStockScreenerFilterActivity.onDialogDismissClick(this.$filterConstraintsDialog, view);
    }
}
