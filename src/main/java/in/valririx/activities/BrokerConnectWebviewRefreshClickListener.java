package in.valririx.activities;

import android.view.View;

/**
 * Each click forwards the view and captured activity to onRefreshClick; no other state.
 */
public final class BrokerConnectWebviewRefreshClickListener implements View.OnClickListener {
   public final BrokerConnectWebview activity;

   public BrokerConnectWebviewRefreshClickListener(BrokerConnectWebview activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      BrokerConnectWebview.onRefreshClick(this.activity, view);
   }
}
