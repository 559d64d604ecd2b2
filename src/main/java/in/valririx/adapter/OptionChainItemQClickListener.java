/*
 * Calls openPutsOiGraph on the stored ViewHolder with the position fixed at construction, rather
 * than a position read when the click happens.
 */
package in.valririx.adapter;

import android.view.View;

public final class OptionChainItemQClickListener implements View.OnClickListener {
    public final OptionChainAdapter.ViewHolder holder;
    public final int position;

    public OptionChainItemQClickListener(OptionChainAdapter.ViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.holder.openPutsOiGraph(this.position);
    }
}
