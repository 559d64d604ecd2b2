package in.valririx.activities;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import in.valririx.dialogs.DialogMsg;

/**
 * View.OnClickListener bound to {@link DialogMsg} and {@link AdvScreenerFilterActivity}; callback in
 * {@code AdvScreenerFilterActivity$onUpdateScreener$1#onResetClick(DialogMsg, AdvScreenerFilterActivity, View)}.
 */
public final class AdvScreenerFilterSaveClickListener2 implements View.OnClickListener {

    public final DialogMsg dialog;
    /**
     * Both references are fixed at construction, so repeated clicks always pair the same dialog
     * with the same activity.
     */
    public final AdvScreenerFilterActivity activity;

    public AdvScreenerFilterSaveClickListener2(
            @NonNull DialogMsg dialog,
            @NonNull AdvScreenerFilterActivity activity
    ) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(@Nullable View view) {
        // Argument order matters: dialog first, then activity, then the possibly null view.
        AdvScreenerFilterActivity$onUpdateScreener$1.onResetClick(dialog, activity, view);
    }
}
