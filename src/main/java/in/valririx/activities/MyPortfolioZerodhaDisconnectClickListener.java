package in.valririx.activities;

import android.view.View;

/**
 * Holds no state, so one instance can serve any number of views.
 */
public final class MyPortfolioZerodhaDisconnectClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // The disconnect status dialog's second button does nothing.
    }
}
