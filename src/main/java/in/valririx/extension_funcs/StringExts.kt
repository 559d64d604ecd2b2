/*
 * Small helpers for logging where a call came from, rendering HTML into text, and rounding numbers
 * by going through a formatted string.
 */
package `in`.valririx.extension_funcs

import android.text.Spanned
import android.widget.TextView
import androidx.core.text.HtmlCompat
import java.util.Locale

fun Any.getCallerLocation(): String {
    // Reads index 3 of the current thread's stack trace and formats its file and line, e.g.
    // "(HomeActivity.kt:42)".
    val ste: StackTraceElement = Thread.currentThread().stackTrace[3]
    return "(" + ste.fileName + ":" + ste.lineNumber + ")"
}

fun TextView.setHtmlText(string: String){
    this.text =  HtmlCompat.fromHtml(string, HtmlCompat.FROM_HTML_MODE_LEGACY)
}

fun Double?.roundToDecimals(decimals: Int): Double {
    val stringDecimals = String.format(Locale.ENGLISH, "%.${decimals}f", this)
    return stringDecimals.toDouble()
}

fun String.roundStringToDecimals(decimals: Int) : Double {
    val numItem = this.toDouble()
    return numItem.roundToDecimals(decimals)
}

fun String.toSpanned(): Spanned {
    return HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
}
