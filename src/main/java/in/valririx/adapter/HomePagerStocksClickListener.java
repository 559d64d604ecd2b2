/*
 * Reports the position fixed at construction to the adapter's onViewAllClick callback each time
 * the view is clicked. The clicked view is not used.
 */
package in.valririx.adapter;

import android.view.View;

public final class HomePagerStocksClickListener implements View.OnClickListener {
    public final HomePagerStocksAdapter adapter;
    public final int position;

    public HomePagerStocksClickListener(HomePagerStocksAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        adapter.getOnViewAllClick().invoke(position);
    }
}
