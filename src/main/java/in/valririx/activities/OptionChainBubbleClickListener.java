/*
 * Click listener that sends the bound bubble-graph activity and the clicked view to the static
 * bubble-click handler on OptionChainBubbleGraphActivity.
 */
package in.valririx.activities;

import android.view.View;

public final class OptionChainBubbleClickListener implements View.OnClickListener {
    public final OptionChainBubbleGraphActivity activity;
    public OptionChainBubbleClickListener(OptionChainBubbleGraphActivity activity) { this.activity = activity; }

    @Override public void onClick(View view) {
        OptionChainBubbleGraphActivity.onBubbleClick(activity, view);
    }
}
