/*
 * Opens the login screen through the stored option chain activity on each click, ignoring which
 * view was clicked.
 */
package in.valririx.activities;

import android.view.View;

public final class OptionChainClickListener2 implements View.OnClickListener {
    public final OptionChainActivity activity;

    public OptionChainClickListener2(OptionChainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.openLoginScreen();
    }
}
