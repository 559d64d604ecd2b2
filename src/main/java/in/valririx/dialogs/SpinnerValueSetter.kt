/*
 * Writes a value picked in a spinner dialog into one of the fragment's rootView text views, chosen
 * by type. Type 1 and every type not matched below set the text unchanged. Type 2 appends a
 * percent sign. Type 4 also sets a prefix label that depends on the picked range.
 */
package `in`.valririx.dialogs

import android.widget.TextView
import `in`.valririx.R

// Writes the value picked in a spinner dialog into the field selected by type.
internal class SpinnerValueSetter(private val type: Int, private val frag: OptionsScreenerFilterDialogFrag) :  Function1<String, Unit> {
    public override operator fun invoke(it: String) {
        when (type) {
            1 -> {
                val textView = frag.rootView.findViewById<TextView>(R.id.Xc)
                textView.setText(it)
            }
            2 -> {
                val textView_percen = frag.rootView.findViewById<TextView>(R.id.Ve)
                // The screener_value_none text is shown unchanged; any other value gets a trailing
                // percent sign, so "5" becomes "5%".
                textView_percen.setText(if (it == frag.requireContext().getString(R.string.screener_value_none)) {
                    frag.requireContext().getString(R.string.screener_value_none)
                } else {
                    "${it}%"
                })
            }
            4 -> {
                val textView_doub = frag.rootView.findViewById<TextView>(R.id.c)
                textView_doub.setText(if (it == frag.requireContext().getString(R.string.screener_value_none)) {
                    frag.requireContext().getString(R.string.screener_value_none)
                } else {
                    it
                })
                val textView_p = frag.rootView.findViewById<TextView>(R.id.B)
                // Prefix for the lot value: "None" clears it, "1000" gets lot_size_upto, the two
                // bounded ranges get "~", and any other text, such as "20000", gets
                // lot_size_above.
                val const = when (it) {
                    "None" -> {
                        ""
                    }
                    "1000" -> {
                        frag.getString(R.string.lot_size_upto)
                    }
                    "1000 to 5000" -> {
                        "~"
                    }
                    "5000 to 20000" -> {
                        "~"
                    }
                    else -> {
                        frag.getString(R.string.lot_size_above)
                    }
                }
                textView_p.setText(const)
            }
            else -> {
                // Reached for type 3 and for any type other than 1, 2 or 4.
                val textView_perce = frag.rootView.findViewById<TextView>(R.id.ft)
                textView_perce.setText(it)
            }
        }
    }
}
