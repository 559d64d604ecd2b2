/*
 * A text view that, during construction, sets its typeface to the one CustomFont.loadRubikMedium
 * returns for the context's asset manager.
 */
package `in`.valririx.custom_views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import `in`.valririx.custom.CustomFont

class MyTextViewBold(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs) {

    init {
        applyBoldFont()
    }

    fun applyBoldFont() {
        val typeFace = CustomFont.loadRubikMedium(context.assets)
        setTypeface(typeFace)
    }

}
