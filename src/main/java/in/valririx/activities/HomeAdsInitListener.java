/*
 * Stateless completion callback for Google Mobile Ads initialization. The InitializationStatus is
 * handed unchanged to the static HomeActivity.onAdsInitialized.
 */
package in.valririx.activities;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class HomeAdsInitListener implements OnInitializationCompleteListener {
   @Override
   public final void onInitializationComplete(InitializationStatus status) {
      HomeActivity.onAdsInitialized(status);
   }
}
