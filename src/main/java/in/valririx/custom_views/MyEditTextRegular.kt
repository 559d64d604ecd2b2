/*
 * An edit text that, during construction, sets its typeface to the one
 * CustomFont.loadRubikRegular2 returns for the context's asset manager.
 */
package `in`.valririx.custom_views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import `in`.valririx.custom.CustomFont

class MyEditTextRegular(context: Context, attrs: AttributeSet): AppCompatEditText(context, attrs) {

    init {
        applyRegularFont()
    }

    fun applyRegularFont() {
        val typeFace = CustomFont.loadRubikRegular2(context.assets)
        setTypeface(typeFace)
    }

}
