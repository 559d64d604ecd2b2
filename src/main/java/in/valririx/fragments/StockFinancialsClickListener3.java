/*
 * Routes each click and its view to onActivityListClick on the StockFinancialsFragment captured
 * when the listener was created.
 */
package in.valririx.fragments;

import android.view.View;

public final class StockFinancialsClickListener3 implements View.OnClickListener {
    public final StockFinancialsFragment fragment;

    public StockFinancialsClickListener3(StockFinancialsFragment stockFinancialsFragment) {
        this.fragment = stockFinancialsFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onActivityListClick(view);
    }
}
