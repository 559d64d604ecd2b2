/*
 * Click handler that passes the captured HomeActivity and the clicked view to
 * BrokerAccessTokenCallback.onRefreshClick. It holds no other state.
 */
package in.valririx.activities;

import android.view.View;

public final class HomeActivityClickListener implements View.OnClickListener {
   public final HomeActivity activity;

   public HomeActivityClickListener(HomeActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      BrokerAccessTokenCallback.onRefreshClick(this.activity, view);
   }
}
