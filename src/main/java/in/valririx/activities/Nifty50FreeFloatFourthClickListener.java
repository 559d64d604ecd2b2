package in.valririx.activities;

import android.view.View;

/**
 * Each click dismisses the captured activity's dialog; no dialog is
 * held here.
 */
public final class Nifty50FreeFloatFourthClickListener implements View.OnClickListener {
    public final Nifty50FreeFloatActivity activity;

    public Nifty50FreeFloatFourthClickListener(Nifty50FreeFloatActivity nifty50FreeFloatActivity) {
        this.activity = nifty50FreeFloatActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.getDialogMsg().dismissIfShowing();
    }
}
