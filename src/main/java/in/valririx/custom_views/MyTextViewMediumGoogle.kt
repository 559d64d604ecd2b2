/*
 * A text view that, during construction, replaces its typeface with the one
 * CustomFont.loadRubikRegular returns for the context's asset manager.
 */
package `in`.valririx.custom_views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import `in`.valririx.custom.CustomFont

class MyTextViewMediumGoogle(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs) {

    init {
        applyMediumGoogleFont()
    }

    fun applyMediumGoogleFont() {
        val typeFace = CustomFont.loadRubikRegular(context.assets)
        setTypeface(typeFace)
    }

}
