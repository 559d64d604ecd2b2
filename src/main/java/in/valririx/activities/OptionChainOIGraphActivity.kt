/*
 * Shows a line chart of option-chain history for the symbol, strike price and expiry passed in the
 * launching intent, with up to three series chosen through three buttons. The view model's
 * LiveData delivers JSON once; rows for the chosen expiry go into allGraphData, and each rebuild
 * narrows them by the intraday/EOD tab into filteredGraphData. updateChartData refills all three
 * value lists and the time labels from that subset, while a drop-down pick refills one list
 * through populateSeries and storeSeries. Both paths end in buildLineChart, which parses the
 * string lists into chart entries. CustomMarkerView reads the same lists by x index when a point
 * is tapped, so lists, labels and entries share one index per row.
 */
package `in`.valririx.activities

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.utils.ValueFormatter
import com.google.gson.Gson
import `in`.valririx.R
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.extension_funcs.setHtmlText
import `in`.valririx.model.OptionChainGraphModel
import `in`.valririx.model.OptionChainGraphModelResultData
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.MyUtils
import `in`.valririx.viewmodels.OptionChainStoclGraphViewModel
import io.reactivex.disposables.CompositeDisposable
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.activity_option_chain_oi_graph.*
import org.jetbrains.anko.startActivity
import org.json.JSONObject

/**
 * All state sits in fields shared by the load callback, the tab and drop-down listeners and the
 * marker view; every rebuild reads their current values rather than parameters.
 */
class OptionChainOIGraphActivity : AppCompatActivity() {
    lateinit var viewModel: OptionChainStoclGraphViewModel
    /**
     * False until updateChartData has run once; it picks which branch that method takes.
     */
    private var dataLoaded: Boolean = false

    private lateinit var dialogMsg: DialogMsg

    /**
     * Points at displayLabels after each successful build; the marker reads its x labels from
     * here.
     */
    private var xAxisLabels: ArrayList<String> = ArrayList()

    private val intraDayMode = "TODAY"
    private val eodMode = "EOD"

    /**
     * Starts equal to intraDayMode, matching the intraday tab highlighted by
     * checkConnectionAndLoad; rows are kept only when their dataType equals this value.
     */
    private var selectedMode = "TODAY"

    private var symbol = ""
    private var strikePrice = ""
    private var selectedType = ""
    private var selectedExpiryDate = ""


    private val chartDataSets: ArrayList<LineDataSet> = ArrayList()
    /**
     * Holds the series picked by the left button (slot 1) as strings, one per row of
     * filteredGraphData; it is readable from outside so the marker can use it.
     */
    var callsOiValues: ArrayList<String> = ArrayList()
        private set
    /**
     * Holds the series picked by the centre button (slot 2), index-aligned with the left list.
     */
    var putsOiValues: ArrayList<String> = ArrayList()
        private set
    /**
     * Holds the series picked by the right button (slot 3), which is plotted against the right
     * axis.
     */
    var indexCloseValues: ArrayList<String> = ArrayList()
        private set
    /**
     * One x label per row: the time for intraday, or the date part of createdAt for EOD after the
     * first pass.
     */
    private var timeLabels: ArrayList<String> = ArrayList()


    /**
     * Null until the first build's conversion succeeds; after that they refer to the same lists as
     * the *OiEntries and indexCloseEntries fields, so clearing those at the next build also clears
     * these.
     */
    private var firstChartEntries: ArrayList<Entry>? = null
    private var secondChartEntries: ArrayList<Entry>? = null
    private var thirdChartEntries: ArrayList<Entry>? = null

    private val callsOiEntries: ArrayList<Entry> = ArrayList()
    private val putsOiEntries: ArrayList<Entry> = ArrayList()
    private val indexCloseEntries: ArrayList<Entry> = ArrayList()
    private var displayLabels: ArrayList<String> = ArrayList()

    /**
     * Every row for the chosen expiry, sorted by time; only the load callback adds to it.
     */
    private var allGraphData: ArrayList<OptionChainGraphModelResultData> = ArrayList()
    /**
     * Rows of allGraphData whose dataType matches selectedMode; rebuilt by each updateChartData
     * call and read by populateSeries.
     */
    private var filteredGraphData: ArrayList<OptionChainGraphModelResultData> = ArrayList()

    /**
     * Current labels of the three buttons; each is matched against the option strings to choose a
     * row field.
     */
    private var selectedLeftType: String = ""
    private var selectedCenterType: String = ""
    private var selectedRightType: String = ""

    private val logTag = "OptionChainOIGraphActivity"

    private val disposables = CompositeDisposable()

    /**
     * Scratch list reused by populateSeries; storeSeries copies its contents, so reusing it on the
     * next pick does not alter stored series.
     */
    private val tempValues: ArrayList<String> = ArrayList()

    /**
     * One option list shared by all three buttons; picking Options... removes that slot's series.
     */
    private val options = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_option_chain_oi_graph)
        initViews()
    }

    /**
     * Order matters here: the view model, dialog and intent extras must be set before
     * readButtonLabels and checkConnectionAndLoad, which read selectedType, symbol and dialogMsg.
     */
    private fun initViews() {

        viewModel = ViewModelProvider(this).get(OptionChainStoclGraphViewModel::class.java)
        dialogMsg = DialogMsg(this)

        // Missing extras fall back to empty strings rather than null.
        symbol = intent.getStringExtra("symbol") ?: ""
        strikePrice = intent.getStringExtra("strikePrice") ?: ""
        selectedType = intent.getStringExtra("selectedType") ?: ""
        selectedExpiryDate = intent.getStringExtra("selectedExpiryDate") ?: ""
        lineChartOptionChain.setDescription("")

        tvSubtitle.text = "Strike Price $strikePrice"


        imgBack.setOnClickListener { onBackPressed() }

        readButtonLabels()

        // The ids 6, 7 and 8 are what showSelectDropDown maps back to the left, centre and right
        // slots.
        btnLeftSelect.setOnClickListener { this@OptionChainOIGraphActivity.showSelectDropDown(6) }
        btnCenterSelect.setOnClickListener { this@OptionChainOIGraphActivity.showSelectDropDown(7) }
        btnRightSelect.setOnClickListener { this@OptionChainOIGraphActivity.showSelectDropDown(8) }
        // Tab listeners act only when the mode changes; validate = true makes an empty subset show
        // the no-data dialog instead of redrawing.
        intraDayTxtSwitchOI.setOnClickListener {
            if (selectedMode != intraDayMode) {
                selectedMode = intraDayMode
                selectTab(intraDayTxtSwitchOI, eodTxtSwitchOI, validate = true)
                updateChartTitle()
            }
        }
        eodTxtSwitchOI.setOnClickListener {
            if (selectedMode != eodMode) {
                selectedMode = eodMode
                selectTab(eodTxtSwitchOI, intraDayTxtSwitchOI, validate = true)
                updateChartTitle()
            }
        }
        // NIFTY and BANKNIFTY open LiveAnalyticsActivity with IsNifty true only for NIFTY; any
        // other symbol goes to the stock detail page.
        imgSymbolDetails.setOnClickListener {
            if (symbol == "NIFTY" || symbol == "BANKNIFTY") {

                if (symbol == "NIFTY") {
                    this@OptionChainOIGraphActivity.startActivity<LiveAnalyticsActivity>("IsNifty" to true)
                } else {
                    this@OptionChainOIGraphActivity.startActivity<LiveAnalyticsActivity>("IsNifty" to false)
                }
            } else {
                MyUtils.goToStockDetailPage(this@OptionChainOIGraphActivity, symbol, false, false)
            }
        }

        checkConnectionAndLoad()
    }

    /**
     * Hides the chart behind the progress bar until the LiveData delivers. A null JSON only
     * reveals the chart with whatever it already held; otherwise the expiry filter compares each
     * row's expiryDate with the intent's expiry plus a midnight time suffix, and the matching
     * rows, ordered by their time string, are appended to allGraphData.
     */
    private fun loadGraphData() {
        progressBar.visibility = View.VISIBLE
        lineChartOptionChain.visibility = View.INVISIBLE
        viewModel.getGraphObservable(this, symbol, strikePrice).observe(this, Observer<JSONObject?> { jsonObject ->

            progressBar.visibility = View.GONE
            lineChartOptionChain.visibility = View.VISIBLE

            if (jsonObject != null) {

                val model = Gson().fromJson<OptionChainGraphModel>(jsonObject.toString(), OptionChainGraphModel::class.java)

                // keep only the selected expiry, ordered by time
                allGraphData.addAll(model.resultData.filter { it.expiryDate == "$selectedExpiryDate" + "T00:00:00" }.sortedBy { it.time })

                // validate = false keeps the no-data dialog from appearing on this first draw.
                updateChartData(validate = false)
            }

        })

    }

    /**
     * Without a network, shows a retry dialog whose button dismisses it and runs this method
     * again, so loading starts only once a connection is found.
     */
    private fun checkConnectionAndLoad() {
        if (ConnectionDetector.isNetworkAvailable(this)) {

            populateDropDownOptions()
            loadGraphData()
            updateChartTitle()
            // selectTab also runs updateChartData; if the LiveData has not delivered yet, that
            // pass sees an empty allGraphData yet still sets dataLoaded, so the later callback
            // takes the selection-driven branch.
            selectTab(intraDayTxtSwitchOI, eodTxtSwitchOI)

        } else {
            dialogMsg.showRetryOnlyDialog(View.OnClickListener {
                dialogMsg.dismissIfShowing()
                checkConnectionAndLoad()
            })
        }
    }

    /**
     * For the strike_price type the buttons start as Calls OI, Puts OI and Stock Price; otherwise
     * they keep the layout's text. The selected* fields are copied from the button text in both
     * cases, so they match what is shown.
     */
    private fun readButtonLabels() {

        if (selectedType == "strike_price") {
            btnLeftSelect.text = "Calls OI"
            btnCenterSelect.text = "Puts OI"
            btnRightSelect.text = "Stock Price"
        }

        selectedLeftType = btnLeftSelect.text.toString()
        selectedCenterType = btnCenterSelect.text.toString()
        selectedRightType = btnRightSelect.text.toString()

    }

    /**
     * Appends to options; it is called only from the network-available path of
     * checkConnectionAndLoad.
     */
    private fun populateDropDownOptions() {
        options.add("Options...")
        options.add("Stock Price")
        options.add("Calls OI")
        options.add("Puts OI")
        options.add("Calls LTP")
        options.add("Puts LTP")
        options.add("Calls Volume")
        options.add("Puts Volume")

    }

    /**
     * Opens the shared spinner dialog and, on a pick, writes the string into the button and the
     * matching selected* field, then refills only that slot. Ids other than 6, 7 or 8 open the
     * dialog but ignore the pick.
     */
    fun showSelectDropDown(dropDownId: Int) {
        dialogMsg.showNewSpinnerDialog(act = this, type = dropDownId, title = "Select Symbol", dataList = options, callback = { picked ->
            val selectedValue = picked.toString()

            when (dropDownId) {
                6 -> {
                    btnLeftSelect.text = selectedValue
                    this@OptionChainOIGraphActivity.selectedLeftType = selectedValue
                    this@OptionChainOIGraphActivity.populateSeries(index = 1)

                }

                7 -> {
                    btnCenterSelect.text = selectedValue
                    this@OptionChainOIGraphActivity.selectedCenterType = selectedValue
                    this@OptionChainOIGraphActivity.populateSeries(index = 2)
                }
                8 -> {
                    btnRightSelect.text = selectedValue
                    this@OptionChainOIGraphActivity.selectedRightType = selectedValue
                    this@OptionChainOIGraphActivity.populateSeries(index = 3)
                }
            }

        }, disposable = disposables)
    }

    fun isListEmpty(arrayList: ArrayList<*>): Boolean {
        if (arrayList.isEmpty()) {
            return true
        }
        return false
    }

    /**
     * Clears the chart before checking, so even a passing check leaves an empty chart until the
     * caller rebuilds; an empty subset shows the no-data dialog and returns false.
     */
    fun validateData(): Boolean {
        clearChart()
        if (isListEmpty(filteredGraphData)) {
            dialogMsg.showNoDataDialog(View.OnClickListener { dialogMsg.dismissIfShowing() })
            return false
        }

        return true
    }

    /**
     * Maps the slot's label to one row field for every row of filteredGraphData; for example,
     * index 2 with Puts LTP yields each row's putsLtp as a string. Options... clears the list on
     * every row, leaving it empty so that series is dropped, and an unknown label adds nothing.
     */
    private fun populateSeries(index: Int) {

        if (!validateData()) {
            return
        }

        tempValues.clear()

        filteredGraphData.forEach {

            when (index) {
                1 -> {

                    when (selectedLeftType) {

                        "Calls OI" -> tempValues.add(it.callsOi.toString())
                        "Calls LTP" -> tempValues.add(it.callsLtp.toString())
                        "Calls Volume" -> tempValues.add(it.callsVolume.toString())
                        "Puts OI" -> tempValues.add(it.putsOi.toString())
                        "Puts LTP" -> tempValues.add(it.putsLtp.toString())
                        "Puts Volume" -> tempValues.add(it.putsVolume.toString())
                        "Stock Price" -> tempValues.add(it.indexClose.toString())
                        "Options..." -> tempValues.clear()
                    }
                }

                2 -> {


                    when (selectedCenterType) {

                        "Calls OI" -> tempValues.add(it.callsOi.toString())
                        "Calls LTP" -> tempValues.add(it.callsLtp.toString())
                        "Calls Volume" -> tempValues.add(it.callsVolume.toString())
                        "Puts OI" -> tempValues.add(it.putsOi.toString())
                        "Puts LTP" -> tempValues.add(it.putsLtp.toString())
                        "Puts Volume" -> tempValues.add(it.putsVolume.toString())
                        "Stock Price" -> tempValues.add(it.indexClose.toString())
                        "Options..." -> tempValues.clear()
                    }
                }

                else -> {

                    when (selectedRightType) {

                        "Calls OI" -> tempValues.add(it.callsOi.toString())
                        "Calls LTP" -> tempValues.add(it.callsLtp.toString())
                        "Calls Volume" -> tempValues.add(it.callsVolume.toString())
                        "Puts OI" -> tempValues.add(it.putsOi.toString())
                        "Puts LTP" -> tempValues.add(it.putsLtp.toString())
                        "Puts Volume" -> tempValues.add(it.putsVolume.toString())
                        "Stock Price" -> tempValues.add(it.indexClose.toString())
                        "Options..." -> tempValues.clear()
                    }
                }
            }


        }

        storeSeries(index, tempValues)
    }

    /**
     * Acts only when the chart already holds data; any exception while clearing is logged and
     * swallowed.
     */
    private fun clearChart() {
        try {
            if (lineChartOptionChain.data != null) {
                lineChartOptionChain.data.clearValues()
                lineChartOptionChain.clear()
                lineChartOptionChain.invalidate()
                lineChartOptionChain.refreshDrawableState()
            }
        } catch (e: Exception) {
            Log.d("ExcReset", "" + e)
        }

    }

    /**
     * Rebuilds all three lists and the labels from scratch for the current mode. They are cleared
     * before the validation check, so an early return leaves them empty while validateData has
     * already cleared the chart.
     */
    private fun updateChartData(validate: Boolean) {

        filteredGraphData.clear()

        callsOiValues.clear()
        putsOiValues.clear()
        indexCloseValues.clear()
        timeLabels.clear()
        filteredGraphData.addAll(allGraphData.filter { it.dataType == selectedMode })

        if (validate && !validateData()) {
            return
        }

        // First pass: fixed fields are used whatever the button labels say, and raw time strings
        // are used even in EOD mode.
        if (!dataLoaded) {

            filteredGraphData.forEach {

                callsOiValues.add(it.callsOi.toString())

            }

            filteredGraphData.forEach {

                putsOiValues.add(it.putsOi.toString())

            }

            filteredGraphData.forEach {

                indexCloseValues.add(it.indexClose.toString())

            }

            filteredGraphData.forEach {

                timeLabels.add(it.time)

            }

            dataLoaded = true

        } else {

            // Later passes follow the button selections, using the same label-to-field mapping as
            // populateSeries but filling all three slots in one sweep over the rows.
            filteredGraphData.forEach {

                when (selectedLeftType) {

                    "Calls OI" -> callsOiValues.add(it.callsOi.toString())
                    "Calls LTP" -> callsOiValues.add(it.callsLtp.toString())
                    "Calls Volume" -> callsOiValues.add(it.callsVolume.toString())
                    "Puts OI" -> callsOiValues.add(it.putsOi.toString())
                    "Puts LTP" -> callsOiValues.add(it.putsLtp.toString())
                    "Puts Volume" -> callsOiValues.add(it.putsVolume.toString())
                    "Stock Price" -> callsOiValues.add(it.indexClose.toString())
                    "Options..." -> callsOiValues.clear()
                }


                when (selectedCenterType) {

                    "Calls OI" -> putsOiValues.add(it.callsOi.toString())
                    "Calls LTP" -> putsOiValues.add(it.callsLtp.toString())
                    "Calls Volume" -> putsOiValues.add(it.callsVolume.toString())
                    "Puts OI" -> putsOiValues.add(it.putsOi.toString())
                    "Puts LTP" -> putsOiValues.add(it.putsLtp.toString())
                    "Puts Volume" -> putsOiValues.add(it.putsVolume.toString())
                    "Stock Price" -> putsOiValues.add(it.indexClose.toString())
                    "Options..." -> putsOiValues.clear()
                }

                when (selectedRightType) {

                    "Calls OI" -> indexCloseValues.add(it.callsOi.toString())
                    "Calls LTP" -> indexCloseValues.add(it.callsLtp.toString())
                    "Calls Volume" -> indexCloseValues.add(it.callsVolume.toString())
                    "Puts OI" -> indexCloseValues.add(it.putsOi.toString())
                    "Puts LTP" -> indexCloseValues.add(it.putsLtp.toString())
                    "Puts Volume" -> indexCloseValues.add(it.putsVolume.toString())
                    "Stock Price" -> indexCloseValues.add(it.indexClose.toString())
                    "Options..." -> indexCloseValues.clear()
                }
            }

            // EOD labels take the part of createdAt before the first T; for example, dayT10:15:00
            // gives day.
            filteredGraphData.forEach { generatedData ->

                generatedData.apply {
                    // intraday uses the time, EOD the date part of the creation timestamp
                    val time = if (selectedMode == intraDayMode) generatedData.time else
                        createdAt.split("T")[0]
                    timeLabels.add(time)
                }

            }

        }

        // Redraws when any list has data; when all are empty, the chart stays as cleared.
        if (callsOiValues.isNotEmpty() || putsOiValues.isNotEmpty() || indexCloseValues.isNotEmpty() || timeLabels.isNotEmpty()) {
            buildLineChart()
        }
    }

    /**
     * Replaces only the named slot: index 1 is left, 2 is centre and anything else is right. The
     * other two lists keep their values, so the chart redraws with the new series beside the old
     * ones.
     */
    private fun storeSeries(index: Int, list: ArrayList<String>) {

        when (index) {

            1 -> {
                callsOiValues.clear()
                callsOiValues.addAll(list)
            }

            2 -> {

                putsOiValues.clear()
                putsOiValues.addAll(list)
            }

            else -> {

                indexCloseValues.clear()
                indexCloseValues.addAll(list)
            }
        }


        if (callsOiValues.isNotEmpty() || putsOiValues.isNotEmpty() || indexCloseValues.isNotEmpty() || timeLabels.isNotEmpty()) {
            buildLineChart()
        }


    }

    /**
     * Gives one tab the solid background and clears the other's, then reloads the data for
     * selectedMode, so callers must set selectedMode first.
     */
    fun selectTab(selectedTextView: TextView, unselectedTextView: TextView, validate: Boolean = false) {
        selectedTextView.setBackgroundResource(R.drawable.bg_solid_button)
        unselectedTextView.setBackgroundResource(0)
        updateChartData(validate)
    }

    /**
     * A mode other than the two known ones leaves the title unchanged.
     */
    private fun updateChartTitle() {

        when (selectedMode) {

            intraDayMode -> tvChartTitle.text = "Intraday $symbol Data Chart"
            eodMode -> tvChartTitle.text = "EOD $symbol Data Chart"
        }

    }

    private fun buildLineChart() {

        // The left axis serves the first two series and the right axis the third. The right
        // formatter keeps at most one decimal and no grouping, so 17543.27 shows as 17543.3 and
        // 100.0 as 100.
        val leftYAxisValueFormatter = ValueFormatter { value -> MyUtils.formatCompactNumber(value) }
        val rightYAxisValueFormatter = ValueFormatter { value -> DecimalFormat("####.#").format(value) }


        callsOiEntries.clear()
        indexCloseEntries.clear()
        putsOiEntries.clear()
        displayLabels.clear()

        // Each value string is parsed with toFloat, and its x position is the row index, so series
        // of equal length line up with displayLabels. A value that is not a number throws; the
        // catch logs it, the entry list stays partly filled, and the assignments after the loops
        // are skipped.
        try {

            for (i in 0 until callsOiValues.size) {

                val v1 = callsOiValues[i]

                val f1 = v1.toFloat()

                val entry1 = Entry(f1, i)

                callsOiEntries.add(entry1)
            }

            for (i in 0 until putsOiValues.size) {

                val v1 = putsOiValues[i]

                val f1 = v1.toFloat()

                val entry1 = Entry(f1, i)

                putsOiEntries.add(entry1)
            }

            for (i in 0 until indexCloseValues.size) {

                val v1 = indexCloseValues[i]

                val f1 = v1.toFloat()

                val entry1 = Entry(f1, i)

                indexCloseEntries.add(entry1)
            }

            for (i in 0 until timeLabels.size) {

                val v1 = timeLabels[i]


                displayLabels.add(v1)
            }

            // Shares the list itself, so the marker sees the labels that the next build clears and
            // refills.
            xAxisLabels = displayLabels

            firstChartEntries = callsOiEntries
            secondChartEntries = putsOiEntries
            thirdChartEntries = indexCloseEntries


        } catch (e: Throwable) {
            e.printStackTrace()
            Log.e("OptionChainGraph", "exception after adding array into entries=> ${Unit}")
        }

        val firstChartColors = ArrayList<Int>()
        val secondChartColors = ArrayList<Int>()
        val thirdChartColors = ArrayList<Int>()

        firstChartColors.add(ContextCompat.getColor(this, R.color.colorPrimary1))
        secondChartColors.add(ContextCompat.getColor(this, R.color.red5))
        thirdChartColors.add(ContextCompat.getColor(this, R.color.orange))

        chartDataSets.clear()

        // Empty entry lists are skipped, so a slot set to Options... or a slot with no data draws
        // no line.
        if (firstChartEntries != null && firstChartEntries!!.isNotEmpty()) {
            val setComp1 = LineDataSet(firstChartEntries, selectedLeftType)

            setComp1.color = ContextCompat.getColor(this, R.color.colorPrimary1)
            setComp1.setDrawFilled(false)
            setComp1.setDrawValues(false)
            setComp1.setDrawCircles(true)
            setComp1.lineWidth = 1f
            setComp1.isDrawCircleHoleEnabled
            setComp1.circleColors = firstChartColors
            setComp1.axisDependency = YAxis.AxisDependency.LEFT
            chartDataSets.add(setComp1)
        }

        if (secondChartEntries != null && secondChartEntries!!.isNotEmpty()) {
            val setComp2 = LineDataSet(secondChartEntries, selectedCenterType)

            setComp2.color = ContextCompat.getColor(this, R.color.red5)
            setComp2.setDrawFilled(false)
            setComp2.setDrawValues(false)
            setComp2.setDrawCircles(true)
            setComp2.lineWidth = 1f
            setComp2.isDrawCircleHoleEnabled
            setComp2.circleColors = secondChartColors
            setComp2.axisDependency = YAxis.AxisDependency.LEFT
            chartDataSets.add(setComp2)
        }

        if (thirdChartEntries != null && thirdChartEntries!!.isNotEmpty()) {
            val setComp3 = LineDataSet(thirdChartEntries, selectedRightType)

            setComp3.color = ContextCompat.getColor(this, R.color.orange)
            setComp3.setDrawFilled(false)
            setComp3.setDrawValues(false)
            setComp3.setDrawCircles(true)
            setComp3.lineWidth = 1f
            setComp3.circleColors = thirdChartColors
            setComp3.isDrawCircleHoleEnabled
            // third series is plotted against the right axis
            setComp3.axisDependency = YAxis.AxisDependency.RIGHT
            chartDataSets.add(setComp3)
        }

        try {

            // LineData here takes the x labels plus the data sets; each Entry's index picks its
            // label.
            var data = LineData(displayLabels.toList(), chartDataSets)

            lineChartOptionChain.xAxis.position = XAxis.XAxisPosition.BOTTOM
            lineChartOptionChain.data = data
            // Neither axis is forced to start at zero, and auto-scaling recomputes the range for
            // the visible window while zooming or dragging.
            lineChartOptionChain.axisLeft.setStartAtZero(false)
            lineChartOptionChain.axisRight.setStartAtZero(false)
            lineChartOptionChain.setDragOffsetY(15f)
            lineChartOptionChain.setPinchZoom(true)
            lineChartOptionChain.setDoubleTapToZoomEnabled(true)

            lineChartOptionChain.setAutoScaleMinMaxEnabled(true)
            lineChartOptionChain.axisLeft.setDrawGridLines(false)
            lineChartOptionChain.axisRight.setDrawGridLines(false)
            lineChartOptionChain.xAxis.setDrawGridLines(false)

            lineChartOptionChain.setBackgroundColor(Color.WHITE)

            lineChartOptionChain.setDragEnabled(true)
            lineChartOptionChain.setHighlightPerDragEnabled(true)

            // A new marker is attached on every build; it reads the value lists when tapped rather
            // than keeping a snapshot.
            lineChartOptionChain.setMarkerView(CustomMarkerView(context = this, layoutId = R.layout.bar_marker_ui, flipOnEdge = false))

            lineChartOptionChain.animateY(1000)


            val tempList: ArrayList<String> = ArrayList()

            tempList.addAll(callsOiValues)
            tempList.addAll(putsOiValues)


            lineChartOptionChain.axisLeft.valueFormatter = leftYAxisValueFormatter
            lineChartOptionChain.axisRight.valueFormatter = rightYAxisValueFormatter

            lineChartOptionChain.axisRight.isEnabled = true

        } catch (e: Throwable) {
            e.printStackTrace()
            Log.e("OptionChainGraph", "exception after lineChartOptionChain.axisRight.valueFormatter=> ${Unit}")
        }


        lineChartOptionChain.setNoDataText("This chart is not available")
        lineChartOptionChain.invalidate()

    }

    /**
     * Marker that shows the x label and all three slot values at the tapped index. As an inner
     * class, it reads the activity's current lists and selected labels.
     */
    inner class CustomMarkerView(context: Context, layoutId: Int, private var flipOnEdge: Boolean) : MarkerView(context, layoutId) {

        private val tvContent: TextView = findViewById(R.id.tvContent)
        /**
         * Kept so getXOffset can choose the horizontal shift for the last tapped point.
         */
        var xIndex = 0
        var yValue: Double = 0.0

        override fun refreshContent(e: Entry, dataSetIndex: Int) {

            xIndex = e.xIndex
            var time = ""
            var y = ""
            var cOi = ""
            var pOi = ""


            // Each lookup falls back to the text 0.0 when its list has no element at the tapped
            // index, for example when a slot is set to Options... and its list is empty.
            time = if (xAxisLabels.isNullOrEmpty() || xAxisLabels.size <= 0 || xAxisLabels.size <= e.xIndex) 0.0.toString() else xAxisLabels[e.xIndex]
            cOi = if (callsOiValues.isNullOrEmpty() || callsOiValues.size <= 0 || callsOiValues.size <= e.xIndex) 0.0.toString() else callsOiValues[e.xIndex]
            pOi = if (putsOiValues.isNullOrEmpty() || putsOiValues.size <= 0 || putsOiValues.size <= e.xIndex) 0.0.toString() else putsOiValues[e.xIndex]
            y = if (indexCloseValues.isNullOrEmpty() || indexCloseValues.size <= 0 || indexCloseValues.size <= e.xIndex) 0.0.toString() else indexCloseValues[e.xIndex]

            try {

                // Wraps text in a font tag of the given colour so setHtmlText can colour each
                // line.
                fun s(v: String, t: String): String {

                    return "<font color=\"" + v + "\">" + t + "</font>"
                }


                // The lines read: label, then the left, centre and right slots, each prefixed by
                // its button's label.
                val textToFormat =
                        ("$time" +
                                "<br />" +
                                s("#5C6BC0", "$selectedLeftType : $cOi") + "<br />" + s("#F44336", "$selectedCenterType : $pOi") + "<br />" +
                                s("#FF9800", "$selectedRightType : $y"))

                val loc = textToFormat

                tvContent.setHtmlText(loc)


            } catch (exc: Throwable) {
                exc.printStackTrace()
            }
        }

        /**
         * Points with an index below 40 centre the marker on the tap; later points put the whole
         * marker to the left, so a width of 300 gives -150 or -300.
         */
        override fun getXOffset(): Int {

            Log.e("StocksOiFragment", "getXOffset: xIndexPos=>" + xIndex)


            return -(if (xIndex < 40) width / 2 else width / 1)
        }

        /**
         * Places the marker entirely above the point.
         */
        override fun getYOffset(): Int {
            return -height
        }

        /**
         * Only getYOffset is applied here; the horizontal shift comes from the screen-width check
         * below. getSystemService resolves to the enclosing activity.
         */
        override fun draw(canvas: Canvas, pos: Float, posY: Float) {

            var posx = pos

            //our markerview's width
            val width = this.width.toFloat()

            //screens width
            val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay
            val size = Point()
            display.getSize(size)
            val w = size.x

            // shift the marker to the left when it would run past the right edge of the screen
            if (w - pos - width < width) {
                // For example, with a screen 1080 wide, a marker 300 wide and pos 600: 1080 - 600
                // - 300 = 180, which is below 300, so the marker starts at 300.
                posx -= width
            }

            // translate to the correct position and draw
            canvas.translate(posx, posY + getYOffset())
            // This calls the one-argument View.draw(Canvas), so it draws the inflated layout
            // rather than re-entering this method.
            this.draw(canvas)
            // Undoes the translation so later drawing on the shared canvas is not offset.
            canvas.translate(-posx, -(posY + getYOffset()))

            Log.d("StocksOiFragment", "draw: posx=> ${-posx}" + " || " + "posy=> ${-posY}")

        }
    }
}
