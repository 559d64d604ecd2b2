/*
 * Click handler that closes the dialog and then switches the filter screen into its save state.
 * The apply button and the save layout are shown, the edit button is removed from layout, and the
 * scroll view returns to the top. The clicked view is ignored.
 */
package in.valririx.activities;

import in.valririx.R;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import in.valririx.dialogs.DialogMsg;

/**
 * Runs, on each click: dialog.dismissIfShowing(); activity.findViewById(R.id.apply_btn).setVisibility(View.VISIBLE); activity.findViewById(R.id.saveScreenerLayout).setVisibility(View.VISIBLE); activity.findViewById(R.id.save_apply_edit_btn).setVisibility(View.GONE); activity.findViewById(R.id.filterScrollView).scrollTo(0, 0);
 */
public final class AdvScreenerFilterSaveClickListener2 implements View.OnClickListener {

    public final DialogMsg dialog;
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
        dialog.dismissIfShowing();
        // Each lookup goes through the activity's content view. Every id must exist there, or
        // findViewById returns null and the visibility call throws.
        activity.findViewById(R.id.apply_btn).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.saveScreenerLayout).setVisibility(View.VISIBLE);
        // GONE rather than INVISIBLE, so the edit button takes no layout space while the save
        // controls are showing.
        activity.findViewById(R.id.save_apply_edit_btn).setVisibility(View.GONE);
        // Resets both scroll axes to the origin, so the top of the filter list is in view.
        activity.findViewById(R.id.filterScrollView).scrollTo(0, 0);
    }
}
