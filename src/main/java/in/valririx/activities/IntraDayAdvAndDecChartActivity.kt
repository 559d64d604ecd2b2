/*
 * Plots two intraday series, built from each record's high_Stock and low_Stock, against formatted
 * times for the selected stock-type tab. Rows arrive through the stockDataList observer or a tab
 * click. They are filtered by selectedStockType into three parallel lists indexed by position, and
 * updateChart rebuilds the whole chart from those lists. The advance and decline layouts toggle
 * each series' visibility and call updateChart again with the same lists. The marker reads the
 * same lists back by entry x, so labels, entries and indices must stay aligned.
 */
package `in`.valririx.activities

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.github.mikephil.charting3.charts.LineChart
import com.github.mikephil.charting3.components.MarkerView
import com.github.mikephil.charting3.components.XAxis
import com.github.mikephil.charting3.components.YAxis
import com.github.mikephil.charting3.data.Entry
import com.github.mikephil.charting3.data.LineData
import com.github.mikephil.charting3.data.LineDataSet
import com.github.mikephil.charting3.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting3.formatter.ValueFormatter
import com.github.mikephil.charting3.highlight.Highlight
import com.github.mikephil.charting3.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting3.utils.MPPointF
import com.google.android.material.appbar.MaterialToolbar
import `in`.valririx.R
import `in`.valririx.custom_views.MyTextViewBold
import `in`.valririx.model.StockListResult
import `in`.valririx.viewmodels.FinNiftyTrendingOiViewModel
import java.text.SimpleDateFormat
import java.util.Locale

class IntraDayAdvAndDecChartActivity : AppCompatActivity() {
    private lateinit var viewModel: FinNiftyTrendingOiViewModel

    /**
     * Filter applied to stockList. 0 is the default and is also what the allStocks tab and any
     * unlisted view id map to; 1 to 5 are the other five tabs.
     */
    private var selectedStockType: Int = 0
    private lateinit var lineChart: LineChart
    /**
     * Entries here and in lowSingleData use the record's position in the filtered list as x, so
     * index i of each list and of xAxisValues describes the same record.
     */
    private val highSingleData = ArrayList<Entry>()
    private val lowSingleData = ArrayList<Entry>()
    private var marker: MarkerView? = null
    /**
     * One formatted time per filtered record; the axis formatter and the marker both look labels
     * up by entry x.
     */
    private var xAxisValues = ArrayList<String>()

    /**
     * All rows from the last observer delivery, so a tab click can refilter without fetching
     * again.
     */
    private var stockList: MutableList<StockListResult> = mutableListOf()

    class CustomMarkerView protected constructor() : MarkerView(null, 0) {
        private var entryY: Float = 0f
        override fun refreshContent(entry: Entry?, highlight: Highlight?) {
            if (entry != null) {
                entryY = entry.y
            }
        }
    }

    /**
     * Flipped by the advance and decline layouts and read by updateChart each time it rebuilds the
     * datasets.
     */
    private var advanceVisible = true
    private var declineVisible = true

    @SuppressLint("UseCompatLoadingForDrawables")
    fun getStockTypePos(view: View) {
        // The cast holds because onCreate wires only the six stock-type TextViews to this handler.
        val clickedView = view as TextView

        val textViewPlaceList = arrayOf(
            findViewById<TextView>(R.id.allStocks),
            findViewById<TextView>(R.id.textViewNifty),
            findViewById<TextView>(R.id.textViewNiftyNextNifty),
            findViewById<TextView>(R.id.textViewBankNifty),
            findViewById<TextView>(R.id.textViewFinNifty),
            findViewById<TextView>(R.id.textViewMidcapSelect)
        )

        // Update the selectedStockType based on the clicked view
        selectedStockType = when (clickedView.id) {
            R.id.textViewNifty -> 1
            R.id.textViewNiftyNextNifty -> 2
            R.id.textViewBankNifty -> 3
            R.id.textViewFinNifty -> 4
            R.id.textViewMidcapSelect -> 5
            else -> 0
        }

        // Reset colors for all options
        textViewPlaceList.forEach { textView ->
            textView.setTextColor(resources.getColor(android.R.color.black))
        }

        // Highlight the selected option
        clickedView.setTextColor(resources.getColor(android.R.color.holo_blue_light))

        // Clear previous data
        xAxisValues.clear()
        highSingleData.clear()
        lowSingleData.clear()

        // Filtering keeps stockList's order. If no record matches, all three lists stay empty and
        // updateChart shows the no-data text.
        val filteredData = stockList.filter { it.stock_type == selectedStockType }

        xAxisValues.addAll(filteredData.map { formatTime(it.created_at_time) })
        filteredData.forEachIndexed { index, filteredData ->
            highSingleData.add(Entry(index.toFloat(), filteredData.high_Stock.toFloat()))
            lowSingleData.add(Entry(index.toFloat(), filteredData.low_Stock.toFloat()))
        }

        updateChart(xAxisValues, highSingleData, lowSingleData)
    }

    private fun updateChart(
        filteredTimings: ArrayList<String>,
        highSingleData: ArrayList<Entry>,
        lowSingleData: ArrayList<Entry>
    ) {
        // Update xAxisValues
        xAxisValues = filteredTimings

        // Create datasets
        val dataSets = mutableListOf<ILineDataSet>()

        // Advance is drawn against the left axis and decline against the right, so each series
        // gets its own y scale. The labels PCR and Nifty never appear on screen because the legend
        // is disabled below.
        val advDataSet = LineDataSet(highSingleData, "PCR").apply {
            color = ContextCompat.getColor(this@IntraDayAdvAndDecChartActivity, R.color.green)
            setDrawValues(false)
            setDrawCircles(false)
            this.axisDependency = YAxis.AxisDependency.LEFT
            isVisible = advanceVisible // Visibility based on toggle state
        }
        dataSets.add(advDataSet)

        val decDataSet = LineDataSet(lowSingleData, "Nifty").apply {
            color = Color.RED
            setDrawValues(false)
            setDrawCircles(false)
            this.axisDependency = YAxis.AxisDependency.RIGHT
            isVisible = declineVisible // Visibility based on toggle state
        }
        dataSets.add(decDataSet)

        // Drops the previous data before the new datasets are attached.
        lineChart.clear() // Clear the chart before adding new data

        val lineData = LineData(dataSets)
        lineChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        lineChart.description.isEnabled = false
        // Only when both lists are empty does the chart get null data and draw the no-data text,
        // which is set to the holiday message at the end of this method.
        lineChart.data = if (highSingleData.isEmpty() && lowSingleData.isEmpty()) null else lineData
        lineChart.xAxis.valueFormatter = IndexAxisValueFormatter(filteredTimings)
        lineChart.xAxis.setCenterAxisLabels(true)
        // A granularity of 1 keeps x labels on whole indices, which match list positions and label
        // indices.
        lineChart.xAxis.granularity = 1f
        lineChart.axisLeft.granularity = 1.0f
        lineChart.axisRight.granularity = 1.0f
        lineChart.xAxis.setLabelCount(4)
        // Y labels are truncated toward zero, so 12.7 shows as 12.
        lineChart.axisLeft.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return value.toInt().toString()
            }
        }
        lineChart.axisRight.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return value.toInt().toString()
            }
        }
        lineChart.axisLeft.setDrawGridLines(false)
        lineChart.axisRight.setDrawGridLines(false)
        lineChart.xAxis.setDrawGridLines(false)
        lineChart.legend.isEnabled = false

        // A new marker is built on every updateChart call. It captures the lists passed in, which
        // are the activity's own lists, so it reads the same data the chart draws.
        marker = object : MarkerView(this, R.layout.custom_marker) {
            private var lastY: Float = 0f // Store the last known Y value
            private var lastX: Float = 0f // Drawn x of the last highlighted point

            // The chart draws the marker at the highlighted point's x; kept for getOffset.
            override fun draw(canvas: Canvas, posX: Float, posY: Float) {
                // Assigned before super.draw, so an offset read during drawing sees this point's x
                // rather than the previous one.
                lastX = posX
                super.draw(canvas, posX, posY)
            }

            override fun getOffset(): MPPointF {
                // Offsets use the highlighted point's drawn x and the marker's width. With width
                // 300 and the point in the chart's left half the marker shifts left by
                // 150 + 200 = 350 px; past the chart's midpoint it shifts left by 300 + 500 = 800 px.
                val xOffset = -(if (lastX <= lineChart.width / 2) {
                    width / 2 + 200
                } else {
                    width + 500
                })

                // lastY comes from refreshContent, so this relies on content being refreshed for
                // the current highlight before drawing. A y of exactly 0 takes the else branch and
                // the marker goes below the point.
                val yOffset = if (lastY > 0) {
                    -height - 16 // Place the marker above the point for positive Y-values
                } else {
                    height + 16 // Place the marker below the point otherwise
                }

                return MPPointF.getInstance(xOffset.toFloat(), yOffset.toFloat())
            }


            @SuppressLint("SetTextI18n")
            override fun refreshContent(e: Entry, highlight: Highlight) {
                val textView = findViewById<TextView>(R.id.markerText)
                lastY = e.y  // Update the last known Y value

                // e.x is the list index assigned when the entries were built, so toInt() recovers
                // it. For example, an entry at x 3.0 shows filteredTimings[3] with both series'
                // values at position 3.
                val displayText =
                    "Time: ${filteredTimings[e.x.toInt()]}" +
                            "<br><font color=\"#00b865\">Advance : ${highSingleData[e.x.toInt()].y}</font>" +
                            "<br><font color=\"#FF0000\">Decline : ${lowSingleData[e.x.toInt()].y}"

                // A parse failure is only logged, leaving whatever text the marker view already
                // had.
                try {
                    textView.text = Html.fromHtml(displayText)
                } catch (exception: Exception) {
                    Log.d("RefreshContentIndex", "$exception")
                }

                // Called after the text is set, so the base class works from the new content.
                super.refreshContent(e, highlight)
            }
        }



        // Only show the marker while at least one dataset is visible
        lineChart.marker = if (advanceVisible || declineVisible) marker else null

        // Y values animate over 1000 ms on every rebuild, including each visibility toggle.
        // fitScreen then resets any zoom.
        lineChart.animateY(1000)
        lineChart.fitScreen()
        lineChart.setNoDataText("This chart is not available on trading holidays")
        lineChart.invalidate() // Refresh the chart
    }

    @SuppressLint("SimpleDateFormat")
    private fun formatFullDate(date: String): String {
        // Input date format
        val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        // Define the desired output format
        val outputFormat = SimpleDateFormat("dd MMM yyyy h:mm:ss a", Locale.getDefault())

        // Parse and format the date
        val formattedDate = outputFormat.format(inputFormat.parse(date))

        return formattedDate
    }

    @SuppressLint("SimpleDateFormat")
    private fun formatTime(dateTimeString: String): String {
        // Input date format
        val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())

        // Output date format
        val outputFormat = SimpleDateFormat("hh:mma", Locale.getDefault())

        return outputFormat.format(inputFormat.parse(dateTimeString))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before any findViewById below, or the lookups return null.
        setContentView(R.layout.activity_intraday_adv_dec_chart)

        // The view model is scoped to this activity, so it outlives configuration changes.
        viewModel = ViewModelProvider(this)[FinNiftyTrendingOiViewModel::class.java]

        val textViewNifty: TextView = findViewById(R.id.textViewNifty)
        val textViewNiftyNextNifty: TextView = findViewById(R.id.textViewNiftyNextNifty)
        val textViewBankNifty: TextView = findViewById(R.id.textViewBankNifty)
        val textViewFinNifty: TextView = findViewById(R.id.textViewFinNifty)
        val textViewMidcapSelect: TextView = findViewById(R.id.textViewMidcapSelect)
        val allStocks: TextView = findViewById(R.id.allStocks)
        val stockTypeViews = arrayOf(
            allStocks,
            textViewNifty,
            textViewNiftyNextNifty,
            textViewBankNifty,
            textViewFinNifty,
            textViewMidcapSelect
        )
        // All six tabs share one handler, which picks the stock type from the clicked view's id.
        for (textView in stockTypeViews) {
            textView.setOnClickListener { getStockTypePos(it) }
        }

        lineChart = findViewById(R.id.lineChart)
        // Placeholder shown until the first delivery, after which updateChart sets the holiday
        // message.
        lineChart.setNoDataText("Please Wait....")

        findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        findViewById<MaterialToolbar>(R.id.toolbar).setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.StartMenuItemRefresh -> {
                    // Fetches again. The results come back through the same observer, which keeps
                    // the current selectedStockType, so the chosen tab survives a refresh.
                    viewModel.getStockData(this, this)
                    true
                }
                else -> false
            }
        }
        findViewById<LinearLayout>(R.id.advance_layout).setOnClickListener {
            // The chart is rebuilt from the existing lists without refiltering, and then the
            // swatch colours are updated to match the new state.
            advanceVisible = !advanceVisible

            // Update datasets and refresh chart
            updateChart(xAxisValues, highSingleData, lowSingleData)

            // Update UI for toggle state
            if (advanceVisible) {
                findViewById<TextView>(R.id.advance_text)
                    .setTextColor(ContextCompat.getColor(this, R.color.black))
                findViewById<View>(R.id.advance_view)
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.green))
            } else {
                findViewById<TextView>(R.id.advance_text)
                    .setTextColor(ContextCompat.getColor(this, R.color.grey))
                findViewById<View>(R.id.advance_view)
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.grey))
            }
        }
        findViewById<LinearLayout>(R.id.decline_layout).setOnClickListener {
            // Mirrors the advance toggle for the decline series and its red swatch.
            declineVisible = !declineVisible

            updateChart(xAxisValues, highSingleData, lowSingleData)

            if (declineVisible) {
                findViewById<TextView>(R.id.decline_text)
                    .setTextColor(ContextCompat.getColor(this, R.color.black))
                findViewById<View>(R.id.decline_view)
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.red))
            } else {
                findViewById<TextView>(R.id.decline_text)
                    .setTextColor(ContextCompat.getColor(this, R.color.grey))
                findViewById<View>(R.id.decline_view)
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.grey))
            }
        }

        // First load. The results reach the chart only through the observer registered just below.
        viewModel.getStockData(this, this)

        viewModel.stockDataList.observe(this) { tData ->
            stockList.clear()
            // Every derived list is cleared and refilled from the new rows, so all three keep the
            // same length and stay aligned.
            xAxisValues.clear()
            highSingleData.clear()
            lowSingleData.clear()
            stockList.addAll(tData)
            val filteredData = stockList.filter { it.stock_type == selectedStockType }

            xAxisValues.addAll(filteredData.map { formatTime(it.created_at_time) })
            filteredData.forEachIndexed { index, filteredData ->
                highSingleData.add(Entry(index.toFloat(), filteredData.high_Stock.toFloat()))
                lowSingleData.add(Entry(index.toFloat(), filteredData.low_Stock.toFloat()))
            }

            updateChart(xAxisValues, highSingleData, lowSingleData)

            // Uses the last record in filtered order. When the selected type has no records, the
            // label keeps its earlier text.
            filteredData.lastOrNull()?.let { lastItem ->
                findViewById<MyTextViewBold>(R.id.last_update_text).text = "Last Update on : " + formatFullDate(
                    lastItem.created_at_time
                )
            }
        }
    }


}
