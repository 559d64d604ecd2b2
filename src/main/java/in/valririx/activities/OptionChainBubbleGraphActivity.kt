/*
 * Plots how open interest, volume or last traded price changed over time for up to five option
 * strikes of one symbol and expiry, for calls or puts, as a bubble chart or a line chart.
 * refreshGraph fetches rows through the ViewModel, and handleGraphResponse splits them into one
 * raw list per strike. setAllArray filters each list by expiry and data mode and sorts it by time.
 * rebuildChartData turns those sorted lists into entries and draws both charts. The switches must
 * set dataMode, chartFor or selectedOption before rebuilding, and CustomMarkerView reads the built
 * entry lists directly.
 */
package `in`.valririx.activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BubbleData
import com.github.mikephil.charting.data.BubbleDataSet
import com.github.mikephil.charting.data.BubbleEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.google.gson.Gson
import `in`.valririx.R
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.extension_funcs.setHtmlText
import `in`.valririx.model.OptionChainGraphModel
import `in`.valririx.model.OptionChainGraphModelResultData
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.MyUtils
import `in`.valririx.viewmodels.OptionChainStoclGraphViewModel
import kotlinx.android.synthetic.main.activity_option_chain_bubble_graph.*
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.json.JSONObject
import java.text.DecimalFormat
import java.text.SimpleDateFormat

/**
 * Every strike slot (posMinus2, strikePrice0, strikePrice1, strikePrice2, posPlus2) has its own
 * parallel set of lists below: raw rows, sorted rows, unique rows, labels and entries. A change to
 * how one slot is built has to be repeated for the other four.
 */
class OptionChainBubbleGraphActivity : AppCompatActivity() {

    /**
     * Set in initViews before refreshGraph runs, because fetchGraph reads it.
     */
    lateinit var optionChainGraphViewmodel: OptionChainStoclGraphViewModel
    /**
     * Set to true only by the spinner's touch listener, so onItemSelected ignores selections that
     * arrive without a touch, such as the one delivered when the adapter is attached. It goes back
     * to false only after a rebuild that found data.
     */
    private var spinnerTouched = false
    /**
     * False at start, so setupLineChart and setupBubbleChart make the line chart visible after the
     * first load. The two image buttons flip it.
     */
    private var isBubbleChart: Boolean = false
    private lateinit var mDialogMsg: DialogMsg

    /**
     * Sent to the ViewModel as the underlying symbol, and matched by name in the back-title
     * handler to choose where to navigate.
     */
    private var symbol: String = ""
    /**
     * Filled in a fixed order by setupBubbleChart, which always adds all five slots, even when a
     * slot has no entries.
     */
    private val bubbleDataSets = ArrayList<BubbleDataSet>()
    private var posMinus2: String = ""
    private var strikePrice0: String = ""
    private var strikePrice1: String = ""
    private var strikePrice2: String = ""
    private var posPlus2: String = ""
    /**
     * Matched against each row's expiryDate after "T00:00:00" is appended in setAllArray.
     */
    private var selectedExpiryDate: String = ""
    /**
     * The two modes match the dataType field of the rows. dataMode decides which rows survive
     * filtering and whether labels are times or dates.
     */
    private val todayMode: String = "TODAY"
    private val eodMode: String = "EOD"
    private var dataMode: String = todayMode
    /**
     * "0" selects the calls fields (callsOi, callsVolume, callsLtp) and "1" the puts fields. It is
     * set from the intent extra isChartFor and changed by the two tab switches.
     */
    private var chartFor: String = "0"
    /**
     * Spinner positions 0, 1 and 2 map to these keys in onItemSelected. Both entry builders branch
     * on selectedOption using them.
     */
    private val oiOptionKey: String = "1"
    private val volumeOptionKey: String = "2"
    private val ltpOptionKey: String = "3"
    private var selectedOption: String = oiOptionKey

    private fun sizeOf(list: ArrayList<*>) = list.size
    /**
     * The '#' digits drop trailing zeros and group nothing, so 1234.567 formats as "1234.57" and
     * 12.0 as "12". It formats the left-axis labels of both charts.
     */
    private val priceFormat = DecimalFormat("#########.##")

    /**
     * Rebuilt by setupLineChart. Only slots with at least one line entry get a data set.
     */
    private val lineDataSets = ArrayList<LineDataSet>()
    /**
     * Raw rows from the last response, one list per strike. handleGraphResponse clears and refills
     * them, and only setAllArray reads them.
     */
    private val strike0Data = ArrayList<OptionChainGraphModelResultData>()
    private val strike1Data = ArrayList<OptionChainGraphModelResultData>()
    private val strike2Data = ArrayList<OptionChainGraphModelResultData>()
    private val posMinus2Data = ArrayList<OptionChainGraphModelResultData>()
    private val posPlus2Data = ArrayList<OptionChainGraphModelResultData>()

    /**
     * Rows for the selected expiry and current dataMode, ascending by the time string.
     * validateData checks these to decide whether anything can be drawn.
     */
    private val strike0Sorted = ArrayList<OptionChainGraphModelResultData>()
    private val strike1Sorted = ArrayList<OptionChainGraphModelResultData>()
    private val strike2Sorted = ArrayList<OptionChainGraphModelResultData>()
    private val posMinus2Sorted = ArrayList<OptionChainGraphModelResultData>()
    private val posPlus2Sorted = ArrayList<OptionChainGraphModelResultData>()

    /**
     * Per-slot x labels gathered while building line entries. buildLineEntries merges them into
     * lineXLabels.
     */
    private val strike0LineLabels = ArrayList<String>()
    private val strike1LineLabels = ArrayList<String>()
    private val strike2LineLabels = ArrayList<String>()
    private val posMinus2LineLabels = ArrayList<String>()
    private val posPlus2LineLabels = ArrayList<String>()

    /**
     * Per-slot x labels gathered while building bubble entries. buildBubbleEntries merges them
     * into bubbleXLabels.
     */
    private val strike0BubbleLabels = ArrayList<String>()
    private val strike1BubbleLabels = ArrayList<String>()
    private val strike2BubbleLabels = ArrayList<String>()
    private val posMinus2BubbleLabels = ArrayList<String>()
    private val posPlus2BubbleLabels = ArrayList<String>()

    /**
     * Bubble points per slot. The x index is the row's position in the slot's unique list, the y
     * value is the strike price and the bubble size is the selected metric. fillBubbleGaps may pad
     * these lists.
     */
    private val strike0BubbleEntries = ArrayList<BubbleEntry>()
    private val strike1BubbleEntries = ArrayList<BubbleEntry>()
    private val strike2BubbleEntries = ArrayList<BubbleEntry>()
    private val posMinus2BubbleEntries = ArrayList<BubbleEntry>()
    private val posPlus2BubbleEntries = ArrayList<BubbleEntry>()

    /**
     * Line points per slot. The value is the selected metric and the x index is the row's position
     * in the slot's unique list.
     */
    private val strike0LineEntries = ArrayList<Entry>()
    private val strike1LineEntries = ArrayList<Entry>()
    private val strike2LineEntries = ArrayList<Entry>()
    private val posMinus2LineEntries = ArrayList<Entry>()
    private val posPlus2LineEntries = ArrayList<Entry>()

    /**
     * Sorted rows with one row kept per distinct time. distinctBy keeps the first row seen for
     * each time, which is the earliest in sort order.
     */
    private val strike0BubbleUnique = ArrayList<OptionChainGraphModelResultData>()
    private val strike1BubbleUnique = ArrayList<OptionChainGraphModelResultData>()
    private val strike2BubbleUnique = ArrayList<OptionChainGraphModelResultData>()
    private val posMinus2BubbleUnique = ArrayList<OptionChainGraphModelResultData>()
    private val posPlus2BubbleUnique = ArrayList<OptionChainGraphModelResultData>()

    private val strike0LineUnique = ArrayList<OptionChainGraphModelResultData>()
    private val strike1LineUnique = ArrayList<OptionChainGraphModelResultData>()
    private val strike2LineUnique = ArrayList<OptionChainGraphModelResultData>()
    private val posMinus2LineUnique = ArrayList<OptionChainGraphModelResultData>()
    private val posPlus2LineUnique = ArrayList<OptionChainGraphModelResultData>()

    /**
     * The concatenation of all five slots' bubble labels. bubbleXLabels is its sorted,
     * de-duplicated form, and its size sets how far fillBubbleGaps pads each slot.
     */
    private val bubbleLabelsAll = ArrayList<String>()
    private val bubbleXLabels = ArrayList<String>()

    /**
     * Same pair as for the bubble chart, built from the line labels. lineXLabels is the label list
     * passed to LineData and read by the marker view.
     */
    private val lineLabelsAll = ArrayList<String>()
    private val lineXLabels = ArrayList<String>()

    private val TAG = "OptionChainBubbleGraphActivity"

    override fun onCreate(savedInstanceState: Bundle?) {

        // requestWindowFeature has to run before setContentView, or the platform rejects the
        // request. The window is then made fullscreen before the layout is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_option_chain_bubble_graph)
        initViews()
    }

    /**
     * The order matters: the ViewModel and dialog are created before anything that can call
     * validateData or refreshGraph. setupCharts configures the axes once, before any data arrives.
     * refreshGraph runs last, after all listeners exist.
     */
    private fun initViews() {
        optionChainGraphViewmodel = ViewModelProvider(this).get(OptionChainStoclGraphViewModel::class.java)
        this.mDialogMsg = DialogMsg(this)
        setupCharts()

        // A missing extra becomes an empty string, which every later check treats as an unused
        // strike slot.
        symbol = intent.getStringExtra("symbol") ?: ""
        posMinus2 = intent.getStringExtra("posMinus2") ?: ""
        strikePrice0 = intent.getStringExtra("strikePrice0") ?: ""
        strikePrice1 = intent.getStringExtra("strikePrice1") ?: ""
        strikePrice2 = intent.getStringExtra("strikePrice2") ?: ""
        posPlus2 = intent.getStringExtra("posPlus2") ?: ""
        selectedExpiryDate =
            intent.getStringExtra("selectedExpiryDate") ?: ""
        // A missing extra defaults to "0", which means calls.
        chartFor = intent.getStringExtra("isChartFor") ?: "0"

        chartBubbleOC.setDescription("")
        callsAndPutsOiLineChart.setDescription("")

        // Highlights the calls or puts tab to match chartFor before the user touches anything.
        if (chartFor == "0") {
            setTabSelected(callsTxtSwitch, putsTxtSwitch)
        } else {
            setTabSelected(putsTxtSwitch, callsTxtSwitch)
        }

        // Acts only when the mode actually changes. It hides the line chart and calls setAllArray,
        // which re-filters the raw rows for the new mode, resets the charts and rebuilds them if
        // any slot has data.
        intraDayTxtSwitch.setOnClickListener {
            if (dataMode != todayMode) {
                setTabSelected(intraDayTxtSwitch, eodTxtSwitch)
                dataMode = todayMode
                callsAndPutsOiLineChart.visibility = View.GONE
                setAllArray()
            }
        }
        eodTxtSwitch.setOnClickListener {
            if (dataMode != eodMode) {
                setTabSelected(eodTxtSwitch, intraDayTxtSwitch)
                dataMode = eodMode
                callsAndPutsOiLineChart.visibility = View.GONE
                setAllArray()
            }
        }
        // Returns early when calls are already shown. Otherwise validateData resets both charts,
        // and it shows the no-data dialog when every sorted list is empty. If chartFor holds a
        // value other than "0" or "1" from the intent, neither this branch nor the puts branch
        // switches.
        callsTxtSwitch.setOnClickListener {
            if (chartFor == "0" || !validateData()) return@setOnClickListener
            if (chartFor == "1") {
                setTabSelected(callsTxtSwitch, putsTxtSwitch)
                chartFor = "0"
                callsAndPutsOiLineChart.visibility = View.GONE
                // Shows the progress bar for a fixed second while the rebuild runs synchronously
                // on the main thread.
                showProgressThenHide()
                rebuildChartData()
                mainGraphOiTitleTv.text = "Calls OI"
            }
        }
        // Mirror of the calls switch: it flips chartFor to "1", so the builders read the puts
        // fields, then rebuilds.
        putsTxtSwitch.setOnClickListener {
            if (chartFor == "1" || !validateData()) return@setOnClickListener
            if (chartFor == "0") {
                setTabSelected(putsTxtSwitch, callsTxtSwitch)
                chartFor = "1"
                callsAndPutsOiLineChart.visibility = View.GONE
                showProgressThenHide()
                rebuildChartData()
                mainGraphOiTitleTv.text = "Puts OI"
            }
        }

        // Passes false to validateData so the drawn charts are not cleared. Switching chart type
        // only swaps visibility and highlights, and nothing is rebuilt.
        lineChartImg.setOnClickListener {
            if (!validateData(false)) return@setOnClickListener
            if (isBubbleChart) {
                isBubbleChart = false
                callsAndPutsOiLineChart.visibility = View.VISIBLE
                chartBubbleOC.visibility = View.GONE
                setImageSelected(lineChartImg, bubblechartImg)
            }
        }
        bubblechartImg.setOnClickListener {
            if (!validateData(false)) return@setOnClickListener
            if (!isBubbleChart) {
                isBubbleChart = true
                callsAndPutsOiLineChart.visibility = View.GONE
                chartBubbleOC.visibility = View.VISIBLE
                setImageSelected(bubblechartImg, lineChartImg)
            }
        }
        // Title follows chartFor. The calls and puts switches update it again after each change.
        mainGraphOiTitleTv.text = if (chartFor == "0") "Calls OI" else "Puts OI"
        // Lists all five strike strings, empty ones included. With empty outer strikes and inner
        // strikes 17500, 17600, 17700 the title reads ", 17500, 17600, 17700, ".
        optionChainGraphStrikeTitleTv.text = "$posMinus2, $strikePrice0, $strikePrice1, $strikePrice2, $posPlus2"

        ivCloseOCGraph.setOnClickListener { onBackPressed() }
        // Where the back title leads depends on symbol. NIFTY opens LiveAnalyticsActivity with
        // IsNifty true. The three other index names first check isAccessBlocked. MIDCPNIFTY then
        // sends IsNifty and IsFinNifty both true, FINNIFTY only IsFinNifty true, and BANKNIFTY
        // both false. Any other symbol goes to the stock detail page.
        ivBackGraphTitle.setOnClickListener {
            when (symbol) {
                "NIFTY" -> {
                    val intent = Intent(this, LiveAnalyticsActivity::class.java)
                    intent.putExtra("IsNifty", true)
                    startActivity(intent)
                }
                "MIDCPNIFTY", "FINNIFTY", "BANKNIFTY" -> {
                    if (LiveAnalyticsActivity.isAccessBlocked(this)) return@setOnClickListener
                    val intent = Intent(this, LiveAnalyticsActivity::class.java)
                    intent.putExtra("IsNifty", symbol == "MIDCPNIFTY")
                    intent.putExtra("IsFinNifty", symbol == "FINNIFTY" || symbol == "MIDCPNIFTY")
                    startActivity(intent)
                }
                else -> MyUtils.goToStockDetailPage(this, symbol, true, false)
            }
        }

        // Items come from the bubble_graph_options array resource. onItemSelected maps positions
        // 0, 1 and 2 to OI, volume and LTP in that order.
        val adapter = ArrayAdapter.createFromResource(this@OptionChainBubbleGraphActivity,
            R.array.bubble_graph_options, android.R.layout.simple_spinner_item)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinnerBubbleGraph.adapter = adapter
        // Returns false so the spinner still handles the touch and opens its dropdown. The
        // listener only records that a real touch happened.
        spinnerBubbleGraph.setOnTouchListener(object: View.OnTouchListener{
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                spinnerTouched = true
                return false
            }
        })
        spinnerBubbleGraph.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                spinnerBubbleGraph.setSelection(position)
                if (spinnerTouched) {
                    // A position outside 0 to 2 leaves selectedOption unchanged, but the rebuild
                    // below still runs.
                    when(position) {
                        0 -> {
                            selectedOption = oiOption()
                        }
                        1 -> {
                            selectedOption = volumeOption()
                        }
                        2 -> {
                            selectedOption = ltpOption()
                        }
                    }
                    // validateData resets both charts before checking for data. If every sorted
                    // list is empty, the no-data dialog shows and spinnerTouched stays true.
                    if (validateData()) {
                        showProgressThenHide()
                        rebuildChartData()
                        spinnerTouched = false
                    }
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        // Starts the first load. Nothing is drawn until handleGraphResponse delivers rows.
        refreshGraph()

    }

    /**
     * Clears every derived list except the raw and sorted rows, so a rebuild reuses the last
     * filtered data under the current chartFor, selectedOption and dataMode. Bubble entries are
     * built before line entries. Both setup methods end by showing the chart that matches
     * isBubbleChart.
     */
    private fun rebuildChartData() {
        strike0LineLabels.clear(); strike1LineLabels.clear(); strike2LineLabels.clear(); posMinus2LineLabels.clear(); posPlus2LineLabels.clear()
        strike0BubbleLabels.clear(); strike1BubbleLabels.clear(); strike2BubbleLabels.clear(); posMinus2BubbleLabels.clear(); posPlus2BubbleLabels.clear()
        strike0BubbleUnique.clear(); strike1BubbleUnique.clear(); strike2BubbleUnique.clear(); posMinus2BubbleUnique.clear(); posPlus2BubbleUnique.clear()
        strike0LineUnique.clear(); strike1LineUnique.clear(); strike2LineUnique.clear(); posMinus2LineUnique.clear(); posPlus2LineUnique.clear()
        strike0BubbleEntries.clear(); strike1BubbleEntries.clear(); strike2BubbleEntries.clear(); posMinus2BubbleEntries.clear(); posPlus2BubbleEntries.clear()
        strike0LineEntries.clear(); strike1LineEntries.clear(); strike2LineEntries.clear(); posMinus2LineEntries.clear(); posPlus2LineEntries.clear()
        lineXLabels.clear()
        bubbleXLabels.clear()
        buildBubbleEntries()
        buildLineEntries()
    }

    /**
     * Each slot builds only when its strike string is non-empty and numerically non-zero. Rows are
     * filtered by dataMode again and made unique by time. Each row becomes a bubble at x = its
     * index, y = the strike price, size = the chosen calls or puts metric. Today mode labels rows
     * with formatTime of their time. EOD mode labels them with the part of createdAt before "T".
     */
    private fun buildBubbleEntries() {

        if (strikePrice0 != "" && strikePrice0.toDouble() != 0.0) {
            strike0BubbleUnique.addAll(strike0Sorted.filter { s -> s.dataType == dataMode }
                .distinctBy { s -> s.time })
            strike0BubbleUnique.forEachIndexed { index, optionChainGraphModelResultData ->
                if (chartFor == "0") {
                    when (selectedOption) {
                        oiOptionKey -> {
                            strike0BubbleEntries.add(BubbleEntry(
                                index,
                                optionChainGraphModelResultData.strikePrice.toFloat(),
                                optionChainGraphModelResultData.callsOi.toFloat()
                            ))
                        }
                        volumeOptionKey -> {
                            strike0BubbleEntries.add(BubbleEntry(
                                index,
                                optionChainGraphModelResultData.strikePrice.toFloat(),
                                optionChainGraphModelResultData.callsVolume.toFloat()
                            ))
                        }
                        ltpOptionKey -> {
                            strike0BubbleEntries.add(BubbleEntry(
                                index,
                                optionChainGraphModelResultData.strikePrice.toFloat(),
                                optionChainGraphModelResultData.callsLtp.toFloat()
                            ))
                        }
                    }
                } else {
                    when (selectedOption) {
                        oiOptionKey -> {
                            strike0BubbleEntries.add(BubbleEntry(
                                index,
                                optionChainGraphModelResultData.strikePrice.toFloat(),
                                optionChainGraphModelResultData.putsOi.toFloat()
                            ))
                        }
                        volumeOptionKey -> {
                            strike0BubbleEntries.add(BubbleEntry(
                                index,
                                optionChainGraphModelResultData.strikePrice.toFloat(),
                                optionChainGraphModelResultData.putsVolume.toFloat()
                            ))
                        }
                        ltpOptionKey -> {
                            strike0BubbleEntries.add(BubbleEntry(
                                index,
                                optionChainGraphModelResultData.strikePrice.toFloat(),
                                optionChainGraphModelResultData.putsLtp.toFloat()
                            ))
                        }
                    }
                }

                if (dataMode == todayMode)
                    strike0BubbleLabels.add(formatTime(optionChainGraphModelResultData.time))
                else
                    strike0BubbleLabels.add(optionChainGraphModelResultData.createdAt.split("T")[0])
            }
        }
        if (strikePrice1 != "" && strikePrice1.toDouble() != 0.0) {
            strike1BubbleUnique.addAll(strike1Sorted.filter { s -> s.dataType == dataMode }
                .distinctBy { s -> s.time })
            strike1BubbleUnique.forEachIndexed { index, optionChainGraphModelResultData ->
                if (chartFor == "0") {
                    when (selectedOption) {
                        oiOptionKey -> {
                            strike1BubbleEntries.add(BubbleEntry(
                                index,
                                optionChainGraphModelResultData.strikePrice.toFloat(),
                                optionChainGraphModelResultData.callsOi.toFloat()
                            ))
                        }
                        volumeOptionKey -> {
                            strike1BubbleEntries.add(BubbleEntry(
                                index,
                                optionChainGraphModelResultData.strikePrice.toFloat(),
                                optionChainGraphModelResultData.callsVolume.toFloat()
                            ))
                        }
                        ltpOptionKey -> {
                            strike1BubbleEntries.add(BubbleEntry(
                                index,
                                optionChainGraphModelResultData.strikePrice.toFloat(),
                                optionChainGraphModelResultData.callsLtp.toFloat()
                            ))
                        }
                    }
                } else {
                    when (selectedOption) {
                        oiOptionKey -> {
                            strike1BubbleEntries.add(BubbleEntry(index,
                                optionChainGraphModelResultData.strikePrice.toFloat(),
                                optionChainGraphModelResultData.putsOi.toFloat()))
                        }
                        volumeOptionKey -> {
                            strike1BubbleEntries.add(BubbleEntry(index,
                                optionChainGraphModelResultData.strikePrice.toFloat(),
                                optionChainGraphModelResultData.putsVolume.toFloat()))
                        }
                        ltpOptionKey -> {
                            strike1BubbleEntries.add(BubbleEntry(index,
                                optionChainGraphModelResultData.strikePrice.toFloat(),
                                optionChainGraphModelResultData.putsLtp.toFloat()))
                        }
                    }
                }

                if (dataMode == todayMode)
                    strike1BubbleLabels.add(formatTime(optionChainGraphModelResultData.time))
                else
                    strike1BubbleLabels.add(optionChainGraphModelResultData.createdAt.split("T")[0])
            }
        }

        if (strikePrice2 != "" && strikePrice2.toDouble() != 0.0) {
            strike2BubbleUnique.addAll(strike2Sorted.filter { s -> s.dataType == dataMode }
                .distinctBy { s -> s.time })
            strike2BubbleUnique.forEachIndexed { index, optionChainGraphModelResultData ->
                if (chartFor == "0") {
                    when (selectedOption) {
                        oiOptionKey -> {
                            strike2BubbleEntries.add(BubbleEntry(
                                index,
                                optionChainGraphModelResultData.strikePrice.toFloat(),
                                optionChainGraphModelResultData.callsOi.toFloat()
                            ))
                        }
                        volumeOptionKey -> {
                            strike2BubbleEntries.add(BubbleEntry(
                                index,
                                optionChainGraphModelResultData.strikePrice.toFloat(),
                                optionChainGraphModelResultData.callsVolume.toFloat()
                            ))
                        }
                        ltpOptionKey -> {
                            strike2BubbleEntries.add(BubbleEntry(
                                index,
                                optionChainGraphModelResultData.strikePrice.toFloat(),
                                optionChainGraphModelResultData.callsLtp.toFloat()
                            ))
                        }
                    }
                } else {
                    when (selectedOption) {
                        oiOptionKey -> {
                            strike2BubbleEntries.add(BubbleEntry(index,
                                optionChainGraphModelResultData.strikePrice.toFloat(),
                                optionChainGraphModelResultData.putsOi.toFloat()))
                        }
                        volumeOptionKey -> {
                            strike2BubbleEntries.add(BubbleEntry(index,
                                optionChainGraphModelResultData.strikePrice.toFloat(),
                                optionChainGraphModelResultData.putsVolume.toFloat()))
                        }
                        ltpOptionKey -> {
                            strike2BubbleEntries.add(BubbleEntry(index,
                                optionChainGraphModelResultData.strikePrice.toFloat(),
                                optionChainGraphModelResultData.putsLtp.toFloat()))
                        }
                    }
                }

                if (dataMode == todayMode)
                    strike2BubbleLabels.add(formatTime(optionChainGraphModelResultData.time))
                else
                    strike2BubbleLabels.add(optionChainGraphModelResultData.createdAt.split("T")[0])
            }
        }
        if (posMinus2 != "" && posMinus2.toDouble() != 0.0) {
            posMinus2BubbleUnique.addAll(posMinus2Sorted.filter { s -> s.dataType == dataMode }
                .distinctBy { s -> s.time })
            posMinus2BubbleUnique.forEachIndexed { index, optionChainGraphModelResultData ->
                if (chartFor == "0") {
                    when (selectedOption) {
                        oiOptionKey -> {
                            posMinus2BubbleEntries.add(BubbleEntry(
                                index,
                                optionChainGraphModelResultData.strikePrice.toFloat(),
                                optionChainGraphModelResultData.callsOi.toFloat()
                            ))
                        }
                        volumeOptionKey -> {
                            posMinus2BubbleEntries.add(BubbleEntry(
                                index,
                                optionChainGraphModelResultData.strikePrice.toFloat(),
                                optionChainGraphModelResultData.callsVolume.toFloat()
                            ))
                        }
                        ltpOptionKey -> {
                            posMinus2BubbleEntries.add(BubbleEntry(
                                index,
                                optionChainGraphModelResultData.strikePrice.toFloat(),
                                optionChainGraphModelResultData.callsLtp.toFloat()
                            ))
                        }
                    }
                } else {
                    when (selectedOption) {
                        oiOptionKey -> {
                            posMinus2BubbleEntries.add(BubbleEntry(index,
                                optionChainGraphModelResultData.strikePrice.toFloat(),
                                optionChainGraphModelResultData.putsOi.toFloat()))
                        }
                        volumeOptionKey -> {
                            posMinus2BubbleEntries.add(BubbleEntry(index,
                                optionChainGraphModelResultData.strikePrice.toFloat(),
                                optionChainGraphModelResultData.putsVolume.toFloat()))
                        }
                        ltpOptionKey -> {
                            posMinus2BubbleEntries.add(BubbleEntry(index,
                                optionChainGraphModelResultData.strikePrice.toFloat(),
                                optionChainGraphModelResultData.putsLtp.toFloat()))
                        }
                    }
                }

                if (dataMode == todayMode)
                    posMinus2BubbleLabels.add(formatTime(optionChainGraphModelResultData.time))
                else
                    posMinus2BubbleLabels.add(optionChainGraphModelResultData.createdAt.split("T")[0])
            }
        }
        if (posPlus2 != "" && posPlus2.toDouble() != 0.0) {
            posPlus2BubbleUnique.addAll(posPlus2Sorted.filter { s -> s.dataType == dataMode }
                .distinctBy { s -> s.time })
            posPlus2BubbleUnique.forEachIndexed { index, optionChainGraphModelResultData ->
                if (chartFor == "0") {
                    when (selectedOption) {
                        oiOptionKey -> {
                            posPlus2BubbleEntries.add(BubbleEntry(
                                index,
                                optionChainGraphModelResultData.strikePrice.toFloat(),
                                optionChainGraphModelResultData.callsOi.toFloat()
                            ))
                        }
                        volumeOptionKey -> {
                            posPlus2BubbleEntries.add(BubbleEntry(
                                index,
                                optionChainGraphModelResultData.strikePrice.toFloat(),
                                optionChainGraphModelResultData.callsVolume.toFloat()
                            ))
                        }
                        ltpOptionKey -> {
                            posPlus2BubbleEntries.add(BubbleEntry(
                                index,
                                optionChainGraphModelResultData.strikePrice.toFloat(),
                                optionChainGraphModelResultData.callsLtp.toFloat()
                            ))
                        }
                    }
                } else {
                    when (selectedOption) {
                        oiOptionKey -> {
                            posPlus2BubbleEntries.add(BubbleEntry(index,
                                optionChainGraphModelResultData.strikePrice.toFloat(),
                                optionChainGraphModelResultData.putsOi.toFloat()))
                        }
                        volumeOptionKey -> {
                            posPlus2BubbleEntries.add(BubbleEntry(index,
                                optionChainGraphModelResultData.strikePrice.toFloat(),
                                optionChainGraphModelResultData.putsVolume.toFloat()))
                        }
                        ltpOptionKey -> {
                            posPlus2BubbleEntries.add(BubbleEntry(index,
                                optionChainGraphModelResultData.strikePrice.toFloat(),
                                optionChainGraphModelResultData.putsLtp.toFloat()))
                        }
                    }
                }

                if (dataMode == todayMode)
                    posPlus2BubbleLabels.add(formatTime(optionChainGraphModelResultData.time))
                else
                    posPlus2BubbleLabels.add(optionChainGraphModelResultData.createdAt.split("T")[0])
            }
        }

        // Sizes are taken before padding, so each comparison below uses the count built from data,
        // not from padded entries.
        val bubbleMinus2Size = sizeOf(posMinus2BubbleEntries)
        val bubbleStrike0Size = sizeOf(strike0BubbleEntries)
        val bubbleStrike1Size = sizeOf(strike1BubbleEntries)
        val bubbleStrike2Size = sizeOf(strike2BubbleEntries)
        val bubblePosPlus2Size = sizeOf(posPlus2BubbleEntries)

        bubbleLabelsAll.clear()
        bubbleLabelsAll.addAll(strike0BubbleLabels)
        bubbleLabelsAll.addAll(strike1BubbleLabels)
        bubbleLabelsAll.addAll(strike2BubbleLabels)
        bubbleLabelsAll.addAll(posMinus2BubbleLabels)
        bubbleLabelsAll.addAll(posPlus2BubbleLabels)

        bubbleXLabels.clear()
        // toSortedSet removes duplicate labels and orders them as strings, and zero-padded "HH:mm"
        // and date strings then sort in time order. Example: labels 09:15 and 09:20 for one strike
        // and 09:15 and 09:25 for another give three x labels: 09:15, 09:20, 09:25.
        bubbleXLabels.addAll(bubbleLabelsAll.toSortedSet())

        // Any slot with fewer entries than there are x labels is padded to that count. An unused
        // slot with an empty strike string returns inside fillBubbleGaps without padding.
        if (bubbleXLabels.size != 0) {
            val sizeOfBubbleXLabels = bubbleXLabels.size
            if (bubbleStrike0Size < sizeOfBubbleXLabels) {
                fillBubbleGaps(sizeOfBubbleXLabels, strike0BubbleEntries, strikePrice0)
            }
            if (bubbleStrike1Size < sizeOfBubbleXLabels) {
                fillBubbleGaps(sizeOfBubbleXLabels, strike1BubbleEntries, strikePrice1)
            }
            if (bubbleStrike2Size < sizeOfBubbleXLabels) {
                fillBubbleGaps(sizeOfBubbleXLabels, strike2BubbleEntries, strikePrice2)
            }
            if (bubbleMinus2Size < sizeOfBubbleXLabels) {
                fillBubbleGaps(sizeOfBubbleXLabels, posMinus2BubbleEntries, posMinus2)
            }
            if (bubblePosPlus2Size < sizeOfBubbleXLabels) {
                fillBubbleGaps(sizeOfBubbleXLabels, posPlus2BubbleEntries, posPlus2)
            }
        }
        setupBubbleChart()
    }

    /**
     * Appends sizeOfBubbleXLabels minus the current size entries, with size 0 at the strike price.
     * Example: 2 entries and 3 labels give drawnSoFar 1 and maxCount 2, so one pass adds a bubble
     * at x 1. A strike string that does not parse as a float returns before anything is added.
     */
    private fun fillBubbleGaps(
        sizeOfBubbleXLabels: Int,
        bubbleEntriesStrike: ArrayList<BubbleEntry>,
        strikePrice: String
    ) {
        val drawnSoFar = bubbleEntriesStrike.size - 1
        val maxCount = sizeOfBubbleXLabels - 1
        val price = strikePrice.toFloatOrNull() ?: return
        for (i in drawnSoFar until maxCount) {
            // price is the parsed strikePrice.
            val bubbleEntryFill = BubbleEntry(
                drawnSoFar,
                price,
                0f
            )
            bubbleEntriesStrike.add(bubbleEntryFill)
        }
    }

    /**
     * Same selection as the bubble builder: slot check, dataMode filter, one row per time, then
     * calls or puts metric by chartFor and selectedOption. Each row becomes a line Entry whose
     * value is the metric and whose x index is its position. Line entries are never padded, so
     * slots can have different lengths.
     */
    private fun buildLineEntries() {
        if (strikePrice0 != "" && strikePrice0.toDouble() != 0.0) {
            strike0LineUnique.addAll(strike0Sorted.filter { s -> s.dataType == dataMode }
                .distinctBy { s -> s.time })
            strike0LineUnique.forEachIndexed { index, optionChainGraphModelResultData ->
                if (chartFor == "0") {
                    when (selectedOption) {
                        oiOptionKey -> {
                            strike0LineEntries.add(
                                Entry(
                                    optionChainGraphModelResultData.callsOi.toFloat(),
                                    index
                                )
                            )
                        }
                        volumeOptionKey -> {
                            strike0LineEntries.add(
                                Entry(
                                    optionChainGraphModelResultData.callsVolume.toFloat(),
                                    index
                                )
                            )
                        }
                        ltpOptionKey -> {
                            strike0LineEntries.add(
                                Entry(
                                    optionChainGraphModelResultData.callsLtp.toFloat(),
                                    index
                                )
                            )
                        }
                    }
                } else {
                    when (selectedOption) {
                        oiOptionKey -> {
                            strike0LineEntries.add(
                                Entry(
                                    optionChainGraphModelResultData.putsOi.toFloat(),
                                    index
                                )
                            )
                        }
                        volumeOptionKey -> {
                            strike0LineEntries.add(
                                Entry(
                                    optionChainGraphModelResultData.putsVolume.toFloat(),
                                    index
                                )
                            )
                        }
                        ltpOptionKey -> {
                            strike0LineEntries.add(
                                Entry(
                                    optionChainGraphModelResultData.putsLtp.toFloat(),
                                    index
                                )
                            )
                        }
                    }
                }

                // The label rule matches the bubble builder: formatTime of time in today mode, and
                // the date part of createdAt otherwise.
                if (dataMode == todayMode)
                    strike0LineLabels.add(formatTime(optionChainGraphModelResultData.time))
                else
                    strike0LineLabels.add(optionChainGraphModelResultData.createdAt.split("T")[0])
            }
        }

        // strike1 is built without an empty check
        strike1LineUnique.addAll(strike1Sorted.filter { s -> s.dataType == dataMode }
            .distinctBy { s -> s.time })
        // For strike1, an empty or zero strike string still runs this loop over whatever
        // strike1Sorted holds.
        strike1LineUnique.forEachIndexed { index, optionChainGraphModelResultData ->
            if (chartFor == "0") {
                when (selectedOption) {
                    oiOptionKey -> {
                        strike1LineEntries.add(
                            Entry(
                                optionChainGraphModelResultData.callsOi.toFloat(),
                                index
                            )
                        )
                    }
                    volumeOptionKey -> {
                        strike1LineEntries.add(
                            Entry(
                                optionChainGraphModelResultData.callsVolume.toFloat(),
                                index
                            )
                        )
                    }
                    ltpOptionKey -> {
                        strike1LineEntries.add(
                            Entry(
                                optionChainGraphModelResultData.callsLtp.toFloat(),
                                index
                            )
                        )
                    }
                }
            } else {
                when (selectedOption) {
                    oiOptionKey -> {
                        strike1LineEntries.add(
                            Entry(
                                optionChainGraphModelResultData.putsOi.toFloat(),
                                index
                            )
                        )
                    }
                    volumeOptionKey -> {
                        strike1LineEntries.add(
                            Entry(
                                optionChainGraphModelResultData.putsVolume.toFloat(),
                                index
                            )
                        )
                    }
                    ltpOptionKey -> {
                        strike1LineEntries.add(
                            Entry(
                                optionChainGraphModelResultData.putsLtp.toFloat(),
                                index
                            )
                        )
                    }
                }
            }

            if (dataMode == todayMode)
                strike1LineLabels.add(formatTime(optionChainGraphModelResultData.time))
            else
                strike1LineLabels.add(optionChainGraphModelResultData.createdAt.split("T")[0])
        }

        if (strikePrice2 != "" && strikePrice2.toDouble() != 0.0) {
            strike2LineUnique.addAll(strike2Sorted.filter { s -> s.dataType == dataMode }
                .distinctBy { s -> s.time })
            strike2LineUnique.forEachIndexed { index, optionChainGraphModelResultData ->
                if (chartFor == "0") {
                    when (selectedOption) {
                        oiOptionKey -> {
                            strike2LineEntries.add(
                                Entry(
                                    optionChainGraphModelResultData.callsOi.toFloat(),
                                    index
                                )
                            )
                        }
                        volumeOptionKey -> {
                            strike2LineEntries.add(
                                Entry(
                                    optionChainGraphModelResultData.callsVolume.toFloat(),
                                    index
                                )
                            )
                        }
                        ltpOptionKey -> {
                            strike2LineEntries.add(
                                Entry(
                                    optionChainGraphModelResultData.callsLtp.toFloat(),
                                    index
                                )
                            )
                        }
                    }
                } else {
                    when (selectedOption) {
                        oiOptionKey -> {
                            strike2LineEntries.add(
                                Entry(
                                    optionChainGraphModelResultData.putsOi.toFloat(),
                                    index
                                )
                            )
                        }
                        volumeOptionKey -> {
                            strike2LineEntries.add(
                                Entry(
                                    optionChainGraphModelResultData.putsVolume.toFloat(),
                                    index
                                )
                            )
                        }
                        ltpOptionKey -> {
                            strike2LineEntries.add(
                                Entry(
                                    optionChainGraphModelResultData.putsLtp.toFloat(),
                                    index
                                )
                            )
                        }
                    }
                }

                if (dataMode == todayMode)
                    strike2LineLabels.add(formatTime(optionChainGraphModelResultData.time))
                else
                    strike2LineLabels.add(optionChainGraphModelResultData.createdAt.split("T")[0])
            }
        }

        if (posMinus2 != "" && posMinus2.toDouble() != 0.0) {
            posMinus2LineUnique.addAll(posMinus2Sorted.filter { s -> s.dataType == dataMode }
                .distinctBy { s -> s.time })
            posMinus2LineUnique.forEachIndexed { index, optionChainGraphModelResultData ->
                if (chartFor == "0") {
                    when (selectedOption) {
                        oiOptionKey -> {
                            posMinus2LineEntries.add(
                                Entry(
                                    optionChainGraphModelResultData.callsOi.toFloat(),
                                    index
                                )
                            )
                        }
                        volumeOptionKey -> {
                            posMinus2LineEntries.add(
                                Entry(
                                    optionChainGraphModelResultData.callsVolume.toFloat(),
                                    index
                                )
                            )
                        }
                        ltpOptionKey -> {
                            posMinus2LineEntries.add(
                                Entry(
                                    optionChainGraphModelResultData.callsLtp.toFloat(),
                                    index
                                )
                            )
                        }
                    }
                } else {
                    when (selectedOption) {
                        oiOptionKey -> {
                            posMinus2LineEntries.add(
                                Entry(
                                    optionChainGraphModelResultData.putsOi.toFloat(),
                                    index
                                )
                            )
                        }
                        volumeOptionKey -> {
                            posMinus2LineEntries.add(
                                Entry(
                                    optionChainGraphModelResultData.putsVolume.toFloat(),
                                    index
                                )
                            )
                        }
                        ltpOptionKey -> {
                            posMinus2LineEntries.add(
                                Entry(
                                    optionChainGraphModelResultData.putsLtp.toFloat(),
                                    index
                                )
                            )
                        }
                    }
                }

                if (dataMode == todayMode)
                    posMinus2LineLabels.add(formatTime(optionChainGraphModelResultData.time))
                else
                    posMinus2LineLabels.add(optionChainGraphModelResultData.createdAt.split("T")[0])
            }
        }

        if (posPlus2 != "" && posPlus2.toDouble() != 0.0) {
            posPlus2LineUnique.addAll(posPlus2Sorted.filter { s -> s.dataType == dataMode }
                .distinctBy { s -> s.time })
            posPlus2LineUnique.forEachIndexed { index, optionChainGraphModelResultData ->
                if (chartFor == "0") {
                    when (selectedOption) {
                        oiOptionKey -> {
                            posPlus2LineEntries.add(
                                Entry(
                                    optionChainGraphModelResultData.callsOi.toFloat(),
                                    index
                                )
                            )
                        }
                        volumeOptionKey -> {
                            posPlus2LineEntries.add(
                                Entry(
                                    optionChainGraphModelResultData.callsVolume.toFloat(),
                                    index
                                )
                            )
                        }
                        ltpOptionKey -> {
                            posPlus2LineEntries.add(
                                Entry(
                                    optionChainGraphModelResultData.callsLtp.toFloat(),
                                    index
                                )
                            )
                        }
                    }
                } else {
                    when (selectedOption) {
                        oiOptionKey -> {
                            posPlus2LineEntries.add(
                                Entry(
                                    optionChainGraphModelResultData.putsOi.toFloat(),
                                    index
                                )
                            )
                        }
                        volumeOptionKey -> {
                            posPlus2LineEntries.add(
                                Entry(
                                    optionChainGraphModelResultData.putsVolume.toFloat(),
                                    index
                                )
                            )
                        }
                        ltpOptionKey -> {
                            posPlus2LineEntries.add(
                                Entry(
                                    optionChainGraphModelResultData.putsLtp.toFloat(),
                                    index
                                )
                            )
                        }
                    }
                }

                if (dataMode == todayMode)
                    posPlus2LineLabels.add(formatTime(optionChainGraphModelResultData.time))
                else
                    posPlus2LineLabels.add(optionChainGraphModelResultData.createdAt.split("T")[0])
            }
        }

        lineLabelsAll.clear()
        lineLabelsAll.addAll(strike0LineLabels)
        lineLabelsAll.addAll(strike1LineLabels)
        lineLabelsAll.addAll(strike2LineLabels)
        lineLabelsAll.addAll(posMinus2LineLabels)
        lineLabelsAll.addAll(posPlus2LineLabels)

        // lineXLabels was already cleared in rebuildChartData, so it holds only this rebuild's
        // sorted, de-duplicated labels. The marker view indexes it with the highlighted entry's x
        // index.
        lineXLabels.addAll(lineLabelsAll.toSortedSet())
        setupLineChart()

    }

    /**
     * Circle colour lists for the line data sets. setupLineChart appends one colour to each list
     * per call and never clears them.
     */
    private val strike0Colors = ArrayList<Int>()
    private val strike1Colors = ArrayList<Int>()
    private val strike2Colors = ArrayList<Int>()
    private val posMinus2Colors = ArrayList<Int>()
    private val posPlus2Colors = ArrayList<Int>()

    /**
     * Adds a data set only for slots with entries, in the order posMinus2, strike0, strike1,
     * strike2, posPlus2, labelled with the strike string. Every set has circles, no fill, no value
     * text, 1px width and is plotted on the left axis. The line colour and the circle colour list
     * come from the same colour id for each slot.
     */
    @SuppressLint("LogNotTimber")
    private fun setupLineChart() {
        strike0Colors.add(ContextCompat.getColor(this, 2131099713))
        strike1Colors.add(ContextCompat.getColor(this, R.color.red))
        strike2Colors.add(ContextCompat.getColor(this, 2131099745))
        posMinus2Colors.add(ContextCompat.getColor(this, 2131099742))
        posPlus2Colors.add(ContextCompat.getColor(this, R.color.yellow))

        lineDataSets.clear()
        if (posMinus2LineEntries.isNotEmpty()) {
            val lineDataSet = LineDataSet(posMinus2LineEntries, posMinus2)
            lineDataSet.color = ContextCompat.getColor(this, 2131099742)
            lineDataSet.setDrawFilled(false)
            lineDataSet.setDrawValues(false)
            lineDataSet.setDrawCircles(true)
            lineDataSet.lineWidth = 1f
            lineDataSet.setCircleColors(posMinus2Colors)
            lineDataSet.isDrawCircleHoleEnabled
            lineDataSet.axisDependency = YAxis.AxisDependency.LEFT
            lineDataSets.add(lineDataSet)
        }

        if (strike0LineEntries.isNotEmpty()) {
            val lineDataSet = LineDataSet(strike0LineEntries, strikePrice0)
            lineDataSet.color = ContextCompat.getColor(this, 2131099713)
            lineDataSet.setDrawFilled(false)
            lineDataSet.setDrawValues(false)
            lineDataSet.setDrawCircles(true)
            lineDataSet.lineWidth = 1f
            lineDataSet.isDrawCircleHoleEnabled
            lineDataSet.setCircleColors(strike0Colors)
            lineDataSet.axisDependency = YAxis.AxisDependency.LEFT
            lineDataSets.add(lineDataSet)
        }

        if (strike1LineEntries.isNotEmpty()) {
            val lineDataSet = LineDataSet(strike1LineEntries, strikePrice1)
            lineDataSet.color = ContextCompat.getColor(this, R.color.red)
            lineDataSet.setDrawFilled(false)
            lineDataSet.setDrawValues(false)
            lineDataSet.setDrawCircles(true)
            lineDataSet.lineWidth = 1f
            lineDataSet.isDrawCircleHoleEnabled
            lineDataSet.setCircleColors(strike1Colors)
            lineDataSet.axisDependency = YAxis.AxisDependency.LEFT
            lineDataSets.add(lineDataSet)
        }

        if (strike2LineEntries.isNotEmpty()) {
            val lineDataSet = LineDataSet(strike2LineEntries, strikePrice2)
            lineDataSet.color = ContextCompat.getColor(this, 2131099745)
            lineDataSet.setDrawFilled(false)
            lineDataSet.setDrawValues(false)
            lineDataSet.setDrawCircles(true)
            lineDataSet.lineWidth = 1f
            lineDataSet.setCircleColors(strike2Colors)
            lineDataSet.isDrawCircleHoleEnabled
            lineDataSet.axisDependency = YAxis.AxisDependency.LEFT
            lineDataSets.add(lineDataSet)
        }

        if (posPlus2LineEntries.isNotEmpty()) {
            val lineDataSet = LineDataSet(posPlus2LineEntries, posPlus2)
            lineDataSet.color = ContextCompat.getColor(this, R.color.yellow)
            lineDataSet.setDrawFilled(false)
            lineDataSet.setDrawValues(false)
            lineDataSet.setDrawCircles(true)
            lineDataSet.lineWidth = 1f
            lineDataSet.setCircleColors(posPlus2Colors)
            lineDataSet.isDrawCircleHoleEnabled
            lineDataSet.axisDependency = YAxis.AxisDependency.LEFT
            lineDataSets.add(lineDataSet)
        }

        // If the chart calls throw, the failure is logged and the chart keeps its previous state.
        // The no-data text and invalidate below still run.
        runCatching {

            // This LineData constructor takes the x label list together with the data sets.
            // Entries are placed by xIndex against those labels.
            val lineData = LineData(lineXLabels.toList(), lineDataSets)

            callsAndPutsOiLineChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
            callsAndPutsOiLineChart.data = lineData
            callsAndPutsOiLineChart.axisLeft.setValueFormatter { value -> priceFormat.format(value) }
            val markerView = CustomMarkerView(this, R.layout.bar_marker_ui, false)
            callsAndPutsOiLineChart.setMarkerView(markerView)

        }.onFailure {
            it.printStackTrace()
            Log.e("OptionChainGraph","exception after callsAndPutsOiLineChart.axisRight.valueFormatter=> ${Unit}")}

        // The text appears whenever the chart holds no data, for example after resetCharts cleared
        // it and no slot produced entries.
        callsAndPutsOiLineChart.setNoDataText("This chart is not available on trading holidays")
        callsAndPutsOiLineChart.invalidate()


        (if (isBubbleChart) chartBubbleOC else callsAndPutsOiLineChart).visibility = View.VISIBLE

    }

    /**
     * All five slots are always added, even empty ones, in the order posMinus2, strike0, strike1,
     * strike2, posPlus2. If any step throws, the outer runCatching logs it and stops the rest of
     * the setup, including the final visibility change.
     */
    private fun setupBubbleChart() {
        runCatching {

            bubbleDataSets.clear()

            val bubbleDataSetMinus2 = BubbleDataSet(posMinus2BubbleEntries, posMinus2)
            styleBubbleDataSet(bubbleDataSetMinus2, 2131099745)
            bubbleDataSets.add(bubbleDataSetMinus2)

            val bubbleDataSetStrike0 = BubbleDataSet(strike0BubbleEntries, strikePrice0)
            styleBubbleDataSet(bubbleDataSetStrike0, 2131099742)
            bubbleDataSets.add(bubbleDataSetStrike0)

            val bubbleDataSetStrike1 = BubbleDataSet(strike1BubbleEntries, strikePrice1)
            styleBubbleDataSet(bubbleDataSetStrike1, 2131099713)
            bubbleDataSets.add(bubbleDataSetStrike1)

            val bubbleDataSetStrike2 = BubbleDataSet(strike2BubbleEntries, strikePrice2)
            styleBubbleDataSet(bubbleDataSetStrike2, R.color.red)
            bubbleDataSets.add(bubbleDataSetStrike2)

            val bubbleDataSetPosPlus2 = BubbleDataSet(posPlus2BubbleEntries, posPlus2)
            styleBubbleDataSet(bubbleDataSetPosPlus2, R.color.yellow)
            bubbleDataSets.add(bubbleDataSetPosPlus2)

            val markerView = CustomMarkerView(this, R.layout.bar_marker_ui, false)
            chartBubbleOC.setMarkerView(markerView)

            // The label count is recomputed each time a left-axis label is formatted. Because &&
            // binds tighter than ||, it is 3 when both lower slots are zero or when strikePrice2
            // is zero with posPlus2 set, 5 when both outer slots are set, and 4 otherwise.
            // Example: posMinus2 100, strikePrice2 300 and posPlus2 500 give 5.
            chartBubbleOC.axisLeft.setValueFormatter { value ->
                // fewer labels when fewer strikes are plotted
                val labelCount = if (posMinus2.toDouble() == 0.0 && strikePrice0.toDouble() == 0.0
                    || strikePrice2.toDouble() == 0.0 && posPlus2.toDouble() != 0.0
                ) {
                    3
                } else if (posMinus2.toDouble() != 0.0 && posPlus2.toDouble() != 0.0) {
                    5
                } else {
                    4
                }
                chartBubbleOC.axisLeft.setLabelCount(labelCount)
                priceFormat.format(value).toString()
            }

            // A failure building BubbleData is logged here, leaving the chart's previous data in
            // place. The outer block then continues.
            runCatching {
                val bubbleData = BubbleData(bubbleXLabels.toList(), bubbleDataSets)
                bubbleData.setHighlightCircleWidth(1.5f)
                chartBubbleOC.data = bubbleData
            }.onFailure { Log.e("OptionChainBubble","getEntriesForBubbleChart: ${it.localizedMessage}") }

            //set bubble chart animation
            chartBubbleOC.xAxis.setSpaceBetweenLabels(1)
            // Redraws, tells the data its entries changed, then animates both axes over three
            // seconds. If the chart has no data, notifyDataChanged throws, and the outer
            // runCatching catches it.
            chartBubbleOC.invalidate()
            chartBubbleOC.data.notifyDataChanged()
            chartBubbleOC.animateXY(3000, 3000)

            (if (isBubbleChart) chartBubbleOC else callsAndPutsOiLineChart).visibility = View.VISIBLE

        }.onFailure { Log.e("OptionChainBubble","getEntries: exc=> ${it.localizedMessage}") }

    }

    /**
     * colorRes is a colour resource id and is resolved through ContextCompat. Values are hidden,
     * and the set is bound to the left axis, the only enabled one.
     */
    fun styleBubbleDataSet(
        bubbleDataSet: BubbleDataSet,
        colorRes: Int
    ) {
        val context = this@OptionChainBubbleGraphActivity
        bubbleDataSet.setDrawValues(false)
        bubbleDataSet.axisDependency = YAxis.AxisDependency.LEFT
        bubbleDataSet.color = ContextCompat.getColor(context, colorRes)
    }

    fun oiOption() = oiOptionKey
    fun volumeOption() = volumeOptionKey
    fun ltpOption() = ltpOptionKey

    /**
     * Without a network, a retry dialog is shown. Its button dismisses the dialog and calls this
     * method again, so retries repeat until a connection exists. The progress bar only appears
     * once a fetch starts.
     */
    private fun refreshGraph() {
        if (ConnectionDetector.isNetworkAvailable(this@OptionChainBubbleGraphActivity)) {
            prBarTwoWay.visibility = View.VISIBLE
            callsAndPutsOiLineChart.visibility = View.GONE
            fetchGraph()
        } else {
            mDialogMsg.showRetryOnlyDialog(View.OnClickListener {
                mDialogMsg.dismissIfShowing()
                refreshGraph()
            })
        }
    }

    /**
     * Builds the comma-separated strike list sent with the symbol, skipping empty or zero slots.
     * Example: posMinus2 and posPlus2 empty with 100, 200 and 300 in the middle slots gives "100,"
     * then "100,200" then "100,200,300".
     */
    private fun fetchGraph() {
        var symbols = ""
        if (posMinus2 != "" && posMinus2.toDouble() != 0.0)
            symbols += "$posMinus2,"
        if (strikePrice0 != "" && strikePrice0.toDouble() != 0.0)
            symbols += "$strikePrice0,"
        if (strikePrice1 != "" && strikePrice1.toDouble() != 0.0)
            symbols += strikePrice1
        if (strikePrice2 != "" && strikePrice2.toDouble() != 0.0)
            symbols += ",$strikePrice2"
        if (posPlus2 != "" && posPlus2.toDouble() != 0.0)
            symbols += ",$posPlus2"

        // The observer is tied to this activity's lifecycle. Each value the ViewModel emits,
        // including null, goes to handleGraphResponse on the main thread.
        optionChainGraphViewmodel.getGraphObservable(this@OptionChainBubbleGraphActivity, symbol, symbols)
            .observe(this) { jsonObject -> handleGraphResponse(jsonObject) }

    }

    /**
     * Popup drawn at a highlighted point, shared by both charts. It reads the activity's current
     * entry lists, so it always reflects the latest rebuild, and isBubbleChart picks which lists
     * are read.
     */
    inner class CustomMarkerView(
            context: Context,
            layoutResource: Int,
            showValues: Boolean
    ) : MarkerView(context, layoutResource) {

        var yValue: Double = 0.0
        private var showValues = false
        private val textView = findViewById<View>(R.id.tvContent) as TextView
        // callbacks every time the MarkerView is redrawn, can be used to update the
        // content (user-interface)
        override fun refreshContent(e: Entry, dataSetIndex: Int) {

            // Every slot's value is looked up at the highlighted point's xIndex. An index past the
            // end of a list shows 0.0 instead. In bubble mode the shown value is the bubble size,
            // meaning the chosen metric; padded points show 0.
            val activity = this@OptionChainBubbleGraphActivity
            if (isBubbleChart) {
                val bubblePosMinus2Value = if(posMinus2BubbleEntries.size > 0 && posMinus2BubbleEntries.size > e.xIndex) posMinus2BubbleEntries[e.xIndex].size else 0.0
                val str_date = if(bubbleXLabels.size > 0 && bubbleXLabels.size > e.xIndex) bubbleXLabels[e.xIndex] else 0.0
                val bubbleStrikePrice0Value = if(strike0BubbleEntries.size > 0 && strike0BubbleEntries.size > e.xIndex) strike0BubbleEntries[e.xIndex].size else 0.0
                val bubbleStrikePrice1Value = if(strike1BubbleEntries.size > 0 && strike1BubbleEntries.size > e.xIndex) strike1BubbleEntries[e.xIndex].size else 0.0
                val bubbleStrikePrice2Value = if(strike2BubbleEntries.size > 0 && strike2BubbleEntries.size > e.xIndex) strike2BubbleEntries[e.xIndex].size else 0.0
                val bubblePosPlus2Value = if(posPlus2BubbleEntries.size > 0 && posPlus2BubbleEntries.size > e.xIndex) posPlus2BubbleEntries[e.xIndex].size else 0.0

                runCatching {

                    // A slot appears only when its strike string is neither "" nor "0.0".
                    // strikePrice1's line is always included. A zero written some other way, such
                    // as "0", still appears.
                    val posMinus2HtmlText = if (posMinus2 != "" && posMinus2 != "0.0") {
                        "<font color=\"${ContextCompat.getColor(activity, 2131099745)}\">$posMinus2 : $bubblePosMinus2Value</font><br />"
                    } else
                        ""
                    val strikePrice0HtmlText = if (strikePrice0 != "" && strikePrice0 != "0.0") {
                        "<font color=\"${ContextCompat.getColor(activity, 2131099742)}\">$strikePrice0 : $bubbleStrikePrice0Value</font><br />"
                    } else
                        ""
                    val strikePrice2HtmlText = if (strikePrice2 != "" && strikePrice2 != "0.0") {
                        "<font color=\"${ContextCompat.getColor(activity, 2131099757)}\">$strikePrice2 : $bubbleStrikePrice2Value</font><br />"
                    } else
                        ""
                    val posPlus2HtmlText = if (posPlus2 != "" && posPlus2 != "0.0") {
                        "<font color=\"${ContextCompat.getColor(activity, 2131099747)}\">$posPlus2 : $bubblePosPlus2Value</font>"
                    } else
                        ""

                    // The first line is the x label, or 0.0 when no label exists at that index.
                    // One coloured line per slot follows, rendered as HTML by setHtmlText.
                    val htmlVals = "$str_date<br />" + posMinus2HtmlText +
                            strikePrice0HtmlText +
                            "<font color=\"${ContextCompat.getColor(activity, 2131099713)}\">$strikePrice1 : $bubbleStrikePrice1Value</font><br />" +
                            strikePrice2HtmlText +
                            posPlus2HtmlText
                    textView.setHtmlText(htmlVals)

                }.onFailure { it.printStackTrace() }
            } else {
                // The line chart's popup uses each Entry's value at xIndex and the fixed hex
                // colours below. Because line slots are not padded, a shorter slot shows 0.0 past
                // its end.
                val callsAndPutsPosMinus2Value = if(posMinus2LineEntries.size > 0 && posMinus2LineEntries.size > e.xIndex) posMinus2LineEntries[e.xIndex].`val` else 0.0
                val str_date = if(lineXLabels.size > 0 && lineXLabels.size > e.xIndex) lineXLabels[e.xIndex] else 0.0
                val callsAndPutsStrikePrice0Value = if(strike0LineEntries.size > 0 && strike0LineEntries.size > e.xIndex) strike0LineEntries[e.xIndex].`val` else 0.0
                val callsAndPutsStrikePrice1Value = if(strike1LineEntries.size > 0 && strike1LineEntries.size > e.xIndex) strike1LineEntries[e.xIndex].`val` else 0.0
                val callsAndPutsStrikePrice2Value = if(strike2LineEntries.size > 0 && strike2LineEntries.size > e.xIndex) strike2LineEntries[e.xIndex].`val` else 0.0
                val callsAndPutsPosPlus2Value = if(posPlus2LineEntries.size > 0 && posPlus2LineEntries.size > e.xIndex) posPlus2LineEntries[e.xIndex].`val` else 0.0

                runCatching {

                    val posMinus2HtmlText = if (posMinus2 != "" && posMinus2 != "0.0") {
                        "<font color=\"#388E3C\">$posMinus2 : $callsAndPutsPosMinus2Value</font><br />"
                    } else
                        ""
                    val strikePrice0HtmlText = if (strikePrice0 != "" && strikePrice0 != "0.0") {
                        "<font color=\"#5C6BC0\">$strikePrice0 : $callsAndPutsStrikePrice0Value</font><br />"
                    } else
                        ""
                    val strikePrice2HtmlText = if (strikePrice2 != "" && strikePrice2 != "0.0") {
                        "<font color=\"#FF9800\">$strikePrice2 : $callsAndPutsStrikePrice2Value</font><br />"
                    } else
                        ""
                    val posPlus2HtmlText = if (posPlus2 != "" && posPlus2 != "0.0") {
                        "<font color=\"#FFC107\">$posPlus2 : $callsAndPutsPosPlus2Value</font>"
                    } else
                        ""

                    val htmlVals = "$str_date<br />" + posMinus2HtmlText +
                            strikePrice0HtmlText +
                            "<font color=\"#F44336\">$strikePrice1 : $callsAndPutsStrikePrice1Value</font><br />" +
                            strikePrice2HtmlText +
                            posPlus2HtmlText
                    textView.setHtmlText(htmlVals)

                }.onFailure { it.printStackTrace() }
            }

        }

        override fun getXOffset(): Int {
            // this will center the marker-view horizontally
            return -(width / 2)
        }

        override fun getYOffset(): Int {
            // this will cause the marker-view to be above the selected value
            return -height

        }

        /**
         * Shifts the marker left by its own width when the space to its right is less than one
         * marker width. Example: screen 1080, width 200, posx 800 leaves 80, so it draws at 600.
         * At posx 300 it stays put. The y position is halved, and the canvas is translated back by
         * the same amounts after drawing.
         */
        @SuppressLint("LogNotTimber", "LongLogTag")
        override fun draw(canvas: Canvas, posx: Float, posy: Float) {

            val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay
            val size = Point()
            display.getSize(size)
            val horizontalAdjustedPosX = if ((size.x - posx - width) < width) posx - width
            else posx
            val horizontalDivisor = 1f
            val verticalDivisor = 2f
            val horizontalCentered = horizontalAdjustedPosX / horizontalDivisor
            val verticalCentered = posy / verticalDivisor
            canvas.translate(horizontalCentered, verticalCentered)
            // translate to the correct position and draw
            draw(canvas)
            val horizontalOppositePos = -horizontalAdjustedPosX
            val verticalOppositePos = -posy
            canvas.translate(horizontalOppositePos / horizontalDivisor, verticalOppositePos / verticalDivisor)
            Log.d( "StocksOiFragment", "draw: " + "posx=> $horizontalOppositePos" + " || " + "posy=> $verticalOppositePos" )
        }

        /**
         * Runs after the property initializers and stores the constructor flag.
         */
        init {
            this.showValues = showValues
        }
    }

    /**
     * Turns "HH:mm:ss" into "HH:mm", so "09:15:30" becomes "09:15". Both formats use the default
     * time zone, so the value round-trips unchanged. Input that does not match throws
     * ParseException, which the entry builders do not catch.
     */
    fun formatTime(time: String): String {
        val spf = SimpleDateFormat("HH:mm:ss")
        val dt = spf.parse(time)
        val finalTime = SimpleDateFormat("HH:mm")

        return finalTime.format(dt)
    }

    /**
     * A null response only shows a toast. Otherwise Gson maps the JSON into OptionChainGraphModel,
     * and the five raw lists are cleared before rows are routed. An empty result also shows a
     * toast and leaves the sorted lists from the previous load untouched. The progress bar is
     * hidden on every path.
     */
    @SuppressLint("LogNotTimber")
    fun handleGraphResponse(jsonObject: JSONObject?) {
        jsonObject?.let {
            Log.d("OptionChainBubble", "jsonObject=> ${JSONObject(it.toString())}")
            prBarTwoWay.visibility = View.GONE
            optionsMainGraphLayout.visibility = View.VISIBLE
            optionsSearchLayout.visibility = View.VISIBLE
            val graphModel = Gson().fromJson(it.toString(), OptionChainGraphModel::class.java)
            strike0Data.clear()
            strike1Data.clear()
            strike2Data.clear()
            posMinus2Data.clear()
            posPlus2Data.clear()
            // Only a non-empty result reaches setAllArray. setAllArray re-filters and rebuilds the
            // charts from the new raw lists.
            if (!graphModel.resultData.isEmpty()) {
                for (optionData in graphModel.resultData) {
                    // Each row goes to the first strike whose numeric value equals its
                    // strikePrice. Rows matching none of strikePrice0, strikePrice1, posMinus2 or
                    // posPlus2 go to strike2Data. A string that is not numeric matches no row.
                    val relevantArray =  when (optionData.strikePrice) {
                        strikePrice0.toDoubleOrNull() -> strike0Data
                        strikePrice1.toDoubleOrNull() -> strike1Data
                        posMinus2.toDoubleOrNull() -> posMinus2Data
                        posPlus2.toDoubleOrNull() -> posPlus2Data
                        else -> strike2Data
                    }
                    relevantArray.add(optionData)
                }
                setAllArray()
            } else Toast.makeText(this, "Something went wrong!!", Toast.LENGTH_SHORT)
                .show()
        }?: Toast.makeText(
            this,
            "Something went wrong!!",
            Toast.LENGTH_SHORT
        ).show()

        prBarTwoWay.visibility = View.GONE

    }

    /**
     * Hides the bar after one second on the main thread, but only if it is still shown. isShown is
     * also false when an ancestor is hidden, so nothing is hidden twice.
     */
    fun showProgressThenHide() {
        prBarTwoWay.visibility = View.VISIBLE

        Handler(Looper.getMainLooper()).postDelayed({
            if (prBarTwoWay.isShown) {
                prBarTwoWay.visibility = View.GONE
            }
        }, 1000)

    }

    /**
     * A row is kept only if its expiryDate equals selectedExpiryDate plus "T00:00:00" and its
     * dataType equals dataMode. Kept rows are sorted by the time string, which orders correctly
     * for zero-padded "HH:mm:ss". Sorted lists are cleared first so nothing from the previous mode
     * remains.
     */
    private fun setAllArray() {
        //for Sorting by time
        strike0Sorted.clear()
        strike1Sorted.clear()
        strike2Sorted.clear()
        posMinus2Sorted.clear()
        posPlus2Sorted.clear()

        strike0Sorted.addAll(strike0Data.filter { optionData -> optionData.expiryDate == selectedExpiryDate + "T00:00:00" }
            .filter { optionData -> optionData.dataType == dataMode }
            .sortedBy { optionData -> optionData.time })
        strike1Sorted.addAll(strike1Data.filter { optionData -> optionData.expiryDate == selectedExpiryDate + "T00:00:00" }
            .filter { optionData -> optionData.dataType == dataMode }
            .sortedBy { optionData -> optionData.time })
        strike2Sorted.addAll(strike2Data.filter { optionData -> optionData.expiryDate == selectedExpiryDate + "T00:00:00" }
            .filter { optionData -> optionData.dataType == dataMode }
            .sortedBy { optionData -> optionData.time })
        posMinus2Sorted.addAll(posMinus2Data.filter { optionData -> optionData.expiryDate == selectedExpiryDate + "T00:00:00" }
            .filter { optionData -> optionData.dataType == dataMode }
            .sortedBy { optionData -> optionData.time })
        posPlus2Sorted.addAll(posPlus2Data.filter { optionData -> optionData.expiryDate == selectedExpiryDate + "T00:00:00" }
            .filter { optionData -> optionData.dataType == dataMode }
            .sortedBy { optionData -> optionData.time })

        // validateData resets both charts first. Charts are rebuilt only when at least one slot
        // has rows, and otherwise the no-data dialog appears.
        if (validateData()) {
            rebuildChartData()
        }

    }

    /**
     * Clears each chart that has data, leaving its no-data text showing. Exceptions are logged and
     * ignored, so a reset failure never stops the caller.
     */
    private fun resetCharts() {
        try {
            //Reset line chart
            if (callsAndPutsOiLineChart.data != null) {
                callsAndPutsOiLineChart.data.clearValues()
                callsAndPutsOiLineChart.clear()
                callsAndPutsOiLineChart.invalidate()
                callsAndPutsOiLineChart.refreshDrawableState()
            }

            //Reset bubble chart
            if (chartBubbleOC.data != null) {
                chartBubbleOC.data.clearValues()
                chartBubbleOC.clear()
                chartBubbleOC.invalidate()
                chartBubbleOC.refreshDrawableState()
            }
        } catch (e: Exception) {
            Log.d("ExcReset", "$e")
        }

    }

    /**
     * One-time axis and gesture setup, done before any data exists. Left axes do not start at
     * zero, so they can fit strike-price ranges far from zero. Only left axes are enabled,
     * matching the left dependency of every data set. Vertical scaling of the bubble chart is
     * disabled, while horizontal pinch and drag remain.
     */
    fun setupCharts() {
        chartBubbleOC.xAxis.position = XAxis.XAxisPosition.BOTTOM
        chartBubbleOC.xAxis.setDrawAxisLine(false)
        chartBubbleOC.xAxis.setDrawGridLines(false)
        chartBubbleOC.xAxis.setSpaceBetweenLabels(1)
        chartBubbleOC.xAxis.yOffset = 5f

        chartBubbleOC.axisLeft.setSpaceTop(30f)
        chartBubbleOC.axisLeft.setSpaceBottom(30f)
        chartBubbleOC.axisLeft.setStartAtZero(false)

        chartBubbleOC.setScaleYEnabled(false)
        chartBubbleOC.setScaleMinima(1f, 1f)


        chartBubbleOC.axisRight.setStartAtZero(false)
        chartBubbleOC.axisLeft.setStartAtZero(false)
        chartBubbleOC.axisRight.isEnabled = false
        chartBubbleOC.axisLeft.isEnabled = true
        chartBubbleOC.axisRight.setDrawGridLines(false)
        chartBubbleOC.axisLeft.setDrawGridLines(false)
        chartBubbleOC.setHighlightPerDragEnabled(true)
        chartBubbleOC.setHighlightEnabled(true)
        chartBubbleOC.axisRight.setDrawAxisLine(false)
        chartBubbleOC.axisLeft.setDrawAxisLine(false)
        chartBubbleOC.isDragEnabled = true
        // These View methods move the chart by 10 pixels on both axes. The chart's content offsets
        // are not changed.
        chartBubbleOC.offsetTopAndBottom(10)
        chartBubbleOC.offsetLeftAndRight(10)
        chartBubbleOC.animateY(1000)
        chartBubbleOC.setPinchZoom(true)
        chartBubbleOC.fitScreen()

        callsAndPutsOiLineChart.axisLeft.setStartAtZero(false)
        callsAndPutsOiLineChart.axisRight.setStartAtZero(false)
        callsAndPutsOiLineChart.isDragEnabled =
            true // allows you to drag the chart either using coordinates x and y
        callsAndPutsOiLineChart.setPinchZoom(true)
        callsAndPutsOiLineChart.setDoubleTapToZoomEnabled(true)
        callsAndPutsOiLineChart.axisLeft.setDrawGridLines(false)
        callsAndPutsOiLineChart.axisRight.setDrawGridLines(false)
        callsAndPutsOiLineChart.xAxis.setDrawGridLines(false)
        callsAndPutsOiLineChart.backgroundColor = Color.WHITE
        callsAndPutsOiLineChart.setHighlightPerDragEnabled(true)
        callsAndPutsOiLineChart.animateY(1000)
        callsAndPutsOiLineChart.axisRight.isEnabled = false
        callsAndPutsOiLineChart.axisLeft.isEnabled = true

    }

    /**
     * Setting background resource 0 removes the background, so only the selected tab keeps the
     * highlight drawable.
     */
    fun setTabSelected(selectedTextView: TextView, unselectedTextView: TextView) {
        selectedTextView.backgroundResource = R.drawable.bg_adv_tab_selected
        unselectedTextView.backgroundResource = 0
    }

    fun setImageSelected(selectedTextImg: ImageView, unselectedImg: ImageView) {
        selectedTextImg.backgroundResource = R.drawable.bg_adv_tab_selected
        unselectedImg.backgroundResource = 0
    }

    fun isEmptyList(arrayList: ArrayList<*>) = arrayList.isEmpty()

    /**
     * With clear left at true, both charts are reset before the check, so the switches and the
     * spinner start from blank charts. The image toggles pass false to keep what is drawn. The
     * result is false, with the no-data dialog shown, only when all five sorted lists are empty.
     */
    fun validateData(clear: Boolean = true): Boolean {
        if (clear) {
            resetCharts()
        }
        if (isEmptyList(strike0Sorted) &&
            isEmptyList(strike1Sorted) &&
            isEmptyList(strike2Sorted) &&
            isEmptyList(posMinus2Sorted) &&
            isEmptyList(posPlus2Sorted)
        ) {
            mDialogMsg.showNoDataDialog(View.OnClickListener { mDialogMsg.dismissIfShowing() })
            return false
        }
        return true
    }

    /**
     * Hides the toolbar in landscape and shows it in portrait. The platform delivers this callback
     * only when the activity handles orientation changes itself; otherwise the activity is
     * recreated.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            toolBarOptionChainBubbleGraph.visibility = View.VISIBLE
        } else {
            toolBarOptionChainBubbleGraph.visibility = View.GONE
        }
    }

}
