/*
 * Shows advanced screener results in a RecyclerView, one row per item, with symbol, volumes, OHLC
 * prices, delivery percentage and price change. Only one row can be selected at a time. Tapping a
 * row's selection icon reports the item through OnClickInterface, stores its position in
 * selectedPosition and redraws every row. bindItem then shows the arrow icon on that row and the
 * plain icon on all others. Tapping the symbol opens the stock detail page through MyUtils.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.model.NewAdvanceScreenerResponseResultData
import `in`.valririx.utils.MyUtils
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.new_advance_screener_item.*
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.textColor
import java.text.DecimalFormat
import java.util.Locale

class NewAdvanceScreenerListAdapter(
    private var act: Activity,
    private var arrayModel: MutableList<NewAdvanceScreenerResponseResultData>,
    private var onClickItem: OnClickInterface
) : RecyclerView.Adapter<NewAdvanceScreenerListAdapter.ViewHolder>() {

    private val numberFormat = DecimalFormat("##,###,###.##")
    /**
     * Up to two decimals, with no grouping and no trailing zeros, so 1234567.891 shows as
     * 1234567.89 and 12.50 shows as 12.5.
     */
    private val volumeFormat = DecimalFormat("#########.##")
    /**
     * -10 means nothing is selected. It can never equal adapterPosition, which is either a row
     * index or -1 for a holder without a position.
     */
    private var selectedPosition = -10
    private var defaultColorRes: Int = R.color.fav_off
    private var highlightColorRes: Int = R.color.white

    /**
     * Swaps in the new list and redraws all rows. selectedPosition is kept, so the same index
     * stays selected in the new list.
     */
    fun updateItems(filterProductArray: ArrayList<NewAdvanceScreenerResponseResultData>) {
        this.arrayModel = filterProductArray
        notifyDataSetChanged()
    }

    fun formatTwoDecimals(value: Double): String {
        return String.format(Locale.US, "%.2f", value)
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    interface OnClickInterface {
        fun onItemClick(position: Int, item: NewAdvanceScreenerResponseResultData)
    }

    fun getOnClickListener(): OnClickInterface {
        return onClickItem
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItem(arrayModel[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(act)
                .inflate(R.layout.new_advance_screener_item, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return arrayModel.size
    }

    fun resetSelection() {
        selectedPosition = -10
        notifyDataSetChanged()
    }

    fun setSelectedPosition(x: Int) {
        selectedPosition = x
    }

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener, LayoutContainer {

        override val containerView: View
            get() = itemView

        init {
            // Clicks on the whole row also reach onClick, but they are ignored there because only
            // the selection icon's id is handled.
            itemLayoutAdv.setOnClickListener(this)
        }

        fun bindItem(model: NewAdvanceScreenerResponseResultData) {
            txtSymbolAdv.text = model.symbol

            // Set selection icon
            if (getSelectedPosition() == adapterPosition) {
                imgSelectAdv
                    .setImageResource(R.drawable.ic_sel_ar_brown)
            } else {
                imgSelectAdv
                    .setImageResource(R.drawable.ic_unsel_brown)
            }

            // Set volume and pricing data
            txtVolumeAdv.text =
                volumeFormat.format(model.t0Volume).toString()
            txtOpenAdv.text = String.format("%.2f", model.t0Open)
            txtHighAdv.text = String.format("%.2f", model.t0High)
            txtLowAdv.text = String.format("%.2f", model.t0Low)

            // Set additional metrics
            txtDeliveryAdv.text =
                volumeFormat.format(model.t0DeliveryPercentage).toString()
            txtAvgVolumeAdv.text =
                volumeFormat.format(model.t020avgVolume).toString()

            // Calculate and display price change
            val changePre = formatTwoDecimals((model.priceChange / model.t0Close) * 100)
            Log.i("ChangePre", changePre)
            // Percent change is priceChange relative to t0Close. For example, priceChange -2.5 and
            // t0Close 100 give -2.50, shown as -2.50% (-2.5).
            txtChangeAdv.text = "$changePre% (${model.priceChange})"
            val percentChangeAdv = formatTwoDecimals((model.priceChange / model.t0Close) * 100)
            txtChangePercentAdv.text = "($percentChangeAdv%)"

            // The colour comes from the formatted percent text. Any minus sign makes the label
            // red, otherwise it is green, so -0.00 from a tiny loss still shows red.
            txtChangeAdv.textColor =
                if (txtChangePercentAdv.text.contains("-"))
                    ContextCompat.getColor(act, R.color.red)
                else
                    ContextCompat.getColor(act, R.color.green)
            txtChangePercentAdv.textColor =
                if (txtChangePercentAdv.text.contains("-"))
                    ContextCompat.getColor(act, R.color.red)
                else
                    ContextCompat.getColor(act, R.color.green)

            // Set background color based on price change
            titleLayoutAdv.backgroundColor =
                ContextCompat.getColor(
                    act, if (model.priceChange > 0) R.color.green_bg else R.color.tomato_bg
                )
            txtCloseAdv.text = String.format("%.2f", model.t0Close)

            // Only positive changes get green_bg above, so a zero change gets the tomato
            // background. This block then switches just the text colours to black1, and only when
            // both the raw change and the rounded percent are zero.
            if (model.priceChange == 0.0 && percentChangeAdv.toDouble() == 0.0) {
                txtChangeAdv.setTextColor(
                    ContextCompat.getColor(
                        act,
                        R.color.black1
                    )
                )
                txtChangePercentAdv.setTextColor(
                    ContextCompat.getColor(
                        act,
                        R.color.black1
                    )
                )
            }

            // Set click listeners
            imgSelectAdv
                .setOnClickListener(this)
            txtSymbolAdv.setOnClickListener {
                MyUtils.goToStockDetailPage(
                    act,
                    arrayModel[adapterPosition].symbol,
                    false,
                    false
                )
            }

        }

        // Selection icon click
        override fun onClick(v: View) {
            // The item is reported before selectedPosition is updated, so getSelectedPosition
            // still returns the previous selection inside onItemClick.
            if (v.id == R.id.imgSelectAdv) {
                try {
                    onClickItem.onItemClick(adapterPosition, arrayModel[adapterPosition])
                    setSelectedPosition(adapterPosition)
                    notifyDataSetChanged()

                } catch (e: Exception) {
                    // A holder without a position has adapterPosition -1, so the indexing throws.
                    // The exception is logged and the click is dropped.
                    Log.e("AdvScrAdapter", "onClick: ${e.localizedMessage}")
                }
            }
        }
    }


}
