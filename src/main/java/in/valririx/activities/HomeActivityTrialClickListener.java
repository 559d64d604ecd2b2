/*
 * Stateless click handler; each click hands only the view to
 * BrokerAccessTokenCallback.onNoOpClick.
 */
package in.valririx.activities;

import android.view.View;

public final class HomeActivityTrialClickListener implements View.OnClickListener {
   @Override
   public final void onClick(View view) {
      BrokerAccessTokenCallback.onNoOpClick(view);
   }
}
