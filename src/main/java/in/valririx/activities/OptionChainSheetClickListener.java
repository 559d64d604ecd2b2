/*
 * Captures a BottomSheetBehavior instead of the activity and, on click, hands it and the view to
 * the static OptionChainActivity.onBottomSheetClick.
 */
package in.valririx.activities;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class OptionChainSheetClickListener implements View.OnClickListener {
    public final BottomSheetBehavior sheetBehavior;
    public OptionChainSheetClickListener(BottomSheetBehavior b){this.sheetBehavior=b;}
    @Override public void onClick(View v){OptionChainActivity.onBottomSheetClick(sheetBehavior,v);}
}
