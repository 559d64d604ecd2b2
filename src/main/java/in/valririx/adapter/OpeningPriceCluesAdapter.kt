/*
 * Lists opening-price clue rows from StockTechnicalAnalysisModel. The highlight flag, fixed at
 * construction, tints the whole list: green when true, red when false. Open, high, low and the
 * 52-week high and low all take that single colour. The change cell instead follows the sign of
 * its own changePercent. Tapping a card opens the stock detail page for its title through MyUtils.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.custom_views.MyTextViewBold
import `in`.valririx.custom_views.MyTextViewRegular
import `in`.valririx.model.StockTechnicalAnalysisModel
import `in`.valririx.utils.MyUtils
import kotlinx.android.extensions.LayoutContainer

/**
 * highlight is read only while the colours are built, so one adapter always shows one tint. A
 * different flag needs a new adapter.
 */
class OpeningPriceCluesAdapter(act: Activity, arrayModel: ArrayList<Any>, private val highlight: Boolean) :
    RecyclerView.Adapter<OpeningPriceCluesAdapter.ViewHolder>() {

    var activity = act
    private val items = arrayModel
    /**
     * The tinted colour comes from MyUtils.getColorWithTransparency and goes through Color.parseColor. The
     * returned string must be in a form parseColor accepts, or constructing the adapter throws
     * IllegalArgumentException.
     */
    private var bg = Color.parseColor(MyUtils.getColorWithTransparency(if(highlight) R.color.light_green else
    R.color.red, 10, act))
    /**
     * This is the text colour for the five price cells and matches the tint hue. It is separate
     * from positiveColor and negativeColor, which follow each row's own change.
     */
    private var color = ContextCompat.getColor(activity, if(highlight) R.color.light_green else
    R.color.red)
    /**
     * Resolved once per adapter. bind picks one of the two by the sign of changePercent.
     */
    private var negativeColor = ContextCompat.getColor(activity, R.color.red)
    private var positiveColor = ContextCompat.getColor(activity, R.color.light_green)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
        holder.bind(items[position] as StockTechnicalAnalysisModel)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(activity).inflate(R.layout.item_opening_price_clue, parent,
                false)
        return ViewHolder(view)
    }

    override fun getItemCount() = items.size

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener,
        LayoutContainer {

        init{
            itemView.findViewById<LinearLayout>(R.id.xa).setOnClickListener(this)
        }

        override val containerView: View?
            get() = itemView

        fun bind(model: StockTechnicalAnalysisModel) {
            val item = model
            // Every row gets the same background bg, so the whole list shares one tint regardless
            // of each row's change.
            itemView.findViewById<LinearLayout>(R.id.xa).setBackgroundColor(bg)
            itemView.findViewById<MyTextViewBold>(R.id.eo).text = item.high
            itemView.findViewById<MyTextViewBold>(R.id.vo).text = item.low
            itemView.findViewById<MyTextViewBold>(R.id.nm).text = item.strHigh52Value
            itemView.findViewById<MyTextViewBold>(R.id.om).text = item.strLow52Value
            itemView.findViewById<MyTextViewBold>(R.id.lk).text = item.strStockTitle
            itemView.findViewById<MyTextViewBold>(R.id.xp).text = item.open
            // The five price cells are recoloured on every bind with the one adapter colour.
            setTextColors(
                arrayOf(
                    itemView.findViewById<MyTextViewBold>(R.id.xp),
                    itemView.findViewById<MyTextViewBold>(R.id.eo),
                    itemView.findViewById<MyTextViewBold>(R.id.vo),
                    itemView.findViewById<MyTextViewBold>(R.id.nm),
                    itemView.findViewById<MyTextViewBold>(R.id.om)
                ),
                color
            )

            // As in the breakout list, only a leading "+" is positive. "+0.8%" shows green with an
            // up arrow, and "0.00%" shows red with a down arrow.
            val isPositive = item.changePercent.startsWith("+")
            itemView.findViewById<MyTextViewBold>(R.id.kn).text = item.close
            itemView.findViewById<MyTextViewRegular>(R.id.dn).text = "(${item.changePercent})"
            itemView.findViewById<MyTextViewRegular>(R.id.dn).setTextColor(if (isPositive) positiveColor else negativeColor)
            itemView.findViewById<ImageView>(R.id.w7).setColorFilter(if (isPositive) positiveColor
            else negativeColor)
            itemView.findViewById<ImageView>(R.id.w7).setImageResource(if (isPositive) R.drawable.ic_up_arrow else R.drawable.ic_down_arrow)
        }

        override fun onClick(view: View) {
            // Only the card container is registered in init, so xa is the only id handled. A click
            // from any other view id falls through the when and does nothing.
            when(view.id){
                R.id.xa -> {
                    // The row is looked up by the position at click time, so the title matches the
                    // row as it is currently laid out.
                    MyUtils.goToStockDetailPage(activity, (items.get(adapterPosition)
                            as StockTechnicalAnalysisModel).strStockTitle, false, false)
                }
            }
        }

        /**
         * Sets one colour on every view given. Taking TextView lets any subclass, here
         * MyTextViewBold, be passed.
         */
        private fun setTextColors(views: Array<TextView>, textColor: Int) {
            for (v in views) v.setTextColor(textColor)
        }

    }

}
