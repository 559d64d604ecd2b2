/*
 * WebView download listener that forwards each download request to the static
 * WebViewActivity.startDownload.
 */
package in.valririx.activities;

import android.webkit.DownloadListener;

public final class WebViewDownloadListener implements DownloadListener {
    public final WebViewActivity activity;

    public WebViewDownloadListener(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override // android.webkit.DownloadListener
    public final void onDownloadStart(String str, String str2, String str3, String str4, long j) {
        // The url, user agent, content disposition, MIME type and content length from the WebView
        // are passed on unchanged, in that order.
        WebViewActivity.startDownload(this.activity, str, str2, str3, str4, j);
    }
}
