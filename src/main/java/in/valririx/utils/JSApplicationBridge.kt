package `in`.valririx.utils

import android.content.Context
import android.webkit.JavascriptInterface
import android.widget.Toast

class JSApplicationBridge {
    private val context: Context? = null
    /**
     * Callable from page JavaScript once this object is added to a WebView.
     */
    @JavascriptInterface
    fun onIntervalChanged(newInterval: String){
        Toast.makeText(context,"New chart widget interval is $newInterval", Toast.LENGTH_SHORT).show()
    }
}
