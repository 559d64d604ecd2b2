/*
 * Hands every touch event on a view, together with that view, to onChartTouch of the captured
 * StockMaxPainChartFragment.
 */
package in.valririx.fragments;

import android.view.MotionEvent;
import android.view.View;

public final class StockMaxPainTouchListener implements View.OnTouchListener {
    public final StockMaxPainChartFragment fragment;

    public StockMaxPainTouchListener(StockMaxPainChartFragment stockMaxPainChartFragment) {
        this.fragment = stockMaxPainChartFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // The fragment's boolean is returned unchanged, and under View.OnTouchListener a true
        // result consumes the event.
        return this.fragment.onChartTouch(view, motionEvent);
    }
}
