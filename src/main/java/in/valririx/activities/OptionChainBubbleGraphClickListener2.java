/*
 * Passes each click, with the stored activity and the clicked view, to the static
 * OptionChainBubbleGraphActivity.handleClick, which decides the action.
 */
package in.valririx.activities;

import android.view.View;

public final class OptionChainBubbleGraphClickListener2 implements View.OnClickListener {
    public final OptionChainBubbleGraphActivity activity;

    public OptionChainBubbleGraphClickListener2(OptionChainBubbleGraphActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        OptionChainBubbleGraphActivity.handleClick(this.activity, view);
    }
}
