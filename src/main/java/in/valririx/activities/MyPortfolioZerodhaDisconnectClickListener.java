package in.valririx.activities;

import android.view.View;

/**
 * Holds no state, so one instance can serve any number of views.
 */
public final class MyPortfolioZerodhaDisconnectClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        MyPortfolioActivity$callApiZerodhaDisconnect$1.onDisconnectDialogClick(view);
    }
}
