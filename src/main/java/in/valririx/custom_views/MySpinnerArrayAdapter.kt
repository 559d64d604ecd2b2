/*
 * An ArrayAdapter for spinners that, when firstItemIsHint is true, treats position 0 as a hint.
 * That row cannot be selected in the dropdown and gets its own text color there. When the flag is
 * false, rows keep the base adapter's behavior.
 */
package `in`.valririx.custom_views

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import `in`.valririx.R

class MySpinnerArrayAdapter(
    theContext: Context,
    resource: Int,
    objects: List<Any>,
    private val firstItemIsHint: Boolean = true
): ArrayAdapter<Any>(theContext, resource, objects) {

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent)
        // The safe-call below skips coloring when the row view is null.
        val textView = view as TextView?
        if (firstItemIsHint) {
            if (position > 0) {
                // Non hint items
                textView?.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
            } else {
                // Hint item
                textView?.setTextColor(ContextCompat.getColor(context, R.color.main_text_color_green))
            }
        }
        return view
    }

    /**
     * With a hint, only positions 1 and up can be chosen. For example, position 0 returns false
     * and position 2 returns true.
     */
    override fun isEnabled(position: Int): Boolean {
        return if (firstItemIsHint) {
            position > 0
        } else {
            true
        }
    }

}
