/*
 * Shows a list of Double values in a RecyclerView, one row_fib_point row per value, indexing
 * straight into the given list. Each holder styles its row by its own adapter position rather than
 * by the value: the first six rows are drawn as percentages and every later row as a plain number.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.custom_views.MyTextViewRegular
import kotlinx.android.extensions.LayoutContainer

class FibPointsAdapter(val act: Activity, private val arrayFibPoints: ArrayList<Double>) :
    RecyclerView.Adapter<FibPointsAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(arrayFibPoints[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(act).inflate(R.layout.row_fib_point, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = arrayFibPoints.size

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v), LayoutContainer {
        override val containerView: View?
            get() = itemView

        private val tvPoint: MyTextViewRegular = v.findViewById(R.id.In)
        private val viewDivider: View = v.findViewById(R.id.Ls)

        fun bind(point: Double) {
            val context = act
            val adapterPosition = adapterPosition
            var isPercent = false
            // Positions 0 through 5 count as percent rows, so position 5 is a percent row and
            // position 6 is not.
            if (adapterPosition <= 5) {
                isPercent = true
            }
            val textColor = ContextCompat.getColor(context,
                if (isPercent)
                    R.color.colorAccent
                else
                    android.R.color.white
            )
            tvPoint.setBackgroundColor(textColor)
            val textColor2 =
                ContextCompat.getColor(
                        act,
                        if (isPercent)
                            android.R.color.white
                        else
                            R.color.blackTextColor
                    )
                    tvPoint.setTextColor(textColor2)
            // Percent rows add a % sign after Double.toString, so 61.8 shows as 61.8% on a percent
            // row and as 61.8 on any other row.
            tvPoint.text = if (isPercent) "${point}%" else point.toString()
            // The divider is hidden at position 0 and at every multiple of 6 (6, 12, ...), so it
            // shows between rows inside each block of six but not where a new block starts.
            viewDivider.visibility = if (this.adapterPosition == 0 || this.adapterPosition % 6 == 0) View.GONE else View.VISIBLE
        }
    }
}
