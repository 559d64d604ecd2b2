package `in`.valririx.dialogs

import android.view.View
import android.widget.TextView
import `in`.valririx.R

// Shows the picked value in the label view.
internal class LabelTextSetter(private val view: View) :  Function1<String, Unit> {
    /**
     * Looks the label up on every call and overwrites any text it held.
     */
    public override operator fun invoke(it: String) {
        val textView_label = view.findViewById<TextView>(R.id.cj)
        textView_label.setText(it)
    }
}
