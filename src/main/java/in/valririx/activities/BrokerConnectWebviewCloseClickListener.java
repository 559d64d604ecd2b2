package in.valririx.activities;

import android.view.View;

/**
 * Each click closes the captured activity; no other state.
 */
public final class BrokerConnectWebviewCloseClickListener implements View.OnClickListener {
   public final BrokerConnectWebview activity;

   public BrokerConnectWebviewCloseClickListener(BrokerConnectWebview activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.finish();
   }
}
