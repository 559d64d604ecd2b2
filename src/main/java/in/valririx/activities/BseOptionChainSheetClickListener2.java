/*
 * Passes each click to BseOptionChainActivity.handleSheetClick along with a bottom sheet behavior
 * and the activity. Both are fixed at construction, so the handler always acts on that one sheet.
 */
package in.valririx.activities;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BseOptionChainSheetClickListener2 implements View.OnClickListener {
    public final BottomSheetBehavior $sheetBehavior;
    public final BseOptionChainActivity activity;

    /**
     * The parameters come behavior first, then activity, the same order the static handler takes.
     */
    public BseOptionChainSheetClickListener2(BottomSheetBehavior $behavior, BseOptionChainActivity activity) {
        this.$sheetBehavior = $behavior;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BseOptionChainActivity.handleSheetClick(this.$sheetBehavior, this.activity, view);
    }
}
