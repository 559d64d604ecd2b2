/*
 * Shows FinNifty trending open-interest rows in a RecyclerView, one card per
 * FinNiftyTrendingOiResultData. The ListAdapter receives lists through submitList, diffs them with
 * FinNiftyTrendingOiDiffCallback, and on each bind hands the holder both its item and the whole
 * current list. The holder colors part of a row by comparing it with the other rows: rows holding
 * the highest or lowest calls and puts OI change get distinct colors, so a row's look depends on
 * the list it sits in. The signs of the other numbers choose green, red or neutral colors, the
 * card background and an icon.
 */
package `in`.valririx.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.model.FinNiftyTrendingOiResultData
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.abs

class FinNiftyTrendingOiAdapter : ListAdapter<FinNiftyTrendingOiResultData,FinNiftyTrendingOiAdapter.FinNiftyTrendingOiViewHolder>(FinNiftyTrendingOiDiffCallback()) {
    override fun onBindViewHolder(holder: FinNiftyTrendingOiViewHolder, position: Int) {
        val finNiftyTrendingOiResultData: FinNiftyTrendingOiResultData = getItem(position)
        // currentList is passed so the holder can find list-wide extremes; it holds at least the
        // item at position, so the maxBy and minBy calls in bind always have something to scan.
        holder.bind(finNiftyTrendingOiResultData,currentList)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FinNiftyTrendingOiViewHolder {
        // Holders can only be built through the companion factory because the holder's constructor
        // is private.
        return FinNiftyTrendingOiViewHolder.factory.create(parent)
    }

    /**
     * Views are looked up once at construction and refilled on every bind, so bind has to set each
     * view's text, color and visibility to avoid leftovers from a recycled row.
     */
    class FinNiftyTrendingOiViewHolder private constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        companion object factory{
            fun create(parent: ViewGroup): FinNiftyTrendingOiViewHolder {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_fin_nifty_trending_oi, parent, false)
                return FinNiftyTrendingOiViewHolder(view)
            }
        }

        private val time = itemView.findViewById<TextView>(R.id.time)
        private val sentiment = itemView.findViewById<TextView>(R.id.Sentiment)
        private val indexClose = itemView.findViewById<TextView>(R.id.sport_price)
        private val callsChange = itemView.findViewById<TextView>(R.id.calls_change)
        private val callsChangeDir = itemView.findViewById<TextView>(R.id.calls_change_dir)
        private val putsChange = itemView.findViewById<TextView>(R.id.puts_change)
        private val putsChangeDir = itemView.findViewById<TextView>(R.id.puts_change_dir)
        private val diffInOi = itemView.findViewById<TextView>(R.id.diffInOi)
        private val changeInDirection = itemView.findViewById<TextView>(R.id.change_in_dir)
        private val pcr = itemView.findViewById<TextView>(R.id.pcr)
        private val changeInOiPcr = itemView.findViewById<TextView>(R.id.col_pcr)
        private val volumePcr = itemView.findViewById<TextView>(R.id.volPcr)
        private val cardView = itemView.findViewById<CardView>(R.id.cardView)
        private val imgInfo = itemView.findViewById<ImageView>(R.id.imgInfo)

        /**
         * Scans allItems four times per call to find the rows with the largest and smallest
         * callsChangeOi and putsChangeOi; these are compared by value with item below, so every
         * row tied with an extreme gets that extreme's styling.
         */
        fun bind(item: FinNiftyTrendingOiResultData, allItems: List<FinNiftyTrendingOiResultData>) {

            // Extremes of the calls and puts OI change over the whole list
            val max = allItems.maxBy {
                it.callsChangeOi
            }


            val min = allItems.minBy {
                it.callsChangeOi
            }


            val max1 = allItems.maxBy {
                it.putsChangeOi
            }


            val min1 = allItems.minBy {
                it.putsChangeOi
            }

            Log.i(
                "highC,LowC,HighP,LowP", "${max.callsChangeOi},${min.callsChangeOi}," +
                        "${max1.putsChangeOi},${min1.putsChangeOi}"
            )


            sentiment.text = item.sentiment

            // Sign of diffInOi sets the text color of both sentiment and diffInOi further down.
            val cellColor = when {
                item.diffInOi > 0 -> R.color.visGreen
                item.diffInOi < 0 -> R.color.visRed
                else -> R.color.visWhite
            }

            val changeInDirColor = when {
                item.changeInDirection > 0 -> R.color.green
                item.changeInDirection < 0 -> R.color.red
                else -> R.color.visBg
            }

            // Positive changeInDirection shows the short-covering icon and negative shows the
            // short-build icon; zero hides the image with GONE so it takes no space.
            val img: Int? = when {
                item.changeInDirection > 0 -> R.drawable.ic_short_covering
                item.changeInDirection < 0 -> R.drawable.ic_short_build
                else -> null
            }

            if (img == null) {
                imgInfo.visibility = View.GONE
            } else {
                imgInfo.visibility = View.VISIBLE
                imgInfo.setImageDrawable(ContextCompat.getDrawable(itemView.context, img))
            }


            val callsChangeDirColor = when {
                item.callsChangeDirection > 0 -> R.color.visGreen
                item.callsChangeDirection < 0 -> R.color.visRed
                else -> android.R.color.black
            }

            callsChangeDir.text = "(${if (item.callsChangeDirection > 0) "+" else ""}${formatNumber(
                item.callsChangeDirection)})"

            callsChangeDir.setTextColor(
                ContextCompat.getColor(itemView.context,
                    callsChangeDirColor)
            )



            val putsChangeDirColor = when {
                item.putsChangeDirection > 0 -> R.color.visGreen
                item.putsChangeDirection < 0 -> R.color.visRed
                else -> android.R.color.black
            }

            putsChangeDir.text = "(${if (item.putsChangeDirection > 0) "+" else ""}${formatNumber(
                item.putsChangeDirection)})"

            putsChangeDir.setTextColor(
                ContextCompat.getColor(itemView.context,
                    putsChangeDirColor)
            )




            // Set background color and text colors according to item
            sentiment.setTextColor(ContextCompat.getColor(itemView.context, cellColor))
            diffInOi.setTextColor(ContextCompat.getColor(itemView.context, cellColor))
            cardView.setBackgroundColor(ContextCompat.getColor(itemView.context, changeInDirColor))

            // Bind time and indexClose
            time.text = item.time
            // Two decimals in the default locale, e.g. 12345.678 becomes 12345.68; some locales
            // print a decimal comma instead.
            indexClose.text = String.format("%.2f", item.indexClose)

            // Color callsChange and putsChange
            val callsChgColorValue = when {
                // Checked in order: a row equal to the maximum is green, or white when that
                // maximum is 0; otherwise a row equal to the minimum is red. If every row has the
                // same value, all match the maximum first and none turns red.
                max.callsChangeOi == item.callsChangeOi -> if (item.callsChangeOi != 0L) R.color.visGreen else R.color.visWhite
                min.callsChangeOi == item.callsChangeOi -> R.color.visRed
                else -> R.color.colorPrimary
            }
            callsChange.setTextColor(ContextCompat.getColor(itemView.context, callsChgColorValue))

            val putChgColor = when {
                // Same rule as for calls, except that a zero maximum falls back to colorPrimary
                // instead of white.
                max1.putsChangeOi == item.putsChangeOi -> if (item.putsChangeOi != 0L) R.color.visGreen else R.color.colorPrimary
                min1.putsChangeOi == item.putsChangeOi -> R.color.visRed
                else -> R.color.colorPrimary
            }
            putsChange.setTextColor(ContextCompat.getColor(itemView.context, putChgColor))

            // Color changeInDirection
            val changeDirColor = when {
                item.changeInDirection > 0 -> R.color.visGreen
                // Same sign rule as the card background, but applied to the text: green above
                // zero, colorPrimary at zero, red below.
                item.changeInDirection == 0L -> R.color.colorPrimary
                else -> R.color.visRed
            }
            changeInDirection.setTextColor(ContextCompat.getColor(itemView.context, changeDirColor))

            // Bind other fields
            callsChange.text = formatNumber(if (min.callsChangeOi == item.callsChangeOi) {
                // Only rows equal to the minimum keep their sign; every other row shows its
                // absolute value. With values -500, -100 and 200, the -500 row shows "-500" while
                // the -100 row shows "100".
                item.callsChangeOi
            } else abs(item.callsChangeOi))
            putsChange.text = formatNumber(if (min1.putsChangeOi == item.putsChangeOi) {
                item.putsChangeOi
            } else abs(item.putsChangeOi))
            diffInOi.text = formatNumber(item.diffInOi)
            changeInDirection.text = formatNumber(item.changeInDirection)
            // The three ratios are printed in their default string form, without rounding or
            // locale grouping.
            pcr.text = "${item.pcr}"
            changeInOiPcr.text = "${item.changeInOiPcr}"
            volumePcr.text = "${item.volumePcr}"
        }

        /**
         * Builds a locale-aware formatter on each call, so 1234567 prints as "1,234,567" in an
         * English locale and with that locale's own grouping elsewhere.
         */
        private fun formatNumber(n: Long): String {
            val formatter = NumberFormat.getNumberInstance(Locale.getDefault())
            return formatter.format(n)
        }

    }


    class FinNiftyTrendingOiDiffCallback : DiffUtil.ItemCallback<FinNiftyTrendingOiResultData>() {
        override fun areItemsTheSame(oldItem: FinNiftyTrendingOiResultData, newItem: FinNiftyTrendingOiResultData): Boolean {
            // Rows are matched by time, so two rows with the same time string count as one item
            // when diffing.
            return oldItem.time == newItem.time
        }

        override fun areContentsTheSame(oldItem: FinNiftyTrendingOiResultData, newItem: FinNiftyTrendingOiResultData): Boolean {
            // Uses the model's equals; when it returns false for a matched row, that row is
            // rebound.
            return oldItem == newItem
        }


    }
}
