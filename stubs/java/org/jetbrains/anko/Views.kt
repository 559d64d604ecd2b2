// Stand-in for Anko (org.jetbrains.anko, not on Maven Central): the view properties the app sets,
// TextView.textColor, View.backgroundColor and View.backgroundResource. The app only sets them;
// textColor reads the current text colour, backgroundColor the colour of a plain colour background
// (0 otherwise), and backgroundResource cannot be read back, so its getter throws.
package org.jetbrains.anko

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

var View.backgroundColor: Int
    get() = (background as? ColorDrawable)?.color ?: 0
    set(value) = setBackgroundColor(value)

var View.backgroundResource: Int
    get() = throw UnsupportedOperationException("backgroundResource has no getter")
    set(value) = setBackgroundResource(value)
