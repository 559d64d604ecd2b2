package in.valririx.activities;

import android.view.View;

/**
 * Each click forwards the view and captured activity to onBackClick; no other state.
 */
public final class BrokerConnectWebviewFirstClickListener implements View.OnClickListener {
   public final BrokerConnectWebview activity;

   public BrokerConnectWebviewFirstClickListener(BrokerConnectWebview activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      BrokerConnectWebview.onBackClick(this.activity, view);
   }
}
