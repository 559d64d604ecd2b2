/*
 * Lists FibAiModel ranges as text rows, reusing the same row_fib_point layout that
 * FibPointsAdapter inflates. Each holder sets its fixed look once in init: dark text, size 15,
 * left and vertically centred, and the divider hidden. bind then writes the range text and picks
 * the colors from the row's isDenseRange flag together with the adapter-wide isHighlight flag.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.custom_views.MyTextViewRegular
import `in`.valririx.model.FibAiModel
import kotlinx.android.extensions.LayoutContainer

class FibPointsResultsAdapter(
    val act: Activity, private val arrayFibPointsResults: ArrayList<FibAiModel>,
    val isHighlight: Boolean
) :
    RecyclerView.Adapter<FibPointsResultsAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(arrayFibPointsResults[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(act).inflate(R.layout.row_fib_point, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = arrayFibPointsResults.size

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v), LayoutContainer {
        override val containerView: View?
            get() = itemView

        private val tvRange: MyTextViewRegular = v.findViewById(R.id.In)

        init {
            tvRange.setTextColor(
                ContextCompat.getColor(
                    act,
                    R.color.blackTextColor
                )
            )
            tvRange.textSize = 15F
            // Adding the two Gravity flags gives the same value as combining them with a bitwise
            // or, because their bits do not overlap.
            tvRange.gravity = Gravity.LEFT + Gravity.CENTER_VERTICAL

            // The divider is hidden here once and never shown again in bind, so no row in this
            // list has a divider.
            v.findViewById<View>(R.id.Ls).visibility = View.GONE
        }

        fun bind(model: FibAiModel) {
            // The text is lowerLimit and higherLimit joined by " ~ ", so 10.5 and 12.0 give "10.5
            // ~ 12.0".
            tvRange.text = model.lowerLimit.toString() + " ~ " + model.higherLimit.toString()
            if (model.isDenseRange) {
                // Dense ranges get light_green text when the adapter was built with isHighlight
                // true and textColorRed text otherwise, each with its own fixed background.
                if (isHighlight) {
                    tvRange.setTextColor(
                        ContextCompat.getColor(
                            act,
                            R.color.light_green
                        )
                    )
                    tvRange.setBackgroundColor(Color.parseColor("#224CAF50"))
                } else {
                    tvRange.setTextColor(
                        ContextCompat.getColor(
                            act,
                            R.color.textColorRed
                        )
                    )
                    tvRange.setBackgroundColor(Color.parseColor("#22F44336"))
                }
            } else {
                // Non-dense rows reset both colors explicitly because holders are recycled;
                // without this, a row last bound to a dense range would keep its green or red
                // styling.
                tvRange.setTextColor(
                    ContextCompat.getColor(
                        act,
                        R.color.blackTextColor
                    )
                )
                tvRange.setBackgroundColor(Color.parseColor("#FFFFFF"))
            }
        }

    }
}
