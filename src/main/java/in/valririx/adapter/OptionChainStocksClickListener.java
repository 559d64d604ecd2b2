/*
 * Passes the symbol captured at construction to the adapter's onItemClick callback on every click.
 * The clicked view is not used.
 */
package in.valririx.adapter;

import android.view.View;

public final class OptionChainStocksClickListener implements View.OnClickListener {
    public final String symbol;
    public final OptionChainStocksListAdapter adapter;

    public OptionChainStocksClickListener(String symbol, OptionChainStocksListAdapter adapter) {
        this.symbol = symbol;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View it) {
        adapter.getOnItemClick().invoke(symbol);
    }
}
