/*
 * A button given the CustomFont.loadRubikMedium typeface from the app's assets at construction;
 * applyFont reapplies it.
 */
package `in`.valririx.custom_views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import `in`.valririx.custom.CustomFont

class MyButtonBold(context: Context, attrs: AttributeSet) : AppCompatButton(context, attrs) {

    init {
        applyFont()
    }

    fun applyFont() {
        val assets = context.assets
        typeface = CustomFont.loadRubikMedium(assets)
    }
}
