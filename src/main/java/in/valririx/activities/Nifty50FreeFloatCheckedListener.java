/*
 * Checked-change listener that forwards every toggle to onAutoRefreshChanged on the captured
 * activity.
 */
package in.valririx.activities;

import android.widget.CompoundButton;

public final class Nifty50FreeFloatCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final Nifty50FreeFloatActivity activity;

    public Nifty50FreeFloatCheckedListener(Nifty50FreeFloatActivity nifty50FreeFloatActivity) {
        this.activity = nifty50FreeFloatActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Both the button and its new checked state are passed on, so the activity can tell which
        // switch changed and whether it is now on.
        this.activity.onAutoRefreshChanged(compoundButton, z);
    }
}
