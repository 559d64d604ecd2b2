/*
 * First of three click listeners bound to OptionChainBubbleGraphActivity; this one sends the
 * activity and the clicked view to the static onBubbleGraphClick.
 */
package in.valririx.activities;

import android.view.View;

public final class OptionChainBubbleGraphClickListener implements View.OnClickListener {
    public final OptionChainBubbleGraphActivity activity;
    public OptionChainBubbleGraphClickListener(OptionChainBubbleGraphActivity activity){this.activity=activity;}
    @Override public void onClick(View v){OptionChainBubbleGraphActivity.onBubbleGraphClick(activity,v);}
}
