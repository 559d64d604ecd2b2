/*
 * Bubble-graph click listener that differs from its two siblings only in its target: the static
 * onBubbleGraphSwitch receives the activity and the view.
 */
package in.valririx.activities;

import android.view.View;

public final class OptionChainBubbleGraphThirdClickListener implements View.OnClickListener {
    public final OptionChainBubbleGraphActivity activity;
    public OptionChainBubbleGraphThirdClickListener(OptionChainBubbleGraphActivity activity){this.activity=activity;}
    @Override public void onClick(View v){OptionChainBubbleGraphActivity.onBubbleGraphSwitch(activity,v);}
}
