/*
 * Shows breakout rows, each a StockTechnicalAnalysisModel held in an untyped list, as cards with
 * title, high, low, open, close, volume and average volume. The sign of changePercent picks the
 * colour and the arrow of the change cell. A tap reads the row again by its adapter position and
 * opens either LiveAnalyticsActivity or the stock detail page through MyUtils, depending on the
 * title.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.activities.LiveAnalyticsActivity
import `in`.valririx.custom_views.MyTextViewBold
import `in`.valririx.custom_views.MyTextViewRegular
import `in`.valririx.model.StockTechnicalAnalysisModel
import `in`.valririx.utils.MyUtils
import kotlinx.android.extensions.LayoutContainer

/**
 * Every element of arrayModel must be a StockTechnicalAnalysisModel, because bind and onClick both
 * cast it and throw ClassCastException on anything else. The list is held by reference, not
 * copied.
 */
class NseBreakOutAdapter(act: Activity, arrayModel: ArrayList<Any>) :
    RecyclerView.Adapter<NseBreakOutAdapter.ViewHolder>() {

    var activity = act
    private val items = arrayModel
    /**
     * Both colours are resolved once per adapter, so each bind only chooses between two ints.
     */
    var positiveColor = ContextCompat.getColor(act, R.color.light_green)
    var negativeColor = ContextCompat.getColor(activity, R.color.red)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
        holder.bind(items[position] as StockTechnicalAnalysisModel)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_nse_breakout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = items.size

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener,
        LayoutContainer {

        /**
         * The listener is registered once per holder, not on every bind, and onClick finds its row
         * through adapterPosition.
         */
        init {
            itemView.findViewById<LinearLayout>(R.id.xa).setOnClickListener(this)
        }

        override val containerView: View?
            get() = itemView

        fun bind(model: StockTechnicalAnalysisModel) {
            val item = model
            itemView.findViewById<MyTextViewBold>(R.id.lk).text = item.strStockTitle
            itemView.findViewById<MyTextViewBold>(R.id.eo).text = item.high
            itemView.findViewById<MyTextViewBold>(R.id.vo).text = item.low
            itemView.findViewById<MyTextViewBold>(R.id.xp).text = item.open
            itemView.findViewById<MyTextViewBold>(R.id.jn).text = item.close
            itemView.findViewById<MyTextViewBold>(R.id.hr).text = item.volume
            itemView.findViewById<MyTextViewBold>(R.id.Bm).text = item.avgVolume

            // Only a leading plus counts as a rise: "+1.2%" gives green and an up arrow, while
            // "-0.4%", "0.00%" or an empty string give red and a down arrow.
            val isPositive = item.changePercent.startsWith("+")
            itemView.findViewById<MyTextViewRegular>(R.id.Ym).text = "(${item.changePercent})"
            itemView.findViewById<MyTextViewRegular>(R.id.Ym).setTextColor(if (isPositive) positiveColor else negativeColor)
            itemView.findViewById<ImageView>(R.id.w7).setColorFilter(if (isPositive) positiveColor else negativeColor)
            itemView.findViewById<ImageView>(R.id.w7).setImageResource(if (isPositive) R.drawable.ic_up_arrow else R.drawable.ic_down_arrow)

        }

        /**
         * A row titled "NIFTY MIDCAP 150" does nothing on tap, and "NIFTY MIDCAP 50" goes to
         * LiveAnalyticsActivity with both flags. Any other title opens the detail page for that
         * title.
         */
        override fun onClick(view: View) {
            val item = items[adapterPosition] as StockTechnicalAnalysisModel
            if(item.strStockTitle == "NIFTY MIDCAP 50"){
                if(!LiveAnalyticsActivity.isNetworkConnected(activity)){
                    val intent = Intent(activity, LiveAnalyticsActivity::class.java)
                    intent.putExtra("IsNifty", true)
                    intent.putExtra("IsFinNifty", true)
                    activity.startActivity(intent)
                }
            }else if(item.strStockTitle != "NIFTY MIDCAP 150"){
                MyUtils.goToStockDetailPage(activity,(items[adapterPosition] as StockTechnicalAnalysisModel).strStockTitle, false, false)
            }

        }

    }

}
