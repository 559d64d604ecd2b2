/*
 * Forwards each click, with the clicked view, to the static
 * OptionChainBubbleGraphActivity.onGraphClick for the activity given at construction.
 */
package in.valririx.activities;

import android.view.View;

public final class OptionChainBubbleGraphClickListener3 implements View.OnClickListener {
    public final OptionChainBubbleGraphActivity activity;

    public OptionChainBubbleGraphClickListener3(OptionChainBubbleGraphActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        OptionChainBubbleGraphActivity.onGraphClick(activity, view);
    }
}
