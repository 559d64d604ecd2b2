/*
 * Pairs an image URL with optional styled text, both defaulted.
 */
package `in`.valririx.model

import android.text.Spanned

data class TermExampleModel(
    var imageUrl: String = "",
    var spanContent: Spanned? = null

)
