package `in`.valririx.extension_funcs

import android.text.Spanned
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.google.android.material.textfield.TextInputLayout

// hide() keeps the view's space (INVISIBLE); gone(), setGone() and hideView() remove it (GONE).

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.INVISIBLE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.setGone() {
    visibility = View.GONE
}

fun View.showView() {
    visibility = View.VISIBLE
}

fun View.hideView() {
    visibility = View.GONE
}

fun View.setVisible(visible: Boolean = true) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.setViewVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.showIf(condition: Boolean) {
    visibility = if (condition) View.VISIBLE else View.GONE
}

fun View.setCheckBoxVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.isGone(): Boolean = visibility == View.GONE

val View.isVisible: Boolean
    get() = visibility == View.VISIBLE

val View.isInvisible: Boolean
    get() = visibility == View.INVISIBLE

// An error text view shows the message; hiding removes it from the layout.
fun showError(view: TextView, msg: String) {
    view.text = msg
    view.visibility = View.VISIBLE
}

fun hideError(view: TextView) {
    view.visibility = View.GONE
}

fun clearError(inp: TextInputLayout) {
    inp.error = null
    inp.isErrorEnabled = false
}

fun String.toHtmlSpanned(): Spanned {
    return HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
}

/** A number text such as an index value, which the servers write with thousands separators ("22,231.65"). */
fun String.toRoundedDouble(decimals: Int): Double {
    return this.replace(",", "").toDouble().roundToDecimals(decimals)
}

fun Double.roundOff(decimals: Int): Double {
    return this.roundToDecimals(decimals)
}

fun Double.roundTo(decimals: Int): Double {
    return this.roundToDecimals(decimals)
}
