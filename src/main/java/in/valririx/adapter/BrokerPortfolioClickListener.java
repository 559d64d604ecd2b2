/*
 * Calls cycleMode on the stored BrokerPortfolioAdapter each time the view is clicked. The clicked
 * view itself is not used.
 */
package in.valririx.adapter;

import android.view.View;

public final class BrokerPortfolioClickListener implements View.OnClickListener {
    public final BrokerPortfolioAdapter adapter;

    public BrokerPortfolioClickListener(BrokerPortfolioAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        adapter.cycleMode();
    }
}
