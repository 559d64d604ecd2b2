package in.valririx.adapter;

import android.view.View;

/**
 * Carries the position fixed at construction to bind$lambda$4; the Q variant calls bind$lambda$5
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
        OptionChainAdapter.ViewHolder.bind$lambda$4(holder, position, it);
    }
}
