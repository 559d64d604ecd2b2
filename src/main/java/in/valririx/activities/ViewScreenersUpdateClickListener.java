/*
 * Click handler that closes the dialog, empties the activity's screener list, and then asks the
 * activity to load its screeners again. The clicked view is ignored.
 */
package in.valririx.activities;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import in.valririx.dialogs.DialogMsg;

/**
 * Runs, on each click: dialog.dismissIfShowing(); activity.getArrayScreenerModel().clear(); activity.loadMyScreeners();
 */
public final class ViewScreenersUpdateClickListener implements View.OnClickListener {

    public final DialogMsg dialog;
    public final ViewScreenersActivity activity;

    public ViewScreenersUpdateClickListener(
            @NonNull DialogMsg dialog,
            @NonNull ViewScreenersActivity activity
    ) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(@Nullable View view) {
        dialog.dismissIfShowing();
        // The list returned by getArrayScreenerModel is cleared in place before the reload is
        // requested, so the reload begins with an empty list.
        activity.getArrayScreenerModel().clear();
        activity.loadMyScreeners();
    }
}
