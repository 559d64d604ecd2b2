/*
 * Span that draws and measures its text with a given Typeface rather than the family passed to
 * TypefaceSpan. It fakes any bold or italic that the text already had but the new typeface lacks.
 */
package `in`.valririx.custom

import android.annotation.SuppressLint
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

@SuppressLint("ParcelCreator")
class CustomTypefaceSpan(family: String, newType: Typeface) :
    TypefaceSpan(family) {
    private val typeface: Typeface

    private fun applyTypeface(paint: Paint, typeface: Typeface) {
        val oldStyle: Int
        val old = paint.typeface
        oldStyle = old?.style ?: 0
        // Keeps the style bits the old typeface had that the new one lacks. For example, old
        // BOLD_ITALIC with new ITALIC leaves only BOLD, so fake bold is set and no skew is
        // applied.
        val fake = oldStyle and typeface.style.inv()
        if (fake and Typeface.BOLD != 0) {
            paint.isFakeBoldText = true
        }
        if (fake and Typeface.ITALIC != 0) {
            paint.textSkewX = -0.25f
        }
        paint.typeface = typeface
    }

    override fun updateDrawState(ds: TextPaint) {
        applyTypeface(ds, typeface)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyTypeface(paint, typeface)
    }

    init {
        typeface = newType
    }
}
