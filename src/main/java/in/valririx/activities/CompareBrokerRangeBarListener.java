/*
 * Range bar listener that hands every change to the static
 * CompareBrokerFilterActivity.onRangeChanged, keeping only the activity as state.
 */
package in.valririx.activities;

import com.appyvet.rangebar.RangeBar;

public final class CompareBrokerRangeBarListener implements RangeBar.OnRangeBarChangeListener {
    public final CompareBrokerFilterActivity activity;

    public CompareBrokerRangeBarListener(CompareBrokerFilterActivity compareBrokerFilterActivity) {
        this.activity = compareBrokerFilterActivity;
    }

    @Override // com.appyvet.rangebar.RangeBar.OnRangeBarChangeListener
    public final void a(RangeBar rangeBar, int i, int i2, String str, String str2) {
        // All five values reach onRangeChanged unchanged and in the same order, preceded by the
        // activity.
        CompareBrokerFilterActivity.onRangeChanged(this.activity, rangeBar, i, i2, str, str2);
    }
}
