/*
 * Calls openStrikeGraph on the stored OptionChainAdapter.ViewHolder on each click. Unlike the O
 * and Q listeners, it carries no position.
 */
package in.valririx.adapter;

import android.view.View;

public final class OptionChainItemPClickListener implements View.OnClickListener {
    public final OptionChainAdapter.ViewHolder holder;

    public OptionChainItemPClickListener(OptionChainAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View it) {
        this.holder.openStrikeGraph();
    }
}
