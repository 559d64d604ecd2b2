/*
 * Click listener with the same shape as the other two bubble-graph listeners, but it routes the
 * activity and the tapped view to onBubbleGraphTap.
 */
package in.valririx.activities;

import android.view.View;

public final class OptionChainBubbleGraphSecondClickListener implements View.OnClickListener {
    public final OptionChainBubbleGraphActivity activity;
    public OptionChainBubbleGraphSecondClickListener(OptionChainBubbleGraphActivity activity){this.activity=activity;}
    @Override public void onClick(View v){OptionChainBubbleGraphActivity.onBubbleGraphTap(activity,v);}
}
