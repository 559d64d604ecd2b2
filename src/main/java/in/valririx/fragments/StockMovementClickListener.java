/*
 * Click listener that forwards each tap, with the clicked view, to the onRetryClick method of the
 * StockMovementFragment it holds.
 */
package in.valririx.fragments;

import android.view.View;

public final class StockMovementClickListener implements View.OnClickListener {
    public final StockMovementFragment fragment;

    public StockMovementClickListener(final StockMovementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        this.fragment.onRetryClick(view);
    }
}
