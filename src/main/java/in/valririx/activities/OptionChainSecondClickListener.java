/*
 * Click listener that passes the clicked view to showFilterDialog on the OptionChainActivity given
 * at construction.
 */
package in.valririx.activities;

import android.view.View;

public final class OptionChainSecondClickListener implements View.OnClickListener {
    public final OptionChainActivity activity;
    public OptionChainSecondClickListener(OptionChainActivity activity){this.activity=activity;}
    @Override public void onClick(View v){activity.showFilterDialog(v);}
}
