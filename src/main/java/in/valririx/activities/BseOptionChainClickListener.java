/*
 * Click listener that passes the bound activity and the tapped view to the static
 * BseOptionChainActivity.onExpandClick on every click.
 */
package in.valririx.activities;

import android.view.View;

public final class BseOptionChainClickListener implements View.OnClickListener {
    public final BseOptionChainActivity activity;
    public BseOptionChainClickListener(BseOptionChainActivity a){this.activity=a;}
    @Override public void onClick(View v){BseOptionChainActivity.onExpandClick(activity,v);}
}
