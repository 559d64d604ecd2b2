/*
 * Shows each StockTechnicalAnalysisModel as a row_screener_stocks_list row in a RecyclerView and
 * colours parts of it with simple text tests. onCreateViewHolder inflates a row, onBindViewHolder
 * passes the item at that position to ViewHolder.bind, and bind writes the model's strings into
 * the row's views. A tap on llMainPreview opens the stock detail page for the tapped item. The
 * list and both colours are fixed when the adapter is built. The colours are passed to
 * ContextCompat.getColor, so they must be colour resource ids.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.model.StockTechnicalAnalysisModel
import `in`.valririx.utils.MyUtils
import java.util.Locale
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.row_screener_stocks_list.*

class OptionsScreenerManageAdapter(
    private val act: Activity,
    private val items: List<StockTechnicalAnalysisModel>,
    private val positiveColor: Int,
    private val negativeColor: Int
) : RecyclerView.Adapter<OptionsScreenerManageAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener, LayoutContainer {

        /**
         * Returning itemView makes the synthetic view properties below look their views up inside
         * this row.
         */
        override val containerView: View?
            get() = itemView

        init {
            // The listener is set once per holder, not on every bind; onClick reads
            // adapterPosition at tap time, so a recycled holder opens the item it currently shows.
            llMainPreview.setOnClickListener(this)
        }

        fun bind(model: StockTechnicalAnalysisModel) {
            // Fields are shown exactly as the model holds them, with no formatting or parsing.
            tvStockName.text = model.strStockTitle
            tvAvgVolume.text = model.high
            tvThreeDayVolume.text = model.low
            tvFiftyTwoWeekMax.text = model.open
            tvFiftyTwoWeekMin.text = model.close
            tvAvgBuyQty.text = model.nr7
            tvAvgSellQty.text = model.gapUpGapDown
            tvPutCallRatio.text = model.bearishValue
            tvLastBuildupValue.text = model.avgVolume
            tvMaxOiChg.text = model.todayRangeValue

            // nr7 is trimmed of spaces and control characters, lowercased, then searched for
            // "yes": " Yes " gives positiveColor, while "No" or an empty string gives
            // negativeColor.
            tvAvgBuyQty.setTextColor(
                ContextCompat.getColor(
                    act,
                    if (model.nr7.trim { it <= ' ' }.lowercase(Locale.getDefault())
                            .contains("yes")
                    ) positiveColor else negativeColor
                )
            )

            // Same test as above with "gap up": "Gap Up" is positive; "Gap Down" or anything else
            // is negative.
            tvAvgSellQty.setTextColor(
                ContextCompat.getColor(
                    act,
                    if (model.gapUpGapDown.trim { it <= ' ' }.lowercase(Locale.getDefault())
                            .contains("gap up")
                    ) positiveColor else negativeColor
                )
            )

            // Only a leading "+" counts as a rise: "+1.2%" is green, while "-0.5%" or "0.00" takes
            // the negative colour and the down arrow.
            val isGreen = model.changePercent.startsWith("+")
            // Shown wrapped in brackets, for example "+1.2%" becomes "(+1.2%)".
            tvLastPosition.text = "(" + model.changePercent + ")"
            tvLastPosition.setTextColor(
                ContextCompat.getColor(
                    act,
                    if (isGreen) positiveColor else negativeColor
                )
            )
            ivLastIcon.setColorFilter(
                ContextCompat.getColor(
                    act,
                    if (isGreen) positiveColor else negativeColor
                )
            )

            // The arrow drawable uses the same isGreen flag as the tint above, so shape and colour
            // always agree.
            ivLastIcon.setImageResource(if (isGreen) R.drawable.vector_arrow_pointed_top else R.drawable.vector_arrow_pointed_down)
        }

        override fun onClick(v: View) {

            when (v.id) {

                R.id.llMainPreview -> {
                    // Opens the detail page using the tapped item's strStockTitle, with both
                    // boolean flags false.
                    MyUtils.goToStockDetailPage(
                        act, items[adapterPosition].strStockTitle,
                        false, false
                    )
                }
            }
        }

    }

    // attachToRoot is false, so the parent's layout params are applied but RecyclerView attaches
    // the row itself.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(act)
                .inflate(R.layout.row_screener_stocks_list, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {

        return items.size
    }


}
