/*
 * A checkbox that, while it is being constructed, replaces its typeface with whatever
 * CustomFont.loadRubikRegular returns for the context's assets.
 */
package `in`.valririx.custom_views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import `in`.valririx.custom.CustomFont

class MyCheckBoxGoogleFont(context: Context, attrs: AttributeSet): AppCompatCheckBox(context, attrs) {

    init {
        applyGoogleFont()
    }

    fun applyGoogleFont() {
        val typeFace = CustomFont.loadRubikRegular(context.assets)
        setTypeface(typeFace)
    }

}
