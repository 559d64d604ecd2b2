/*
 * A text view that, during construction, replaces its typeface with the one
 * CustomFont.loadRubikRegular3 returns for the context's asset manager.
 */
package `in`.valririx.custom_views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import `in`.valririx.custom.CustomFont

class MyTextViewRegularGoogle(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs) {

    init {
        applyRegularGoogleFont()
    }

    fun applyRegularGoogleFont() {
        val typeFace = CustomFont.loadRubikRegular3(context.assets)
        setTypeface(typeFace)
    }

}
