/*
 * Stateless WebView callback; each received value is cast to String and passed on.
 */
package in.valririx.activities;

import android.webkit.ValueCallback;

public final class TradingViewValueCallback implements ValueCallback {
   @Override
   public final void onReceiveValue(Object value) {
      TradingViewActivity$initWebView$1.onReceiveValue((String)value);
   }
}
