package in.valririx.activities;

import android.view.View;

/**
 * Each click loads the broker's connect page again in the captured activity; no other state.
 */
public final class BrokerConnectWebviewRefreshClickListener implements View.OnClickListener {
   public final BrokerConnectWebview activity;

   public BrokerConnectWebviewRefreshClickListener(BrokerConnectWebview activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.initConnection();
   }
}
