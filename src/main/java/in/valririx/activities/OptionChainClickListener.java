/*
 * Click listener that passes the clicked view to the handleHomeClick instance method of the bound
 * OptionChainActivity.
 */
package in.valririx.activities;

import android.view.View;

public final class OptionChainClickListener implements View.OnClickListener {
    public final OptionChainActivity activity;
    public OptionChainClickListener(OptionChainActivity activity){this.activity=activity;}
    @Override public void onClick(View v){activity.handleHomeClick(v);}
}
