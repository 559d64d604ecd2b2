/*
 * Once a page whose URL contains targetUrl finishes loading, runs a script that waits for
 * tvWidget's chart to be ready. The script then forwards each interval change to
 * ApplicationBridge.onIntervalChanged. Both lateinit fields must be set before any page finishes
 * loading.
 */
package `in`.valririx.activities

import android.webkit.WebView
import android.webkit.WebViewClient

class TradingViewWebViewClient : WebViewClient() {
    lateinit var webView: WebView
    lateinit var targetUrl: String

    companion object {
        private fun handleScript(script: String?) {}
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)

        if (!url!!.contains(targetUrl)) {
            return
        }

        webView.evaluateJavascript(
            """
                    tvWidget.onChartReady(function() {
                        tvWidget.chart().onIntervalChanged().subscribe(
                            null,
                            function(interval) {
                                ApplicationBridge.onIntervalChanged(interval);
                            }
                        );
                    });
                """
        ) { handleScript(it) }
    }
}
