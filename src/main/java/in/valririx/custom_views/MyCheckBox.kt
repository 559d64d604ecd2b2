/*
 * A checkbox given the CustomFont.loadRubikRegular2 typeface from the app's assets at
 * construction; applyFont reapplies it.
 */
package `in`.valririx.custom_views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import `in`.valririx.custom.CustomFont

class MyCheckBox(context: Context, attrs: AttributeSet) : AppCompatCheckBox(context, attrs) {

    init {
        applyFont()
    }

    fun applyFont() {
        val assets = context.assets
        typeface = CustomFont.loadRubikRegular2(assets)
    }
}
