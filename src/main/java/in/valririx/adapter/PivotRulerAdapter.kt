/*
 * Lists PivotRulerModel rows, each with a header, a value and an optional LTP line. The value's
 * background is yellow when its number is below the threshold passed to the constructor and grey
 * otherwise.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import `in`.valririx.R
import `in`.valririx.model.PivotRulerModel

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.layout_detail_pivots.*

class PivotRulerAdapter(private var act: Activity,
                        private val arrayModel: ArrayList<PivotRulerModel>,
                        private var threshold: Double) :
        RecyclerView.Adapter<PivotRulerAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(arrayModel[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
                LayoutInflater.from(act).inflate(R.layout.layout_detail_pivots,
                        parent,
                        false)
        )
    }

    override fun getItemCount(): Int = arrayModel.size

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v),
            LayoutContainer {

        override val containerView: View?
            get() = itemView

        /**
         * The comparison is strictly less than. With a threshold of 100, a value of 99.5 gets the
         * yellow background and 100 gets the grey one.
         */
        private fun setStyleBg(item: Double): Int {
            return if (item < threshold) R.drawable.widget_yellow_smallbg
            else R.drawable.widget_grey_smallbg
        }

        fun bind(model: PivotRulerModel) {
            txtHeader.text = model.strHeader
            txtValue.text = model.strValue

            // A value that does not parse as a number is only logged, and its background is left
            // untouched, so a recycled row keeps the previous item's background.
            try {
                txtValue.setBackgroundResource(setStyleBg(model.strValue.toDouble()))
            } catch (ex: Exception) {
                Log.d("ColorUIPivot", "" + ex)
            }

            // The LTP text is set even when its line is hidden.
            if (!model.showLtp) {
                linLtp.visibility = View.GONE
            } else {
                linLtp.visibility = View.VISIBLE
            }
            txtLtp.text = model.ltpValue

        }
    }
}
