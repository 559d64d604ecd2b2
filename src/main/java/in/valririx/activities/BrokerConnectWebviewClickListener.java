/*
 * Sends each click to the static delegateClearAndGoBack helper on BrokerConnectWebview, passing
 * both the stored activity and the clicked view.
 */
package in.valririx.activities;

import android.view.View;

public final class BrokerConnectWebviewClickListener implements View.OnClickListener {
    public final BrokerConnectWebview activity;

    public BrokerConnectWebviewClickListener(BrokerConnectWebview activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BrokerConnectWebview.delegateClearAndGoBack(this.activity, view);
    }
}
