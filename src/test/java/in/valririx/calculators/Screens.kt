package `in`.valririx.calculators

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import `in`.valririx.R
import org.robolectric.shadows.ShadowDialog

/** Lays the screen out as a phone would, so that lists bind their rows. */
fun Activity.layOut(): Activity {
    val root = window.decorView
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    root.layout(0, 0, 1080, 1920)
    return this
}

fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

/** The texts of every shown view with this id under parent, in screen order. */
fun texts(parent: View, id: Int): List<String> {
    val out = ArrayList<String>()
    fun walk(v: View) {
        if (v.visibility != View.VISIBLE) return
        if (v.id == id && v is TextView) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(parent)
    return out
}

/** The message of the app's message dialog shown last. */
fun lastDialogMessage(): String? =
    (ShadowDialog.getLatestDialog() as Dialog?)?.takeIf { it.isShowing }?.findViewById<TextView>(R.id.txtMessage)?.text?.toString()
