/*
 * Shows FiiDiiModel records as rows of date, category, buy, sell and net amounts, all taken as
 * ready-formatted strings. The isDaily flag, fixed for the whole adapter, picks whether the date
 * column shows the model's date or its month name and year. bind also hides the last row's divider
 * and colors the net amount's background by whether the value is negative.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.custom_views.MyTextViewBold
import `in`.valririx.model.FiiDiiModel
import kotlinx.android.extensions.LayoutContainer

class FiiDiiAdapter(val act: Activity, private val arrayFiiDiiModel: ArrayList<FiiDiiModel>, val isDaily: Boolean) :
    RecyclerView.Adapter<FiiDiiAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(arrayFiiDiiModel[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(act).inflate(R.layout.row_fii_dii, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = arrayFiiDiiModel.size

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v), LayoutContainer {
        override val containerView: View?
            get() = itemView

        private val tvDate: MyTextViewBold = v.findViewById(R.id.sn)
        private val tvCategory: MyTextViewBold = v.findViewById(R.id.Um)
        private val tvBuyAmt: MyTextViewBold = v.findViewById(R.id.Jm)
        private val tvSellAmt: MyTextViewBold = v.findViewById(R.id.xq)
        private val tvNetAmt: MyTextViewBold = v.findViewById(R.id.Wo)
        private val viewDivider: View = v.findViewById(R.id.Ls)

        fun bind(model: FiiDiiModel) {
            // Monthly rows join monthName and year with a single space.
            tvDate.text = if (isDaily) model.date else  model.monthName + " " + model.year
            tvCategory.text = model.category
            tvBuyAmt.text = model.buyAmt
            tvSellAmt.text = model.sellAmt
            tvNetAmt.text = model.netAmt
            // Only the last row loses its divider: with 5 items, position 4 has none and positions
            // 0 to 3 keep theirs.
            viewDivider.visibility = if(adapterPosition == arrayFiiDiiModel.size - 1) View.GONE else View.VISIBLE

            if (isDaily) {
                tvDate.text = model.date
            } else {
                val strDate = model.monthName + " " + model.year
            }

            // The sign test is a text check: any "-" in the trimmed netAmt, such as "-120.5",
            // picks red, and anything else, such as "300", picks light_green. If getColor throws,
            // the exception is caught and the background keeps whatever color it had before.
            try {
                tvNetAmt.setBackgroundColor(
                    ContextCompat.getColor(
                        act,
                        if (model.netAmt.trim().contains("-")) R.color.red else R.color.light_green
                    )
                )
            } catch (ex: Exception) {

            }
        }
    }
}
