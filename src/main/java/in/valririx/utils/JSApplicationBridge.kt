package `in`.valririx.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.widget.Toast

class JSApplicationBridge(private val context: Context) {
    /**
     * Callable from page JavaScript once this object is added to a WebView.
     */
    @JavascriptInterface
    fun onIntervalChanged(newInterval: String){
        // Page script calls in on the web view's own thread, so the toast is shown from the main one.
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(context,"New chart widget interval is $newInterval", Toast.LENGTH_SHORT).show()
        }
    }
}
