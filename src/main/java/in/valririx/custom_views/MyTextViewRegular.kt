/*
 * A text view that, during construction, sets its typeface to the one CustomFont.loadRubikRegular2
 * returns for the context's asset manager.
 */
package `in`.valririx.custom_views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import `in`.valririx.custom.CustomFont

class MyTextViewRegular(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs) {

    init {
        applyRegularFont()
    }

    fun applyRegularFont() {
        val typeFace = CustomFont.loadRubikRegular2(context.assets)
        setTypeface(typeFace)
    }

}
