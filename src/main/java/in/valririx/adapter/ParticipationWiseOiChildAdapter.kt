/*
 * Shows one expandable row per participant entry, with a date, an open icon that passes the date
 * to the Click callback, and four horizontal bar charts of net long-minus-short figures for DII,
 * FII, Client and Pro. onBindViewHolder hands each entry to ViewHolder.bindItem, which sets the
 * expansion state and the date and then calls bindChart for the first five data entries. bindChart
 * picks the text view and the chart by clientType, and drawBarChart renders the long and short
 * bars. Expansion depends on each model's isItemVisible flag and on the adapter fields
 * expandedIndex, secondaryIndex and selectedPosition, which open the first two rows once. Tapping
 * a title toggles the flag and rebinds every row.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.github.mikephil.charting.charts.HorizontalBarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry

import `in`.valririx.R
import `in`.valririx.model.ArrayOfParticipant
import `in`.valririx.model.ArrayOfParticipantData
import `in`.valririx.utils.MyUtils

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.layout_participation_wise_oi_child_item.*

class ParticipationWiseOiChildAdapter(
    var act: Activity,
    private val arrayOfParticipants: ArrayList<ArrayOfParticipant>,
    var click: Click
) :
    RecyclerView.Adapter<ParticipationWiseOiChildAdapter.ViewHolder>() {

    // Position that opens by itself on first bind. bindItem sets it to -10 once used, and no
    // adapter position has that value, so this row opens this way only once.
    var expandedIndex=0
    // Second position that opens by itself, but only while selectedPosition is still -10, meaning
    // no tap has opened a row yet. It is also set to -10 once used.
    var secondaryIndex=1
    // -10 means no row has been opened by a tap. onClick stores the tapped position when it opens
    // a row and sets this back to -10 when it closes one.
    var selectedPosition = -10

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItem(arrayOfParticipants[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(act).inflate(R.layout.layout_participation_wise_oi_child_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = arrayOfParticipants.size

    inner class ViewHolder(v: View) :
        RecyclerView.ViewHolder(v), View.OnClickListener, LayoutContainer {

        override val containerView: View
            get() = itemView

        /**
         * The title strip toggles the charts, and its clicks reach onClick below.
         */
        init {
            linTitle.setOnClickListener(this)
        }

        /**
         * Draws two bars, the long value at x-index 1 and the short value at x-index 0. The x
         * labels are added in the same index order, so each bar carries its own number: up 1500
         * and down 900 give the labels "900" and "1500".
         */
        private fun drawBarChart(chart: HorizontalBarChart, up: Int, down: Int, lable: String) {

            styleBarChart(chart)

            val yVals1 = ArrayList<BarEntry>()

            yVals1.add(BarEntry(up.toFloat(), 1))
            yVals1.add(BarEntry(down.toFloat(), 0))

            val xVals = ArrayList<String>()

            xVals.add(down.toString())
            xVals.add(up.toString())

            val set1 = BarDataSet(yVals1, "")
            set1.setDrawValues(false)
            set1.barSpacePercent = 5f

            // The colours are listed in the order the entries were added: chart_high for the long
            // entry, then chart_low.
            set1.setColors(
                *intArrayOf(
                    ContextCompat.getColor(act, R.color.chart_high),
                    ContextCompat.getColor(act, R.color.chart_low)
                )
            )


            val data = BarData(xVals, set1)


            // Both value axes are hidden, so only the bars and the black x labels are drawn.
            val leftAxis = chart!!.getAxisLeft()
            leftAxis.isEnabled = false


            val rightAxis = chart!!.getAxisRight()
            rightAxis.isEnabled = false
            chart!!.getXAxis().setTextColor(ContextCompat.getColor(act, R.color.black))


            chart!!.getAxisLeft().mAxisMinimum = 1f

            chart!!.getAxisRight().mAxisMinimum = 1f

            chart.setDrawBarShadow(false)

            // Assigning new data and invalidating makes a recycled holder's chart redraw with this
            // row's values.
            chart!!.data = data
            chart!!.invalidate()

        }

        private fun styleBarChart(chart: HorizontalBarChart?) {
            // A styling failure is caught and only logged, so drawBarChart still goes on to set
            // the data.
            try {
                chart!!.setDescription("")
                chart.getAxisRight().isEnabled = false
                chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM) // x axis position on our chart
                chart.setDrawGridBackground(false) // no background behind the grid
                chart.getAxisLeft().setDrawGridLines(false) //removes the horizontal line of the chart
                chart.setTouchEnabled(false) //to disable user interaction with our chart // no touch
                chart.getLegend().setEnabled(false) //to hide lower informtional part
                chart.getXAxis().setDrawAxisLine(false)
                chart.getXAxis().setDrawGridLines(false)
                chart.getAxisLeft().setDrawAxisLine(false)
                chart.getAxisRight().setDrawGridLines(false)
                chart.getAxisRight().setDrawAxisLine(false)
            } catch (ex: Exception) {
                Log.d("proBarChartException", "" + ex)
            }

        }

        /**
         * model.data must hold at least five entries, because indices 0 to 4 are read directly.
         * Fewer entries throw an index error.
         */
        fun bindItem(model: ArrayOfParticipant) {

            // A collapsed row is hidden only after both openings at positions 0 and 1 have been
            // used. Until then, a collapsed row keeps whatever visibility its view already had.
            if (model.isItemVisible) {
                linCharts.visibility = View.VISIBLE
                imgArrow.rotation = 360F
            } else {
                if (expandedIndex != 0 && secondaryIndex != 1) {
                    linCharts.visibility = View.GONE
                    imgArrow.rotation = 180F
                }
            }
            // With the defaults, the bind at position 0 opens the row, marks the model visible so
            // later binds keep it open, and sets expandedIndex to -10. Position 1 opens the same
            // way unless a tap has already set selectedPosition.
            if (expandedIndex == adapterPosition || ((secondaryIndex == adapterPosition) && selectedPosition==-10)) {
                linCharts.visibility = View.VISIBLE
                imgArrow.rotation = 360F
                model.isItemVisible = true
                if (expandedIndex == adapterPosition) {
                    expandedIndex = -10
                } else {
                    secondaryIndex = -10
                }
            }
            imgOpen.setOnClickListener {
                // The callback receives the normalized createdAt cut at the first "T", which keeps
                // only the part before the time.
                val dateText = MyUtils.normalizeDate(model.data[0].createdAt).split("T")[0]
                click.onItemClick(dateText)
            }
            // Here the split on "T" happens before formatting, which is the reverse of the order
            // in the click handler.
            txtDate.text =
                    MyUtils.formatDayMonthYear(model.data[0].createdAt.split("T")[0])

            // Entries are routed by clientType, so their order in data does not matter. Entries
            // with any other type draw nothing.
            bindChart(model.data[0])
            bindChart(model.data[1])
            bindChart(model.data[2])
            bindChart(model.data[3])
            bindChart(model.data[4])

        }

        /**
         * Shows long minus short as the net figure and draws the chart for the matching client
         * type. For example, long 1200 and short 1500 show "-300" in red.
         */
        fun bindChart(model: ArrayOfParticipantData) {
            val chart: HorizontalBarChart
            when (model.clientType) {
                "DII" -> {
                    setColoredValue(
                        txtDII,
                        (model.longValue - model.shortValue).toString()
                    )
                    chart = diiBarChart
                }

                "FII" -> {
                    setColoredValue(
                        txtFII,
                        (model.longValue - model.shortValue).toString()
                    )
                    chart = fiiBarChart
                }
                "Client" -> {
                    setColoredValue(
                        txtClient,
                        (model.longValue - model.shortValue).toString()
                    )
                    chart = clientBarChart

                }
                "Pro" -> {
                    setColoredValue(
                        txtPro,
                        (model.longValue - model.shortValue).toString()
                    )
                    chart = proBarChart
                }

                else -> return
            }
            drawBarChart(chart, model.longValue, model.shortValue, model.createdAt)
        }

        /**
         * The colour is chosen from the text. Any "-" makes it red, and everything else, "0"
         * included, is green.
         */
        fun setColoredValue(textView: TextView, value: String) {

            val colorResId: Int
            if (value.contains("-")) {
                colorResId = R.color.red
            } else
                colorResId = R.color.colorGreen
            textView.setTextColor(ContextCompat.getColorStateList(act, colorResId))
            textView.text = value
        }

        /**
         * Toggles the tapped row's isItemVisible and stores its position when opening, or -10 when
         * closing, then rebinds all rows. Once a tap opens a row, a pending secondaryIndex opening
         * no longer applies.
         */
        override fun onClick(view: View) {
            if (view.id == R.id.linTitle) {

                if (!arrayOfParticipants[adapterPosition].isItemVisible) {
                    selectedPosition = adapterPosition
                    arrayOfParticipants[adapterPosition].isItemVisible = true
                } else {
                    selectedPosition = -10
                    arrayOfParticipants[adapterPosition].isItemVisible = false
                }
                notifyDataSetChanged()
            }

        }

    }

    // Receives the date text of the row whose open icon was tapped.
    interface Click {
        fun onItemClick(value: String)
    }
}
