package in.valririx.activities;

import android.view.View;

/**
 * Every click on the bound view reloads the data of the activity captured at
 * construction.
 */
public final class Nifty50FreeFloatSecondClickListener implements View.OnClickListener {
    public final Nifty50FreeFloatActivity activity;

    public Nifty50FreeFloatSecondClickListener(Nifty50FreeFloatActivity nifty50FreeFloatActivity) {
        this.activity = nifty50FreeFloatActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.loadData(false);
    }
}
