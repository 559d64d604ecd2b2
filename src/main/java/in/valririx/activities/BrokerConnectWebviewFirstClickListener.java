package in.valririx.activities;

import android.view.View;

/**
 * Each click goes back from the captured activity; no other state.
 */
public final class BrokerConnectWebviewFirstClickListener implements View.OnClickListener {
   public final BrokerConnectWebview activity;

   public BrokerConnectWebviewFirstClickListener(BrokerConnectWebview activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.onBackPressed();
   }
}
