/*
 * Looks up the child with id R.id.wg inside the holder's container view on every click and makes
 * it visible. Nothing here hides it again, so repeated clicks leave it shown.
 */
package in.valririx.adapter;

import in.valririx.R;
import android.view.View;

/**
 * Runs, on each call: holder.getContainerView().findViewById(R.id.wg).setVisibility(View.VISIBLE);
 */
public final class AdvanceStockFilterClickListener implements View.OnClickListener {
    public final AdvanceStockFilterMainAdapter.ViewHolder holder;

    public AdvanceStockFilterClickListener(AdvanceStockFilterMainAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View it) {
        holder.getContainerView().findViewById(R.id.wg).setVisibility(View.VISIBLE);
    }
}
