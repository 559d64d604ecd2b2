/*
 * A text view that, during construction, replaces its typeface with the one
 * CustomFont.loadRubikMedium2 returns for the context's asset manager.
 */
package `in`.valririx.custom_views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import `in`.valririx.custom.CustomFont

class MyTextViewBoldGoogle(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs) {

    init {
        applyBoldGoogleFont()
    }

    fun applyBoldGoogleFont() {
        val typeFace = CustomFont.loadRubikMedium2(context.assets)
        setTypeface(typeFace)
    }

}
