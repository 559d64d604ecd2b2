/*
 * Builds the list rows for the gainers and losers screen. setItems swaps in a new TopGanData list
 * and redraws everything. bind() writes each price with two decimals and the volume with digit
 * grouping, and picks green styling when type is "gainers" and red for any other value. Tapping
 * the row opens StockAnalysisDetailParentActivity for the symbol, and the chart button sends a
 * view intent for an external chart page.
 */
package `in`.valririx.adapter

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.card.MaterialCardView

import `in`.valririx.R
import `in`.valririx.activities.StockAnalysisDetailParentActivity
import `in`.valririx.custom_views.MyTextViewBold
import `in`.valririx.model.TopGanData

import java.text.DecimalFormat

import org.jetbrains.anko.textColor

/**
 * type is compared only with the exact string "gainers", so any other value, including "Gainers",
 * gets the red loser background and text colour.
 */
class TopGanLoserItemAdapter constructor(
    val type: String
) : RecyclerView.Adapter<TopGanLoserItemAdapter.ViewHolder>() {

    /**
     * Starts empty, so getItemCount returns 0 until setItems is first called.
     */
    private var items = emptyList<TopGanData>()

    /**
     * The list is kept as passed, without a copy, and notifyDataSetChanged rebinds every visible
     * row because no diff is computed.
     */
    fun setItems(value: List<TopGanData>) {
        items = value
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_top_gan_loser, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Each view is looked up once per holder and reused every time the holder is recycled for
         * another item.
         */
        private val symbolText: MyTextViewBold = itemView.findViewById(R.id.lk)
        private val ltpText: MyTextViewBold = itemView.findViewById(R.id.yb)
        private val todayHighText: MyTextViewBold = itemView.findViewById(R.id.vl)
        private val todayLowText: MyTextViewBold = itemView.findViewById(R.id.wl)
        private val prevHighText: MyTextViewBold = itemView.findViewById(R.id.fe)
        private val prevLowText: MyTextViewBold = itemView.findViewById(R.id.ge)
        private val prevCloseText: MyTextViewBold = itemView.findViewById(R.id.ee)
        private val changeText: MyTextViewBold = itemView.findViewById(R.id.l2)
        private val todayVolumeText: MyTextViewBold = itemView.findViewById(R.id.Wl)
        private val chartButton: ImageButton = itemView.findViewById(R.id.pj)

        fun bind(model: TopGanData) {
            // The card background is set on every bind, so a recycled row never keeps the colour
            // of the list it was last bound for.
            itemView.findViewById<MaterialCardView>(R.id.jk)
                .setBackgroundResource(
                    if (type == "gainers") R.drawable.app_blue_bg_lighter_left_border_green
                    else R.drawable.app_blue_bg_lighter_left_border_red
                )

            // color is a resource id and is resolved to an actual colour int through ContextCompat
            // for each text view.
            val color = if (type == "gainers") R.color.light_green_color else R.color.color_red

            symbolText.text = model.symbol_name
            // For example, today_close 123.456 and change_percent -1.5 become "123.46(-1.50%)".
            ltpText.text = "${formatPrice(model.today_close)}(${formatPrice(model.change_percent)}%)"
            ltpText.textColor = ContextCompat.getColor(itemView.context, color)

            todayHighText.text = formatPrice(model.today_high)
            todayHighText.textColor = ContextCompat.getColor(itemView.context, color)

            todayLowText.text = formatPrice(model.today_low)
            todayLowText.textColor = ContextCompat.getColor(itemView.context, color)

            prevHighText.text = formatPrice(model.prev_high)
            prevHighText.textColor = ContextCompat.getColor(itemView.context, color)

            prevLowText.text = formatPrice(model.prev_low)
            prevLowText.textColor = ContextCompat.getColor(itemView.context, color)

            prevCloseText.text = formatPrice(model.prev_close)
            prevCloseText.textColor = ContextCompat.getColor(itemView.context, color)

            changeText.text = formatPrice(model.change_value)
            changeText.textColor = ContextCompat.getColor(itemView.context, color)

            todayVolumeText.text = formatVolume(model.today_volume)
            todayVolumeText.textColor = ContextCompat.getColor(itemView.context, color)

            // Listeners are set again on each bind so that a recycled row's clicks use the model
            // it currently shows.
            chartButton.setOnClickListener { openChart(model, this, it) }
            itemView.setOnClickListener { openStockDetail(this, model, it) }
        }

        /**
         * Rounds to two decimals in the default locale, so 10.0 gives "10.00" and some locales
         * print a comma as the decimal separator.
         */
        private fun formatPrice(value: Double): String = String.format("%.2f", value)

        /**
         * "#,###" groups thousands, so 1234567 becomes "1,234,567" and 0 becomes "0". The grouping
         * symbol follows the default locale.
         */
        private fun formatVolume(number: Int): String = DecimalFormat("#,###").format(number)

        /**
         * Uses the context of the row view, which comes from the RecyclerView's parent context. It
         * sends the symbol under "StockTitle" and both navigation flags as false.
         */
        fun openStockDetail(holder: ViewHolder, model: TopGanData, v: View) {
            val intent = Intent(holder.itemView.context, StockAnalysisDetailParentActivity::class.java)
            intent.putExtra("StockTitle", model.symbol_name)
            intent.putExtra("GoToMaxPain", false)
            intent.putExtra("GoToCandleStick", false)
            holder.itemView.context.startActivity(intent)
        }

        /**
         * The symbol is URL-encoded into the query string. startActivity throws
         * ActivityNotFoundException if no app handles ACTION_VIEW for the URL.
         */
        fun openChart(model: TopGanData, holder: ViewHolder, v: View) {
            // ACTION_VIEW with an https URI is resolved by the system to whatever app handles web
            // links, usually a browser.
            val browserIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://www.tradingview.com/chart/?symbol=${Uri.encode(model.symbol_name)}&aff_id=YOUR_AFFILIATE_ID")
            )
            holder.itemView.context.startActivity(browserIntent)
        }
    }
}
