/*
 * Logs a help-button click message whenever its companion onClicked function is called.
 */
package `in`.valririx.utils

import android.util.Log
import android.webkit.JavascriptInterface

interface AndroidJSInterface {
    companion object {
        @JavascriptInterface
        fun onClicked(){
            Log.d("AndroidJSInterface","Help button clicked")
        }
    }
}
