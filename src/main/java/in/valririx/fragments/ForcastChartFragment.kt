/*
 * Shows a line chart of a stock's adjusted closing prices, plus a sentence comparing the oldest
 * price with the latest one. Once the view is inflated, setupView reads the stock title from the
 * arguments and, when a network is available, asks the activity-scoped view model for data. The
 * LiveData response reaches onForcastResponse, which parses it with Gson, sorts it by date and
 * hands off to buildChart. forcastResults, entries and xLabels share one index per data point, and
 * the marker view relies on that to show the date and price under a highlighted point.
 */
package `in`.valririx.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.google.gson.Gson
import `in`.valririx.R
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.extension_funcs.setHtmlText
import `in`.valririx.model.StockForcastModel
import `in`.valririx.model.StockForcastModelResultData
import `in`.valririx.user_details.UserDetails
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.MyUtils
import `in`.valririx.viewmodels.StockForcastVM
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject

class ForcastChartFragment : Fragment() {

    /**
     * Host activity, set in onAttach. It is the Context for the view model, user details,
     * analytics and colors, so every call here must run after attach.
     */
    private lateinit var act: AppCompatActivity
    /**
     * Obtained through ViewModelProvider(act), so the view model is scoped to the activity and
     * outlives this fragment's view.
     */
    lateinit var stockForcastVM: StockForcastVM
    private lateinit var rootView: View
    /**
     * Parsed results in ascending date order; index i here is the same point as entries[i] and
     * xLabels[i].
     */
    private val forcastResults = ArrayList<StockForcastModelResultData>()
    private val logTag = "ForcastChartFragment"
    private val compositeDisposable by lazy { CompositeDisposable() }

    /**
     * Read from the "StockTitle" argument in both onCreate and setupView, and used as the request
     * key, the data set label and in the summary and marker texts. If the argument is absent it
     * stays null and the request is sent with an empty title.
     */
    private var stockTitle: String? = ""
    private var isStarted = false

    @SuppressLint("CheckResult")
    private fun loadForcastData() {

        // Clearing here, before the request, keeps buildChart from appending the new points onto
        // those of an earlier load.
        forcastResults.clear()
        entries.clear()
        xLabels.clear()
        lineDataSets.clear()

        val arrayList = ArrayList<StockForcastModelResultData>()

        // Observed with the view's lifecycle owner, so the callback stops once the fragment's view
        // is destroyed; the token comes from the stored user.
        stockForcastVM.getStockForcast(act, UserDetails(act).loadUser().token, stockTitle ?: "")
            .observe(viewLifecycleOwner, Observer { response -> onForcastResponse(arrayList, response) })
    }

    /**
     * A null response only shows a toast and leaves the chart untouched. An empty result shows the
     * chart with its holiday message and skips buildChart.
     */
    fun onForcastResponse(arrayList: ArrayList<StockForcastModelResultData>, response: JSONObject?) {
        Log.e(logTag, "callForcastApi: " + response )
        if (response != null) {

            val stockForcastModel = Gson().fromJson<StockForcastModel>(response.toString(), StockForcastModel::class.java)

            // Dates are compared as strings, so the order is chronological only when every date
            // shares the same fixed-width layout.
            forcastResults.addAll(stockForcastModel.resultData.sortedBy { it.date })
            // This is -1 for an empty list, but it is read only after the empty check has
            // returned.
            val lastIndex = forcastResults.size - 1

            arrayList.addAll(forcastResults.sortedBy { it.adjClose })

            if (forcastResults.isEmpty()) {
                rootView.findViewById<LineChart>(R.id.lb).setNoDataText("This chart is not available on trading holidays")
                rootView.findViewById<LineChart>(R.id.lb).visibility = View.VISIBLE
                rootView.findViewById<ProgressBar>(R.id.r6).visibility = View.GONE
                return
            }

            val olderAdjClose = forcastResults[0].adjClose
            val latestAdjClose = forcastResults[lastIndex].adjClose

            // The part before "T" is the date portion of the timestamp, which is all formatDayMonthYear
            // receives.
            val olderDate = MyUtils.formatDayMonthYear(forcastResults[0].date.split("T")[0])

            // With prices sorted by date as 100.0 then 120.5, this reads "100.0 Rs invested in
            // <title> in <first date> are now worth 120.5 Rs".
            rootView.findViewById<TextView>(R.id.tl)
                .text = "$olderAdjClose Rs invested in $stockTitle in $olderDate are now worth $latestAdjClose Rs"
            // The chart is hidden and the spinner shown while buildChart runs; buildChart swaps
            // them back once it has entries.
            rootView.findViewById<LineChart>(R.id.lb).visibility = View.GONE
            rootView.findViewById<ProgressBar>(R.id.r6).visibility = View.VISIBLE
            buildChart()
        } else {
            Toast.makeText(requireActivity(), "Something went wrong!!", Toast.LENGTH_SHORT).show()
        }
    }

    @SuppressLint("CheckResult")
    private fun setupView(view: View) {
        rootView = view
        stockForcastVM = ViewModelProvider(act).get(StockForcastVM::class.java)
        Log.e(logTag, "onStart: " )
        stockTitle = requireArguments().getString("StockTitle")
        isStarted = true
        // No request is made without a network, and the layout is left as inflated.
        if (ConnectionDetector.isNetworkAvailable(act)){
            loadForcastData()
        }
        MyFirebaseAnalytics(act)
            .trackScreen("Adj. Forecast Chart($stockTitle)", ForcastChartFragment::class.java)
    }


    // Chart Configurations

    private val lineDataSets = ArrayList<LineDataSet>()
    val xLabels = ArrayList<String>()
    private val entries = ArrayList<Entry>()
    private val colors = ArrayList<Int>()

    /**
     * Each result becomes Entry(price, i) with label i, so the x axis is categorical: gaps between
     * dates are drawn equally wide however many days apart they are.
     */
    private fun buildChart() {

        resetChart()

        for (i in forcastResults.indices) {
            val valFloat = forcastResults[i].adjClose.toFloat()
            entries.add(Entry(valFloat, i))
            xLabels.add(MyUtils.formatDayMonthYear(forcastResults[i].date.split("T")[0]))
        }
        colors.add(ContextCompat.getColor(act, R.color.amber))
        if (entries.isNotEmpty()) {
            val barDataSet = LineDataSet(entries, stockTitle)
            barDataSet.color = ContextCompat.getColor(act, R.color.amber)
            barDataSet.setDrawFilled(false)
            barDataSet.setDrawValues(false)
            barDataSet.setDrawCircles(false)
            barDataSet.lineWidth = 2.0f
            barDataSet.isDrawCircleHoleEnabled
            barDataSet.setCircleColors(colors)
            barDataSet.axisDependency = YAxis.AxisDependency.LEFT
            lineDataSets.add(barDataSet)
            try {
                // If building the data or configuring the chart fails, the error is only logged;
                // the chart is still animated, invalidated and made visible below.
                val data = LineData(xLabels, lineDataSets)
                rootView.findViewById<LineChart>(R.id.lb).xAxis.position = XAxis.XAxisPosition.BOTTOM
                rootView.findViewById<LineChart>(R.id.lb).axisLeft.setStartAtZero(false)
                rootView.findViewById<LineChart>(R.id.lb).setPinchZoom(true) // if disabled, scaling can be done on x- and y-axis separately
                rootView.findViewById<LineChart>(R.id.lb).isDoubleTapToZoomEnabled = true
                rootView.findViewById<LineChart>(R.id.lb).isAutoScaleMinMaxEnabled = true
                rootView.findViewById<LineChart>(R.id.lb).setDescription("")
                rootView.findViewById<LineChart>(R.id.lb).axisLeft.setDrawGridLines(false)
                rootView.findViewById<LineChart>(R.id.lb).axisRight.setDrawGridLines(false)
                rootView.findViewById<LineChart>(R.id.lb).xAxis?.setDrawGridLines(false)
                rootView.findViewById<LineChart>(R.id.lb).setBackgroundColor(Color.WHITE)
                rootView.findViewById<LineChart>(R.id.lb).isDragEnabled = true
                rootView.findViewById<LineChart>(R.id.lb).isHighlightPerDragEnabled = true
                rootView.findViewById<LineChart>(R.id.lb).legend.position = Legend.LegendPosition.BELOW_CHART_CENTER
                rootView.findViewById<LineChart>(R.id.lb).axisRight.isEnabled = false
                // Offsets are in pixels (left, top, right, bottom). The bottom 90 is where the x
                // labels and the legend sit.
                rootView.findViewById<LineChart>(R.id.lb).setViewPortOffsets(80f, 0f, 30f, 90f)
                rootView.findViewById<LineChart>(R.id.lb).data = data
                // Left-axis labels show the raw float text, so 120.5 is shown as "120.5".
                rootView.findViewById<LineChart>(R.id.lb).axisLeft.setValueFormatter { value, _ ->
                    value.toString()
                }
                // The marker is an inner class, so it reads this fragment's xLabels,
                // forcastResults and stockTitle directly.
                rootView.findViewById<LineChart>(R.id.lb).setMarkerView(
                    CustomMarkerView(act, R.layout.chart_marker_layout, false))

            } catch (t: Throwable) {
                t.printStackTrace()
                Log.e("ForcastChartFragment", "exception $t")
            }
            rootView.findViewById<LineChart>(R.id.lb).animateY(1000)
            rootView.findViewById<LineChart>(R.id.lb).setNoDataText("This chart is not available on trading holidays")
            rootView.findViewById<LineChart>(R.id.lb).invalidate()
            rootView.findViewById<LineChart>(R.id.lb).visibility = View.VISIBLE
            rootView.findViewById<ProgressBar>(R.id.r6).visibility = View.GONE
        }
    }


    /**
     * Popup drawn over a highlighted point. The chart calls refreshContent before asking for
     * offsets, so xIndexPos already holds the current point when getXOffset reads it.
     */
    inner class CustomMarkerView(context: Context, layoutResource: Int, private var highlightEnabled:Boolean) :
        MarkerView(context, layoutResource) {

        var xIndexPos = 0
        var yValue = 0.0
        private val textView = findViewById<View>(R.id.markerText) as TextView


        override fun getXOffset(): Int {
            Log.e("ForcastChartFragment", "getXOffset:" + -(width / 1))
            Log.e("ForcastChartFragment", "xIndexPos:" + xIndexPos)
            // Points before index 40 get the marker centred on them; later points get it placed
            // fully to their left. With a width of 200, index 10 gives -100 and index 45 gives
            // -200.
            return -(if(xIndexPos < 40) (width / 2) else (width / 1))
        }

        override fun getYOffset(): Int {
            Log.e("ForcastChartFragment", "getYOffset: " + -height)
            // Shifts the marker up by its full height so that it sits above the point.
            return -height
        }


        override fun refreshContent(e: Entry, dataSetIndex: Int) {

            xIndexPos = e.xIndex

            try {
                // An out-of-range index falls back to 0.0 for both the label and the price instead
                // of throwing.
                val title = if(xLabels.isNotEmpty() && xLabels.size > e.xIndex) xLabels[e.xIndex] else 0.0
                val adjValue = if(forcastResults.isNotEmpty() && forcastResults.size > e.xIndex) forcastResults[e.xIndex].adjClose else 0.0

                // The HTML puts the title, the date label followed by a colon, and the price each
                // on its own line.
                textView.setHtmlText("<font color=\"#5C6BC0\">" +
                        "    $stockTitle" +
                        "</font>" +
                        "<br />" +
                        "<font color=\"#5C6BC0\">" +
                        "    $title : " +
                        "</font>" +
                        "<br />" +
                        "<font color=\"#5C6BC0\">" +
                        "    $adjValue " +
                        "</font>" +
                        "<br />")

            }catch (t:Throwable){
                t.printStackTrace()
            }
        }

    }


    /**
     * If the chart has never been given data, its data is null and the first call throws. The
     * remaining calls are then skipped and the exception is only logged.
     */
    private fun resetChart() {
        try {
            rootView.findViewById<LineChart>(R.id.lb).data.clearValues()
            rootView.findViewById<LineChart>(R.id.lb).clear()
            rootView.findViewById<LineChart>(R.id.lb).invalidate()
            rootView.findViewById<LineChart>(R.id.lb).setTouchEnabled(true)
        } catch (e: Exception) {
            Log.d("ExcReset", "" + e)
        }
    }


    companion object {
        /**
         * Stores the title under "StockTitle", the key that onCreate and setupView read back with
         * getString.
         */
        fun newInstance(stockTitle: String): Fragment {
            Log.e("ForcastChartFragment", "newInstance: $stockTitle")
            val forcastChartFragment = ForcastChartFragment()
            val bundle = Bundle()
            bundle.putSerializable("StockTitle", stockTitle)
            forcastChartFragment.arguments = bundle
            return forcastChartFragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not an AppCompatActivity.
        act = context as AppCompatActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        stockTitle = requireArguments().getString("StockTitle")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view =  inflater.inflate(R.layout.fragment_forcast_chart, container, false)
        // setupView runs before the view is returned, so the request starts during onCreateView.
        setupView(view)
        return view
    }


    override fun onDestroy() {
        super.onDestroy()
        // The disposable is created lazily, so if nothing used it earlier this access creates a
        // new, empty one.
        compositeDisposable.clear()
    }

    override fun onStop() {
        isStarted = false
        super.onStop()
    }
}
