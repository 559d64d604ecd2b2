/*
 * Forwards each click, with the clicked view, to the static
 * OptionChainBubbleGraphActivity.onInfoClick for the activity held since construction.
 */
package in.valririx.activities;

import android.view.View;

public final class OptionChainBubbleGraphClickListenerTwo implements View.OnClickListener {
    public final OptionChainBubbleGraphActivity activity;

    public OptionChainBubbleGraphClickListenerTwo(OptionChainBubbleGraphActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        OptionChainBubbleGraphActivity.onInfoClick(activity, view);
    }
}
