package in.valririx.activities;

import android.view.View;

/**
 * Each click opens the login screen from the captured activity.
 */
public final class Nifty50FreeFloatThirdClickListener implements View.OnClickListener {
    public final Nifty50FreeFloatActivity activity;

    public Nifty50FreeFloatThirdClickListener(Nifty50FreeFloatActivity nifty50FreeFloatActivity) {
        this.activity = nifty50FreeFloatActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.openLogin();
    }
}
