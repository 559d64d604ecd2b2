package in.valririx.activities;

import android.view.View;

/**
 * Each click forwards the view and captured activity to onCloseClick; no other state.
 */
public final class BrokerConnectWebviewCloseClickListener implements View.OnClickListener {
   public final BrokerConnectWebview activity;

   public BrokerConnectWebviewCloseClickListener(BrokerConnectWebview activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      BrokerConnectWebview.onCloseClick(this.activity, view);
   }
}
