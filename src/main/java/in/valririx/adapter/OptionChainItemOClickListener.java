package in.valririx.adapter;

import android.view.View;

/**
 * Carries the position fixed at construction to openCallsOiGraph; the Q variant calls openPutsOiGraph
 * instead.
 */
public final class OptionChainItemOClickListener implements View.OnClickListener {
    public final OptionChainAdapter.ViewHolder holder;
    public final int position;

    public OptionChainItemOClickListener(OptionChainAdapter.ViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        this.holder.openCallsOiGraph(this.position);
    }
}
