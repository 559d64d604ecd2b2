/*
 * Click listener that hands the bound portfolio activity and the clicked view to the static
 * onDisconnectConfirm handler, which lives on a class other than MyPortfolioActivity itself.
 */
package in.valririx.activities;

import android.view.View;

public final class MyPortfolioDisconnectClickListener implements View.OnClickListener {
    public final MyPortfolioActivity activity;
    public MyPortfolioDisconnectClickListener(MyPortfolioActivity activity) { this.activity = activity; }

    @Override public void onClick(View view) {
        MyPortfolioActivity$callApiZerodhaDisconnect$1.onDisconnectConfirm(activity, view);
    }
}
