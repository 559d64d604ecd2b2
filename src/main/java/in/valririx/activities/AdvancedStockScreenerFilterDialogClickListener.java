/*
 * Click handler bound to one DialogMsg. Each click, whatever the view, goes only to that dialog's
 * dismissIfShowing.
 */
package in.valririx.activities;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import in.valririx.dialogs.DialogMsg;

/**
 * Runs, on each call: dialog.dismissIfShowing();
 */
public final class AdvancedStockScreenerFilterDialogClickListener implements View.OnClickListener {

    /**
     * Fixed for the listener's lifetime; to act on a different dialog, build a new listener.
     */
    public final DialogMsg dialog;

    public AdvancedStockScreenerFilterDialogClickListener(@NonNull DialogMsg dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(@Nullable View view) {
        dialog.dismissIfShowing();
    }
}
