/*
 * Shows a list of title strings as tappable rows and hands each tap to the hosting activity.
 * onCreateViewHolder inflates a row, and onBindViewHolder passes the string to ViewHolder.bind,
 * which sets the title, runs the first-appearance scale animation, hides the divider on the last
 * row and toggles the icon. The flags showIcon, isCall and isPut are fixed at construction and
 * only affect display and the values passed on a tap.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.activities.CalculatorListActivity
import `in`.valririx.activities.IndexOiPcrActivity
import `in`.valririx.activities.StatisticsListActivity
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.row_option_index_oi.*

class OptionIndexOiAdapter(private val act: Activity,
                           private val arrayOptionModel: ArrayList<String>,
                           private val showIcon: Boolean = true,
                           private val isCall: Boolean = true,
                           private val isPut: Boolean = true
) : RecyclerView.Adapter<OptionIndexOiAdapter.ViewHolder>() {
    // Highest position animated so far. Starting at -1 lets position 0 animate, and rows scrolled
    // back into view are not animated again.
    private var lastPosition = -1
    // Duration in milliseconds for the next animated row, shared by every row of this adapter.
    private var animationDuration = 600

    // Scales in rows the first time they appear, each one a little slower until the duration wraps around
    private fun startScaleAnimation(view: View, position: Int) {
        if (position > lastPosition) {
            val anim = ScaleAnimation(
                    0.0f, 1.0f, 0.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f)
            anim.duration = animationDuration.toLong()
            view.startAnimation(anim)
            lastPosition = position
            // Example: rows 0 to 9 get 600, 700, ... 1500 ms. After row 9 the value becomes 1600,
            // which exceeds 1500 and resets, so row 10 gets 600 again.
            animationDuration += 100
            if(animationDuration > 1500) {
                animationDuration = 600
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(arrayOptionModel[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(act).inflate(R.layout.row_option_index_oi, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return arrayOptionModel.size
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener, LayoutContainer {

        override val containerView: View
            get() = itemView

        init {
            // Registered once per holder. Because holders are recycled, onClick reads
            // adapterPosition at tap time instead of a position saved at bind.
            rowLayout.setOnClickListener(this)
        }

        fun bind(strTitle: String) {
            txtTitle.text = strTitle
            startScaleAnimation(itemView, adapterPosition)
            // Only the last item drops its divider. With 5 items, that is the row at position 4.
            viewDivider.visibility = if (adapterPosition == arrayOptionModel.size - 1) View.GONE else View.VISIBLE
            imgIcon.visibility = if (showIcon) View.VISIBLE else View.GONE
        }

        override fun onClick(view: View) {
            if (view.id == R.id.rowLayout) {
                // Each host type gets a different call, and with any other activity the tap does
                // nothing.
                if (act is IndexOiPcrActivity) {
                    act.openOiChart(isCall, arrayOptionModel[adapterPosition], isPut)
                } else if (act is CalculatorListActivity) {
                    act.openCalculator(arrayOptionModel[adapterPosition])
                } else if (act is StatisticsListActivity) {
                    act.openStatistic(arrayOptionModel[adapterPosition], adapterPosition, isCall)
                }
            }
        }
    }
}
