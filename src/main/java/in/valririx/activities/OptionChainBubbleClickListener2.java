/*
 * Sends each click, with the clicked view, to the static OptionChainBubbleGraphActivity.onClick,
 * together with the activity captured at construction.
 */
package in.valririx.activities;

import android.view.View;

public final class OptionChainBubbleClickListener2 implements View.OnClickListener {
    public final OptionChainBubbleGraphActivity activity;

    public OptionChainBubbleClickListener2(OptionChainBubbleGraphActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        OptionChainBubbleGraphActivity.onClick(activity, view);
    }
}
