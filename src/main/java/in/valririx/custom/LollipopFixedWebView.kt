/*
 * WebView that, below Android M, is built on a context made from a new, empty Configuration. From
 * M on, it uses the given context unchanged.
 */
package `in`.valririx.custom

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView

class LollipopFixedWebView(context: Context, attrs: AttributeSet) : WebView(ensureContext(context), attrs) {

    companion object {
        private fun ensureContext(context: Context) : Context {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return context.createConfigurationContext(Configuration())
            }
            return context
        }
    }
}
