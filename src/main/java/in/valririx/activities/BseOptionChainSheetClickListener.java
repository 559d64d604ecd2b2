/*
 * Holds a BottomSheetBehavior rather than an activity; each click passes that behavior and the
 * clicked view to the static BseOptionChainActivity.onSheetClick.
 */
package in.valririx.activities;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BseOptionChainSheetClickListener implements View.OnClickListener {
    public final BottomSheetBehavior sheetBehavior;
    public BseOptionChainSheetClickListener(BottomSheetBehavior b){this.sheetBehavior=b;}
    @Override public void onClick(View v){BseOptionChainActivity.onSheetClick(sheetBehavior,v);}
}
