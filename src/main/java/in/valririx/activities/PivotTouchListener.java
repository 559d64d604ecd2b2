/*
 * Touch listener that delegates each touch to the pivot activity's onCompanyTouched and returns
 * its boolean, which tells Android whether the touch was consumed.
 */
package in.valririx.activities;

import android.view.MotionEvent;
import android.view.View;

public final class PivotTouchListener implements View.OnTouchListener {
    public final PivotCalculatorActivity activity;
    public PivotTouchListener(PivotCalculatorActivity activity) { this.activity = activity; }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return activity.onCompanyTouched(view, event);
    }
}
