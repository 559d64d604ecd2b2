/*
 * Lists financial overview sections, each a collapsible title over a bar chart. The adapter is
 * built with one viewType that picks a single layout for every row, a list of
 * FinancialOverviewModelTemp whose isDetailsOpen and isShowAnnual flags the rows change in place,
 * and a Click listener. Tapping a title flips isDetailsOpen and rebinds that row. Flipping the
 * annual switch stores its state and rebinds all rows. Each bind clears the row's chart and
 * redraws it from the model's entries and labels.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarEntry
import `in`.valririx.R
import `in`.valririx.model.FinancialOverviewModelTemp
import `in`.valririx.utils.CustomDataSet
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.financial_overview_item.view.*

class FinancialOverviewAdapter(
    private var act: Activity, private var arrayModel: ArrayList<FinancialOverviewModelTemp>,
    private var viewType: Int, private var click: Click
) : RecyclerView.Adapter<FinancialOverviewAdapter.ViewHolder>() {

    // Value of the constructor's viewType that selects financial_overview_item; any other value
    // selects financial_overview_child_item.
    private val parentViewType = 1;
    private val childViewType = 2;

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = arrayModel[position]
        holder.bind(model)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Compares the adapter's own viewType, not the parameter, so all rows share one layout.
        return if (this.viewType == parentViewType){
            ViewHolder(LayoutInflater.from(act).inflate(R.layout.financial_overview_item,parent,false))
        } else {
            ViewHolder(LayoutInflater.from(act).inflate(R.layout.financial_overview_child_item,parent,false))
        }
    }

    override fun getItemCount(): Int {
        return arrayModel.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        LayoutContainer {

        override val containerView: View
            get() = itemView

        /**
         * Listeners are set again on every bind because holders are reused, and each one captures
         * the model passed in this call.
         */
        fun bind(model: FinancialOverviewModelTemp) {
            itemView.titleText.text = model.overviewType
            if (model.isDetailsOpen){
                itemView.containerBar.visibility = View.VISIBLE
            } else {
                itemView.containerBar.visibility = View.GONE
            }

            // Only sections whose overviewType contains "Sales" (case-sensitive) get the
            // annual/quarterly switch; the others hide both the switch and its label.
            if (model.overviewType.contains("Sales")){
                itemView.annualSwitch.visibility = View.VISIBLE
                itemView.annualSwitchText.visibility = View.VISIBLE
                if (model.isShowAnnual){
                    itemView.annualSwitch.isChecked = true
                    itemView.annualSwitchText.text = "Annual"
                } else {
                    itemView.annualSwitch.isChecked = false
                    itemView.annualSwitchText.text = "Quarterly"
                }
            } else {
                itemView.annualSwitch.visibility = View.GONE
                itemView.annualSwitchText.visibility = View.GONE
            }

            // Tapping the title toggles the details; opening them also notifies the listener
            itemView.titleLayout.setOnClickListener {
                // The listener hears only about opening, and before the flag flips; closing a
                // section calls nothing. adapterPosition is read at click time, so it follows the
                // row if it has moved.
                if (!model.isDetailsOpen) {
                    getClickListener().onItemClick(adapterPosition)
                }
                model.isDetailsOpen = !model.isDetailsOpen
                notifyItemChanged(adapterPosition)
            }
            itemView.annualSwitch.setOnClickListener {
                model.isShowAnnual = itemView.annualSwitch.isChecked
                // notifyDataSetChanged rebinds every row, so every chart is cleared and redrawn,
                // though only this model's flag changed.
                notifyDataSetChanged()
            }
            drawChart(itemView.chart, model.arrayOfBarChart, model.arrayOfxAxis, model.overviewType)
        }
    }

    // Empties a reused chart before new data is set. A chart without data is left alone, and any
    // exception is logged under ExcReset and swallowed.
    private fun clearChart(cchart: BarChart) {
        try {
            if (cchart.data != null) {
                cchart.data.clearValues()
                cchart.clear()
                cchart.invalidate()
                cchart.refreshDrawableState()
            }
        } catch (e: Exception) {
            Log.d("ExcReset", "" + e)
        }
    }

    private fun drawChart(
        barChart: BarChart,
        arrayOfBarChart: ArrayList<BarEntry>,
        arrayOfxAxis: ArrayList<String>,
        title: String
    ) {

        clearChart(barChart)

        val barDataSet = CustomDataSet(arrayOfBarChart,title)
        // Values are turned off here and back on before the data is attached, so the later
        // setDrawValues(true) is the setting that holds.
        barDataSet.setDrawValues(false)
        barDataSet.setBarSpacePercent(2f)

        // Bar color depends on the chart title
        val colorList: ArrayList<Int> = ArrayList()
        // Picks the first color by exact title: Investing Activities and unlisted titles use
        // barDefault; Operating Activities, Annual and Ebitda use barAccent; Ebit, Financing
        // Activities and Quarterly use trackBgColor.
        val core = when (title) {
            "Investing Activities" -> {
                ContextCompat.getColor(act, R.color.barDefault)
            }

            "Operating Activities" -> {
                ContextCompat.getColor(act, R.color.barAccent)
            }

            "Ebit" -> {
                ContextCompat.getColor(act, R.color.trackBgColor)
            }

            "Financing Activities" -> {
                ContextCompat.getColor(act, R.color.trackBgColor)
            }

            "Quarterly" -> {
                ContextCompat.getColor(act, R.color.trackBgColor)
            }

            "Annual" -> {
                ContextCompat.getColor(act, R.color.barAccent)
            }
            "Ebitda" -> {
                ContextCompat.getColor(act, R.color.barAccent)
            }
            else -> {
                ContextCompat.getColor(act, R.color.barDefault)
            }
        }
        colorList.add(core)
        // A second color, imgBg, goes into the same list; CustomDataSet decides how the two are
        // spread over the bars.
        colorList.add(ContextCompat.getColor(act, R.color.imgBg))

        barDataSet.colors = colorList
        barDataSet.setDrawValues(true)
        // Strings in arrayOfxAxis become the x-axis labels of the bars.
        val barData = BarData(arrayOfxAxis, barDataSet)

        barChart.setDrawValueAboveBar(true)
        barChart.setDrawMarkerViews(true)
        barChart.axisLeft.isEnabled = true
        barChart.axisRight.isEnabled = false
        barChart.axisLeft.setStartAtZero(true)

        barChart.xAxis.textColor = ContextCompat.getColor(act, R.color.colorPrimary)
        barChart.xAxis.position = XAxis.XAxisPosition.BOTTOM;
        barChart.legend.isEnabled = false
        barChart.axisLeft.mAxisMinimum = 1f
        barChart.axisRight.mAxisMinimum = 1f
        barChart.setDescription("")
        barChart.setDrawBarShadow(false)
        barChart.data = barData
        barChart.setPinchZoom(false)
        barChart.isDoubleTapToZoomEnabled = false
        barChart.setDrawGridBackground(false)
        barChart.xAxis.setDrawGridLines(false)
        barChart.xAxis.setAvoidFirstLastClipping(true)

        barChart.setDrawValuesForWholeStack(true)
        barChart.setScaleEnabled(true)
        // With touch off, the chart cannot be tapped, dragged or zoomed, whatever the scale and
        // zoom flags say.
        barChart.setTouchEnabled(false)
        barChart.legend.position = Legend.LegendPosition.BELOW_CHART_CENTER
        barChart.legend.textSize = 12f

        barChart.xAxis.setSpaceBetweenLabels(2)
        barChart.invalidate()
        barChart.refreshDrawableState()

    }

    fun getClickListener(): Click {
        return click
    }

    // onItemClick is called only from a title tap, with the row's adapter position, when a closed
    // section is about to open.
    interface Click{
        fun onItemClick(position: Int)
    }
}
