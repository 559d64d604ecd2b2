/*
 * Click handler that ignores which view fired and closes the DialogMsg given to its constructor.
 * The same listener can therefore be shared by any number of buttons in that dialog.
 */
package in.valririx.activities;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import in.valririx.dialogs.DialogMsg;

/**
 * Runs, on each call: dialog.dismissIfShowing();
 */
public final class AdvancedStockScreenerFilterApplyClickListener implements View.OnClickListener {

    /**
     * Final reference, so every click on every view using this listener targets the same dialog.
     */
    public final DialogMsg dialog;

    public AdvancedStockScreenerFilterApplyClickListener(@NonNull DialogMsg dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(@Nullable View view) {
        dialog.dismissIfShowing();
    }
}
