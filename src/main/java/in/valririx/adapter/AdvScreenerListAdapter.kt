/*
 * Binds a list of live market rows into a RecyclerView, with one inflated row per LiveMarketData
 * entry. onBindViewHolder passes each entry to ViewHolder.bind. bind fills the text fields, works
 * out two percentages from high, low and last price, and picks green, red or black from the NR7
 * flag, the gap text and the percent change. A tap on a row's container looks up the entry at the
 * holder's current position and opens the stock detail page for its symbol. setItems swaps the
 * whole list and redraws every row.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.custom_views.MyTextViewBold
import `in`.valririx.custom_views.MyTextViewRegular
import `in`.valririx.model.LiveMarketData
import `in`.valririx.utils.MyUtils
import kotlinx.android.extensions.LayoutContainer

class AdvScreenerListAdapter (private val activity: Activity,private var items : ArrayList<LiveMarketData>) : RecyclerView.Adapter<AdvScreenerListAdapter.ViewHolder>() {

    // color resources for rising and falling values
    private val positiveColor = R.color.light_green
    private val negativeColor = R.color.red

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.row_adv_screener_live_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    /**
     * Replaces the list reference instead of filling the old list. notifyDataSetChanged then
     * rebinds all visible rows, with no per-item animations.
     */
    fun setItems(newItems : ArrayList<LiveMarketData>){
        items = newItems
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The click listener is registered once in init rather than in bind, so onClick has to find
     * its row from the position at the moment of the tap.
     */
    inner class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer, View.OnClickListener {

        init {
            containerView.findViewById<LinearLayout>(R.id.Ja).setOnClickListener(this)
        }

        fun bind(model:LiveMarketData){


            // Values are shown through toString or string templates, so only the two percentages
            // below are rounded or formatted.
            containerView.findViewById<MyTextViewBold>(R.id.lk).text = model.symbolName
            containerView.findViewById<MyTextViewBold>(R.id.eo).text = model.high.toString()
            containerView.findViewById<MyTextViewBold>(R.id.vo).text = model.low.toString()
            containerView.findViewById<MyTextViewBold>(R.id.xp).text = model.open.toString()
            containerView.findViewById<MyTextViewBold>(R.id.jn).text = model.lastTradePrice.toString()
            containerView.findViewById<MyTextViewBold>(R.id.kp).text = "${model.nr7}"
            containerView.findViewById<MyTextViewBold>(R.id.Tn).text = "${model.gapUpDown}"

            // Shows where the last price sits below the high, as a percent of the day's range. For
            // example, high 110, low 100 and last 105 give (5*100)/10 = 50.00%. When high equals
            // low the divisor would be zero, so 0 is shown instead.
            val nr7Pos = if ((model.high - model.low).toDouble() == 0.0) 0.0 else (((model.high - model.lastTradePrice)*100)/(model.high - model.low) ).toDouble()
            containerView.findViewById<MyTextViewBold>(R.id.Em).text = "${String.format("%.2f",nr7Pos)}%"

            containerView.findViewById<MyTextViewBold>(R.id.zm).text = "${model.volume}"
            // The day's range as a percent of the last price: high 110, low 100 and last 105 give
            // 1000/105 = 9.52%.
            val volatility = ((model.high - model.low)*100)/ model.lastTradePrice
            containerView.findViewById<MyTextViewBold>(R.id.gr).text = "${String.format("%.2f",volatility)}%"

            containerView.findViewById<MyTextViewBold>(R.id.Cb).text = "${model.marketCap}"
            containerView.findViewById<MyTextViewBold>(R.id.wl).text = "${model.stockPe}"
            containerView.findViewById<MyTextViewBold>(R.id.An).text = "${model.dividendYield}"
            containerView.findViewById<MyTextViewBold>(R.id.Wl).text = "${model.roe}"

            //NR7
            val nr7Text = model.nr7.trim().lowercase()
            // The match ignores case and surrounding spaces and accepts any text containing yes,
            // so Yes and YES both turn green. Any other text, including an empty one, turns red.
            val nr7Color = if (nr7Text.contains("yes")){
                positiveColor
            }else{
                negativeColor
            }
            containerView.findViewById<MyTextViewBold>(R.id.kp).setTextColor(ContextCompat.getColor(activity,nr7Color))

            //GapUpDown
            val gapColor = if(model.open != model.lastTradePrice){
                val gapText = model.gapUpDown.trim().lowercase()
                if (gapText.contains("gap up")){
                    positiveColor
                }else{
                    negativeColor
                }
            }else{
                // neutral color when there is no gap
                R.color.black
            }

            containerView.findViewById<MyTextViewBold>(R.id.Tn).setTextColor(ContextCompat.getColor(activity,gapColor))

            // A change of exactly zero is not positive, so it gets the red colour and the down
            // arrow.
            val isPositive = model.changePer > 0

            containerView.findViewById<MyTextViewRegular>(R.id.Ym).text = "(${model.changePer})"

            val percentColor = if (isPositive) {
                positiveColor
            }else{
                negativeColor
            }
            // up and down arrow drawables
            val percentageImage = if (isPositive) {
                R.drawable.ic_up_arrow
            }else{
                R.drawable.ic_down_arrow
            }
            containerView.findViewById<MyTextViewRegular>(R.id.Ym).setTextColor(ContextCompat.getColor(activity,percentColor))

            // The arrow is tinted with the same colour as the percent text.
            containerView.findViewById<ImageView>(R.id.w7).setColorFilter(ContextCompat.getColor(activity,percentColor))
            containerView.findViewById<ImageView>(R.id.w7).setImageResource(percentageImage)

        }

        /**
         * If adapterPosition is -1 because the holder no longer sits on a row, items[-1] throws.
         * runCatching then logs the error, so the tap does not crash the app.
         */
        override fun onClick(v: View) {
            val size = items.size
            if (v.id == R.id.Ja){
                runCatching {
                    if (adapterPosition < size) {
                        val clickedData = items[adapterPosition]
                        MyUtils.goToStockDetailPage(activity,clickedData.symbolName,false,false)
                    }
                }.onFailure {
                    Log.e("AdvScreenerListAdapter","onClick expection: ${it.localizedMessage}")
                }
            }
        }
    }

}
