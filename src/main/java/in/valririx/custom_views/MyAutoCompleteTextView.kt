/*
 * An auto-complete text field whose typeface is set from CustomFont.loadRubikRegular2 when it is
 * constructed; applyFont can be called again to reapply it.
 */
package `in`.valririx.custom_views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import `in`.valririx.custom.CustomFont

class MyAutoCompleteTextView(context: Context, attrs: AttributeSet) : AppCompatAutoCompleteTextView(context, attrs) {

    init {
        applyFont()
    }

    fun applyFont() {
        val assets = context.assets
        typeface = CustomFont.loadRubikRegular2(assets)
    }
}
