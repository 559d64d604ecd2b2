/*
 * Shows a stock's or index's daily price history in one combined chart, drawn as raw candlesticks,
 * Heikin-Ashi candles or a close-price line, with optional volume bars, above a top bar with the
 * latest close, change and OHLC values. On resume with no data held, fetchCandlestickData posts
 * the symbol from the arguments. parseResponse then rebuilds the shared entry lists from
 * resultData, may append one newer day from today_data, and calls updateTopBar and renderChart.
 * renderChart rebuilds the chart from those lists on every call, so the chart-type popup, the
 * volume toggle and the dark-mode toggle all redraw through it. setupViews assigns the lateinit
 * helpers and must run before any click, fetch or redraw.
 */
package `in`.valririx.fragments

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.androidnetworking.error.ANError
import com.github.mikephil.charting3.charts.Chart
import com.github.mikephil.charting3.charts.CombinedChart
import com.github.mikephil.charting3.components.MarkerView
import com.github.mikephil.charting3.components.XAxis
import com.github.mikephil.charting3.components.YAxis
import com.github.mikephil.charting3.data.BarData
import com.github.mikephil.charting3.data.BarDataSet
import com.github.mikephil.charting3.data.BarEntry
import com.github.mikephil.charting3.data.CandleData
import com.github.mikephil.charting3.data.CandleDataSet
import com.github.mikephil.charting3.data.CandleEntry
import com.github.mikephil.charting3.data.CombinedData
import com.github.mikephil.charting3.data.Entry
import com.github.mikephil.charting3.data.LineData
import com.github.mikephil.charting3.data.LineDataSet
import com.github.mikephil.charting3.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting3.formatter.LargeValueFormatter
import com.github.mikephil.charting3.highlight.Highlight
import com.github.mikephil.charting3.utils.MPPointF

import `in`.valririx.R
import `in`.valririx.activities.NiftyBankNiftyChartTabActivity
import `in`.valririx.activities.StockAnalysisDetailParentActivity
import `in`.valririx.adapter.AdapterPopupMenu
import `in`.valririx.custom.CustomFont
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.extension_funcs.getCallerLocation
import `in`.valririx.extension_funcs.hide
import `in`.valririx.extension_funcs.isVisible
import `in`.valririx.extension_funcs.roundStringToDecimals
import `in`.valririx.extension_funcs.roundToDecimals
import `in`.valririx.extension_funcs.setHtmlText
import `in`.valririx.extension_funcs.show
import `in`.valririx.model.ChartTypeModel
import `in`.valririx.model.StockTechnicalAnalysisModel
import `in`.valririx.repositories.FastNetworkingCalls
import `in`.valririx.repositories.NiftyValueRepo
import `in`.valririx.user_details.UserDetails
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.GetSetSharedPrefs
import `in`.valririx.utils.GuideSetSharedPrefs
import `in`.valririx.utils.MyUtils

import io.reactivex.disposables.CompositeDisposable

import java.util.Locale

import kotlin.math.max
import kotlin.math.min

import kotlinx.android.synthetic.main.fragment_stock_candlestick_new.view.*

import org.jetbrains.anko.bundleOf
import org.json.JSONArray
import org.json.JSONObject

import smartdevelop.ir.eram.showcaseviewlib.GuideView
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType

/**
 * Handles clicks for its own toolbar buttons; the portrait and landscape copies of each button
 * share one branch in onClick.
 */
class StockCandlestickFragmentNew: Fragment(), View.OnClickListener {
    private lateinit var dialogMsg: DialogMsg
    /**
     * Assigned in onAttach by casting the context, so a host that is not an AppCompatActivity
     * throws ClassCastException there. Inside this class the name means this field, and
     * fetchCandlestickData reaches the Fragment accessor through getActivity() instead.
     */
    private lateinit var activity: AppCompatActivity
    private lateinit var getSetSharedPrefs: GetSetSharedPrefs
    private lateinit var guideSharedPrefs: GuideSetSharedPrefs

    private lateinit var rootView: View

    // Combined Chart
    private val xLabels = ArrayList<String>()
    /**
     * Raw OHLC candles with x equal to the row index. refreshContent reads them by that index for
     * the marker text, whichever chart type is shown.
     */
    private val candleEntries = ArrayList<CandleEntry>()
    /**
     * Heikin-Ashi candles computed in parseResponse, using the same x indices as candleEntries.
     */
    private val priceCandleEntries = ArrayList<CandleEntry>()
    private val closeBarEntries = ArrayList<BarEntry>()
    /**
     * Close price for each index, rounded to two decimals for rows from resultData; used only by
     * the line chart.
     */
    private val lineEntries = ArrayList<Entry>()
    /**
     * X-axis labels given to IndexAxisValueFormatter. xLabels holds the same dates and is the list
     * used for the marker and the today comparison.
     */
    private val dateLabels = ArrayList<String>()
    private val volumeEntries = ArrayList<BarEntry>()
    /**
     * Together with highVolumeEntries, this splits volumeEntries by the rule in buildVolumeData.
     * parseResponse does not clear these two lists, and buildVolumeData fills them only while both
     * are empty, so they keep the entries from their first split.
     */
    private val lowVolumeEntries = ArrayList<BarEntry>()
    private val highVolumeEntries = ArrayList<BarEntry>()
    /**
     * One model per day. While it is empty, onResume fetches and renderChart returns without
     * drawing.
     */
    private val stockModels = ArrayList<StockTechnicalAnalysisModel>()
    /**
     * Twice the tallest volume bar, used as the left axis maximum. For example, a top volume of
     * 5000 gives an axis of 10000, so no bar rises past half the chart height.
     */
    private var maxVolume = 0f
    private var firstOpen = 0f
    /**
     * Starts as candlestick and is replaced in setupViews by the adapter's current selection.
     */
    private var chartTypeModel = ChartTypeModel("Candle Stick", "", ChartTypeModel.CANDLE_STICK_CHART)
    private var popupWindow: PopupWindow? = null
    private lateinit var adapter: AdapterPopupMenu

    /**
     * The latest day and the day before it. The non-index branch of updateTopBar compares their
     * closes, and falls back to the host activity when either is still null.
     */
    private var todayModel: StockTechnicalAnalysisModel? = null
    private var prevModel: StockTechnicalAnalysisModel? = null

    /**
     * Created on first use and disposed in onDestroy, which ends every subscription that
     * subscribeToJsonResult placed in it.
     */
    private val compositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * The exact strings "NIFTY 50" and "NIFTY BANK" switch updateTopBar, the right axis formatter
     * and the marker's volume text to index handling.
     */
    private var stockSymbol: String? = ""

    companion object {
        /**
         * Stores the symbol under the same "StockSymbol" key that onCreate reads. Because it is
         * kept in the arguments bundle, it is still there when the framework recreates the
         * fragment.
         */
        fun newInstance(stockSymbol: String): Fragment {
            val fragment = StockCandlestickFragmentNew()
            fragment.arguments = bundleOf("StockSymbol" to stockSymbol)
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.activity = context as AppCompatActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Gives "" when the key is missing and null when there are no arguments at all.
        stockSymbol = arguments?.getString("StockSymbol", "")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_stock_candlestick_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Kept so every other method can reach the synthetic view properties. Any of them called
        // before this assignment throws UninitializedPropertyAccessException.
        this.rootView = view
        setupViews(rootView)
    }

    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Fetches only when nothing is held, so coming back to the fragment reuses the loaded
        // data. A request that ends in onError adds nothing, so the next resume tries again.
        if (stockModels.isEmpty()) {
            fetchCandlestickData()
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.imgVolumeLand, R.id.imgVolumePort -> {
                // Both copies are flipped together, and setupViews gives them the same start
                // state, so they stay equal. The landscape copy's state is the one saved and read
                // by updateVolumeToggle and renderChart.
                rootView.imgVolumeLand.isSelected = !rootView.imgVolumeLand.isSelected
                rootView.imgVolumePort.isSelected = !rootView.imgVolumePort.isSelected
                getSetSharedPrefs.putBoolean(
                    "CandleStickShowVolume", rootView.imgVolumeLand.isSelected)
                // Re-tints both volume buttons and redraws the chart, so bars appear or disappear
                // at once.
                updateVolumeToggle()
            }

            R.id.imgRotateLand, R.id.imgRotatePort -> {
                // Only requests the opposite orientation. Swapping the toolbars is done in
                // onConfigurationChanged when the new orientation is delivered.
                if (activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
                else {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }

            // The landscape popup opens with a horizontal offset of 55 and the portrait one with a
            // vertical offset of 10, as set in showPopupMenu.
            R.id.imgSwitchChartLand -> showPopupMenu(view, false)

            R.id.imgSwitchChartPort -> showPopupMenu(view, true)

            R.id.imgDarkMode -> {
                rootView.imgDarkMode.isSelected = !rootView.imgDarkMode.isSelected
                // applyThemeColors ends by calling updateVolumeToggle, which redraws the chart
                // with the new background and axis colours before the choice is saved.
                applyThemeColors()
                getSetSharedPrefs.putBoolean(
                    "CandleStickDarkMode", rootView.imgDarkMode.isSelected)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape hides the host's app bar or chrome for the two known host types; any other
            // host is left as it is.
            if (activity is StockAnalysisDetailParentActivity) {
                (activity as StockAnalysisDetailParentActivity)
                    .setAppBarVisible(false)
            } else if (activity is NiftyBankNiftyChartTabActivity) {
                (activity as NiftyBankNiftyChartTabActivity)
                    .setChromeVisible(false)
            }
            // Landscape keeps only the landscape toolbar; the portrait toolbar and the top data
            // bar are hidden.
            rootView.actionPortView.hide()
            rootView.topBarPortData.hide()
            rootView.actionLandView.show()
        } else {
            if (activity is StockAnalysisDetailParentActivity) {
                (activity as StockAnalysisDetailParentActivity)
                    .setAppBarVisible(true)
            } else if (activity is NiftyBankNiftyChartTabActivity) {
                (activity as NiftyBankNiftyChartTabActivity)
                    .setChromeVisible(true)
            }
            rootView.actionLandView.hide()
            rootView.topBarPortData.show()
            rootView.actionPortView.show()
        }
        // Reads the chart type back from the adapter, which keeps the selection across the popup's
        // lifetimes.
        chartTypeModel = adapter.selectedChart
    }

    private fun setupViews(view: View) {
        // These helpers must exist before onResume runs fetchCandlestickData, which uses
        // dialogMsg, and before onClick, which writes to getSetSharedPrefs.
        dialogMsg = DialogMsg(activity)
        getSetSharedPrefs = GetSetSharedPrefs(activity)
        guideSharedPrefs = GuideSetSharedPrefs(activity)

        // Initialize Popup menu
        adapter = AdapterPopupMenu(activity) { model, _ ->
            closePopup()
            chartTypeModel = model
            renderChart()
        }
        chartTypeModel = adapter.selectedChart
        val defaultTintColor = ContextCompat.getColor(
            activity, R.color.defaultTintColor)
        view.imgSwitchChartLand.setColorFilter(defaultTintColor)
        view.imgSwitchChartPort.setColorFilter(defaultTintColor)
        view.imgRotateLand.setColorFilter(defaultTintColor)
        view.imgRotatePort.setColorFilter(defaultTintColor)
        view.imgDarkMode.setColorFilter(defaultTintColor)

        // Volume bars default to shown when nothing has been saved yet.
        val isVolumeVisible = getSetSharedPrefs.getBoolean(
            "CandleStickShowVolume", true)
        view.imgVolumeLand.isSelected = isVolumeVisible
        view.imgVolumePort.isSelected = isVolumeVisible
        view.imgDarkMode.isSelected = getSetSharedPrefs.getBoolean(
            "CandleStickDarkMode")

        view.imgSwitchChartPort.setOnClickListener(this)
        view.imgSwitchChartLand.setOnClickListener(this)
        view.imgRotatePort.setOnClickListener(this)
        view.imgRotateLand.setOnClickListener(this)
        view.imgVolumePort.setOnClickListener(this)
        view.imgVolumeLand.setOnClickListener(this)
        view.imgDarkMode.setOnClickListener(this)

        // On a first creation stockModels is empty, so the renderChart inside this call only tints
        // the buttons. If the view is recreated while this instance still holds data, the chart is
        // redrawn from that data, and onResume does not fetch again.
        updateVolumeToggle()
        // Index symbols show live repository values here even before any fetch. Other symbols show
        // data only once todayModel and prevModel, or the host's models, are available.
        updateTopBar()
        applyThemeColors()

        // The guide is shown once. showIntroGuide sets the flag only after show() returns without
        // an exception.
        if (!guideSharedPrefs.getBoolean("SwitchCartIntroPopUp")) {
            showIntroGuide()
        }
    }

    private fun applyThemeColors() {
        rootView.apply {
            val cardColor: Int
            if (imgDarkMode.isSelected) {
                val textColor = ContextCompat.getColor(activity, R.color.whiteSmoke)
                stockOpen.setTextColor(textColor)
                stockHigh.setTextColor(textColor)
                stockLow.setTextColor(textColor)
                stockClose.setTextColor(textColor)
                val tintColor = ContextCompat.getColor(activity, R.color.defaultTintColor)
                imgDarkMode.setColorFilter(tintColor)
                imgVolumeLand.setColorFilter(tintColor)
                imgVolumePort.setColorFilter(tintColor)
                val bgColor = ContextCompat.getColor(activity, R.color.chart_grid_color_dark)
                nestedScrollView.setBackgroundColor(bgColor)
                // In dark mode the cards get a colour different from the scroll background; in
                // light mode both use whiteSmoke.
                cardColor = ContextCompat.getColor(activity, R.color.chart_grid_color)
            } else {
                val textColor = ContextCompat.getColor(activity, R.color.colorBlack)
                stockOpen.setTextColor(textColor)
                stockHigh.setTextColor(textColor)
                stockLow.setTextColor(textColor)
                stockClose.setTextColor(textColor)
                val tintColor = ContextCompat.getColor(activity, R.color.defaultTintColor)
                imgVolumeLand.setColorFilter(tintColor)
                imgVolumePort.setColorFilter(tintColor)
                val darkModeTintColor = ContextCompat.getColor(activity, R.color.colorDarkGray)
                imgDarkMode.setColorFilter(darkModeTintColor)
                cardColor = ContextCompat.getColor(activity, R.color.whiteSmoke)
                nestedScrollView.setBackgroundColor(cardColor)
            }
            topBarCardView.setCardBackgroundColor(cardColor)
            actionPortView.setCardBackgroundColor(cardColor)
            actionLandView.setCardBackgroundColor(cardColor)
        }
        // Re-tints the volume buttons and redraws so the chart background and axis text follow
        // the new theme.
        updateVolumeToggle()
    }

    /**
     * Shows the loading dialog. Every path below, including the no-network branch, dismisses it.
     */
    private fun fetchCandlestickData() {
        dialogMsg.showLoadingDialog()
        // Null while detached. In that case userModel is null and the request is sent with an
        // empty token.
        val userDetails = getActivity()?.let { UserDetails(it) }
        val userModel = userDetails?.loadUser()
        // Without a network no request is made, and only the chart's no-data text changes.
        if (ConnectionDetector.isNetworkAvailable(activity)) {
            run {
                val url = "https://api.marketfeed.example/api/PostAPI/m_nselivecharts/"
                val params = hashMapOf<String, String?>().apply {
                    put("symbol_name", stockSymbol)
                }
                FastNetworkingCalls.subscribeToJsonResult(
                    jsonObservable = FastNetworkingCalls.makeRxCallPostJsonMap(
                        url, params, token = userModel?.token ?: ""
                    ),
                    disposable = compositeDisposable,
                    apiTag = "${getCallerLocation()} fastFetchCandlestickData",
                    onApiResult = object : FastNetworkingCalls.OnApiResult {
                        override fun onSuccess(response: JSONObject?) {
                            try {
                                Log.v("StockCandleFragNew", "Response $response")
                                // Treats a null body, or any result other than 1, as a failure,
                                // without parsing.
                                if (response == null || response.optInt("result") != 1) {
                                    showChartMessage("Some Error Occurred!")
                                } else {
                                    parseResponse(response)
                                }
                            } catch (e: Exception) {
                                Log.e("StockCandleFragNew", "parse Exc $e")
                                showChartMessage("Some Error Occurred!")
                            }
                            // Runs after both the success and the failure branch, so the loading
                            // dialog never outlives the response.
                            dialogMsg.dismissIfShowing()
                        }

                        override fun onError(anError: ANError) {
                            val msg = "${anError.errorCode}\n${anError.errorBody}"
                            Log.d("Error_Candle", "$anError\n$msg")
                            showChartMessage("Some Error Occurred!")
                            dialogMsg.dismissIfShowing()
                            // A 401 adds the token-expired dialog on top of the generic chart
                            // message.
                            if (anError.errorCode == 401) {
                                dialogMsg.showTokenExpiredDialog()
                            }
                        }
                    }
                )
            }
        } else {
            rootView.chartCombinedChart.showNoDataMessage("Some Error Occurred")
            dialogMsg.dismissIfShowing()
        }
    }


    /**
     * Rebuilds all day lists from resultData, optionally appends one newer day from today_data,
     * sets todayModel and prevModel, and then refreshes the top bar and the chart.
     */
    private fun parseResponse(response: JSONObject) {
        // Last row of resultData, used as today's values unless a newer day comes in today_data
        var yesterdayModel = StockTechnicalAnalysisModel()
        // Every per-day list is cleared except lowVolumeEntries and highVolumeEntries.
        lineEntries.clear()
        dateLabels.clear()
        stockModels.clear()
        priceCandleEntries.clear()
        candleEntries.clear()
        closeBarEntries.clear()
        xLabels.clear()
        volumeEntries.clear()

        // Throws JSONException when the key is absent; onSuccess catches it.
        val result: JSONArray = response.getJSONArray("resultData")
        val rLen = result.length()
        for (i in 0 until rLen) {
            val resObject: JSONObject = result.getJSONObject(i)
            if (i == 0) {
                firstOpen = resObject.getString("open").toFloat()
            }
            val model = StockTechnicalAnalysisModel()

            model.strStockTitle = stockSymbol.orEmpty()
            model.setStrDateFun(resObject.getString("created_at"))
            model.open = resObject.getString("open")
            model.close = resObject.getString("close")
            model.high = resObject.getString("high")
            model.low = resObject.getString("low")
            model.volume = resObject.getString("volume")

            //Candle Volume
            candleEntries.add(CandleEntry(i.toFloat(), model.high.toFloat(), model.low.toFloat(),
                model.open.toFloat(), model.close.toFloat()))
            // Inserting at index i is the same as appending, because the list was cleared and gets
            // exactly one entry per row.
            volumeEntries.add(i, BarEntry(i.toFloat(), model.volume.toFloat(), ""))

            //HeikinAshi
            val prevHAOpen = if (i == 0) model.open.toFloat() else
                (stockModels[i-1].open.toFloat() + stockModels[i-1].close.toFloat()) / 2
            // The Heikin-Ashi close is the mean of the four prices. For example, high 112, low 98,
            // open 100 and close 110 give (112+98+100+110)/4 = 105.
            val currHAClose = (model.high.toFloat() + model.low.toFloat() +
                    model.open.toFloat() + model.close.toFloat()) / 4
            // High and low are widened to include the Heikin-Ashi open and close. With high 112,
            // open 105 and close 105, the high stays 112.
            val currHAHigh = max(model.high.toFloat(), max(prevHAOpen, currHAClose))
            val currHALow = min(model.low.toFloat(), min(prevHAOpen, currHAClose))
            priceCandleEntries.add(
                CandleEntry(i.toFloat(), currHAHigh, currHALow, prevHAOpen, currHAClose))

            //LineChart
            val closeFormat = String.format(Locale.ENGLISH,"%.2f", model.close.toFloat())
            lineEntries.add(Entry(i.toFloat(), closeFormat.toFloat()))
            closeBarEntries.add(BarEntry(i.toFloat(), closeFormat.toFloat()))
            dateLabels.add(model.formattedDate)
            xLabels.add(model.formattedDate)
            Log.v("apiloop", "Entries->$lineEntries")

            // Company Stats
            runCatching {
                // Once the loop ends, prevModel is the second-to-last row and yesterdayModel the
                // last. With a single row, prevModel is not set here.
                if (i == result.length() - 2) {
                    prevModel = model
                }
                if (i == result.length() - 1) {
                    yesterdayModel = model
                }
            }
            stockModels.add(model)
        }
        // The last resultData row counts as the latest day unless today_data adds a newer one.
        var latestModel = yesterdayModel
        // Fetch Today data
        if (response.has("today_data")) {
            val todayResult = response.getJSONArray("today_data")
            if (todayResult.length() > 0) {
                val resObject = todayResult.getJSONObject(0)
                val todayDate: String = MyUtils.formatDayMonthYear(resObject.getString("created_at"))
                // When resultData is empty, this index throws IndexOutOfBoundsException, and
                // onSuccess's catch turns it into the error message.
                val lastDate = xLabels[xLabels.size - 1]
                Log.d("TodayDate", todayDate)
                Log.d("MostRecentDate", lastDate)
                // The today row is appended only when its formatted date differs, ignoring case,
                // from the last label. Otherwise the resultData row stands as the latest day.
                if (!todayDate.equals(lastDate, ignoreCase = true)) {
                    val model = StockTechnicalAnalysisModel().apply {
                        strStockTitle = stockSymbol.orEmpty()
                        setStrDateFun(resObject.getString("created_at"))
                        open = resObject.getString("open")
                        close = resObject.getString("close")
                        high = resObject.getString("high")
                        low = resObject.getString("low")
                        volume = resObject.getString("volume")
                    }
                    latestModel = model

                    //Set Volume entries
                    volumeEntries.add(BarEntry(volumeEntries.size.toFloat(), model.volume.toFloat(), ""))
                    // The appended day becomes the latest, so the last resultData row becomes the
                    // comparison day for the top bar.
                    prevModel = yesterdayModel

                    //Candle Volume
                    candleEntries.add(
                        CandleEntry(
                            rLen.toFloat(), model.high.toFloat(), model.low.toFloat(),
                            model.open.toFloat(), model.close.toFloat()))
                    xLabels.add(model.formattedDate)

                    //HeikinAshi
                    val prevHAOpen =
                        if (priceCandleEntries.size == 0) model.open.toFloat() else
                            (stockModels[stockModels.size - 1].open.toFloat() +
                                    stockModels[stockModels.size - 1].close.toFloat()) / 2
                    val currHAClose =
                        (model.high.toFloat() + model.low.toFloat() + model.open.toFloat() + model.close.toFloat()) / 4
                    val currHAHigh = Math.max(model.high.toFloat(), Math.max(prevHAOpen, currHAClose))
                    val currHALow = Math.min(model.low.toFloat(), Math.min(prevHAOpen, currHAClose))
                    priceCandleEntries.add(CandleEntry(rLen.toFloat(), currHAHigh, currHALow, prevHAOpen, currHAClose))

                    //Line Chart
                    lineEntries.add(Entry(lineEntries.size.toFloat(), model.close.toFloat()))
                    dateLabels.add(model.formattedDate)

                    //Set StockModel
                    stockModels.add(model)
                }
            }
        }
        // Published before updateTopBar runs, so the non-index branch reads the new values and not
        // the host's.
        todayModel = latestModel
        updateTopBar()

        // Draws only when at least one label exists.
        if (xLabels.isNotEmpty()) renderChart()
    }

    private fun updateTopBar() {
        when {
            // Index symbols ignore the fetched models and read NiftyValueRepo strings. The change
            // is the value minus the previous close, both rounded to two decimals. For example,
            // 22150.50 and 22000 give a change of 150.5 and 150.5/22000*100 ≈ 0.68, shown as
            // "0.68%" without the parentheses the stock branch uses.
            stockSymbol == "NIFTY 50" -> {
                try {
                    rootView.apply {
                        // Nifty Values
                        txtTopBarClose.text = NiftyValueRepo.niftyValue
                        val change = NiftyValueRepo.niftyValue.roundStringToDecimals(2) -
                                NiftyValueRepo.niftyPreviousClose.roundStringToDecimals(2)
                        val percentChange = (change / NiftyValueRepo.niftyPreviousClose.roundStringToDecimals(2)) * 100
                        txtTopBarChange.text = change.roundToDecimals(2).toString()
                        txtTopBarChangePercent.text = "${percentChange.roundToDecimals(2)}%"
                        val indicatorColor: Int
                        // Only a negative change picks the down style; a change of exactly zero is
                        // shown as up.
                        if (change < 0) {
                            txtTopBarClose.setBackgroundResource(R.drawable.vector_flat_trend_down_hollow)
                            indicatorColor = ContextCompat.getColor(activity, R.color.crimson)
                            txtTopBarClose.setTextColor(indicatorColor)
                            txtTopBarChange.setTextColor(indicatorColor)
                            txtTopBarChangePercent.setTextColor(indicatorColor)
                            topBarView.setBackgroundColor(indicatorColor)
                        } else {
                            txtTopBarClose.setBackgroundResource(R.drawable.vector_flat_trend_up_hollow)
                            indicatorColor = ContextCompat.getColor(activity, R.color.bright_green)
                            txtTopBarClose.setTextColor(indicatorColor)
                            txtTopBarChange.setTextColor(indicatorColor)
                            txtTopBarChangePercent.setTextColor(indicatorColor)
                            topBarView.setBackgroundColor(indicatorColor)
                        }
                        stockOpen.setHtmlText("<font color='#04B641'>O : </font>${NiftyValueRepo.niftyOpen}")
                        stockHigh.setHtmlText("<font color='#04B641'>H : </font>${NiftyValueRepo.niftyHigh}")
                        stockLow.setHtmlText("<font color='#FD5059'>L : </font>${NiftyValueRepo.niftyLow}")
                        stockClose.setHtmlText("<font color='#FD5059'>C : </font>${NiftyValueRepo.niftyValue}")
                    }
                } catch (t: Throwable) {}
            }
            stockSymbol == "NIFTY BANK" -> {
                try {
                    rootView.apply {
                        // Bank Nifty Values
                        txtTopBarClose.text = NiftyValueRepo.bankNiftyValue
                        val change = NiftyValueRepo.bankNiftyValue.roundStringToDecimals(2) -
                                NiftyValueRepo.bankNiftyPreviousClose.roundStringToDecimals(2)
                        val percentChange = (change / NiftyValueRepo.bankNiftyPreviousClose.roundStringToDecimals(2)) * 100
                        txtTopBarChange.text = change.roundToDecimals(2).toString()
                        txtTopBarChangePercent.text = "${percentChange.roundToDecimals(2)}%"
                        val indicatorColor: Int
                        if (change < 0) {
                            txtTopBarClose.setBackgroundResource(R.drawable.vector_flat_trend_down_hollow)
                            indicatorColor = ContextCompat.getColor(activity, R.color.crimson)
                            txtTopBarClose.setTextColor(indicatorColor)
                            txtTopBarChange.setTextColor(indicatorColor)
                            txtTopBarChangePercent.setTextColor(indicatorColor)
                            topBarView.setBackgroundColor(indicatorColor)
                        } else {
                            txtTopBarClose.setBackgroundResource(R.drawable.vector_flat_trend_up_hollow)
                            indicatorColor = ContextCompat.getColor(activity, R.color.bright_green)
                            txtTopBarClose.setTextColor(indicatorColor)
                            txtTopBarChange.setTextColor(indicatorColor)
                            txtTopBarChangePercent.setTextColor(indicatorColor)
                            topBarView.setBackgroundColor(indicatorColor)
                        }
                        stockOpen.setHtmlText("<font color='#04B641'>O : </font>${NiftyValueRepo.bankNiftyOpen}")
                        stockHigh.setHtmlText("<font color='#04B641'>H : </font>${NiftyValueRepo.bankNiftyHigh}")
                        stockLow.setHtmlText("<font color='#FD5059'>L : </font>${NiftyValueRepo.bankNiftyLow}")
                        stockClose.setHtmlText("<font color='#FD5059'>C : </font>${NiftyValueRepo.bankNiftyValue}")
                    }
                } catch (t: Throwable) {}
            }
            else -> {
                try {
                    // The cast runs only when this.todayModel is null. In a host other than
                    // StockAnalysisDetailParentActivity it throws ClassCastException, which the
                    // catch below swallows, leaving the bar unchanged.
                    val todayModel = this.todayModel ?:
                        (activity as StockAnalysisDetailParentActivity).getTechnicalAnalysisModel()
                    val prevModel = this.prevModel ?:
                        (activity as StockAnalysisDetailParentActivity).getPrevTechnicalAnalysisModel()
                    Log.v("todayModelNN", "todayModel $todayModel \n prevModel $prevModel")
                    // Both days are needed for the change, so nothing is written until both exist.
                    if (todayModel != null && prevModel != null) {
                        rootView.apply {
                            txtTopBarClose.text = todayModel.close
                            val change = todayModel.close.roundStringToDecimals(2) -
                                    prevModel.close.roundStringToDecimals(2)
                            // The percent uses the previous close as its base. For example, closes
                            // of 105 and 100 give a change of 5 and 5/100*100 = 5, shown as
                            // "(5.0%)" if roundToDecimals keeps one trailing zero.
                            val percentChange = (change / prevModel.close.roundStringToDecimals(2)) * 100
                            val indicatorColor: Int
                            if (change < 0) {
                                txtTopBarClose.setBackgroundResource(R.drawable.vector_flat_trend_down_hollow)
                                indicatorColor = ContextCompat.getColor(activity, R.color.crimson)
                                txtTopBarClose.setTextColor(indicatorColor)
                                txtTopBarChange.setTextColor(indicatorColor)
                                txtTopBarChangePercent.setTextColor(indicatorColor)
                                topBarView.setBackgroundColor(indicatorColor)
                            } else {
                                txtTopBarClose.setBackgroundResource(R.drawable.vector_flat_trend_up_hollow)
                                indicatorColor = ContextCompat.getColor(activity, R.color.bright_green)
                                txtTopBarClose.setTextColor(indicatorColor)
                                txtTopBarChange.setTextColor(indicatorColor)
                                txtTopBarChangePercent.setTextColor(indicatorColor)
                                topBarView.setBackgroundColor(indicatorColor)
                            }
                            txtTopBarChange.text = change.roundToDecimals(2).toString()
                            txtTopBarChangePercent.text = "(${percentChange.roundToDecimals(2)}%)"

                            stockOpen.setHtmlText("<font color='#04B641'>O : </font>${todayModel.open}")
                            stockHigh.setHtmlText("<font color='#04B641'>H : </font>${todayModel.high}")
                            stockLow.setHtmlText("<font color='#FD5059'>L : </font>${todayModel.low}")
                            stockClose.setHtmlText("<font color='#FD5059'>C : </font>${todayModel.close}")
                        }
                    }
                } catch (t: Throwable) {}
            }
        }
    }

    /**
     * The button tint depends on both toggles: when volume is on, whiteSmoke in dark mode and
     * chart_grid_color_dark in light mode; when it is off, defaultTintColor. It ends with
     * renderChart, so every toggle change is redrawn.
     */
    private fun updateVolumeToggle() {
        val colorRes: Int = when {
            rootView.imgVolumeLand.isSelected -> {
                if (rootView.imgDarkMode.isSelected) R.color.whiteSmoke else R.color.chart_grid_color_dark
            }
            else -> {
                R.color.defaultTintColor
            }
        }
        val color = ContextCompat.getColor(activity, colorRes)
        rootView.imgVolumeLand.setColorFilter(color)
        rootView.imgVolumePort.setColorFilter(color)
        renderChart()
    }

    private fun showPopupMenu(anchor: View?, rightToLeftDir: Boolean) {
        // Dismisses any open popup first, so repeated taps never stack windows.
        closePopup()
        val popupView = activity.layoutInflater.inflate(
            R.layout.pop_window_switch_chart, null)
        popupView.findViewById<RecyclerView>(R.id.rvChartTypes).apply {
            layoutManager = LinearLayoutManager(activity)
            // The same adapter instance is attached to each new popup, so its selection outlives
            // each window.
            adapter = this@StockCandlestickFragmentNew.adapter
        }
        // PopupWindow takes the width in pixels, so the popup is 280 px wide on any screen
        // density; its height wraps the list.
        val width = 280
        val heights = LinearLayout.LayoutParams.WRAP_CONTENT
        popupWindow = PopupWindow(popupView, width, heights, true).apply {
            isOutsideTouchable = true
            isFocusable = true
            // A non-null background drawable together with isOutsideTouchable lets a touch outside
            // the popup dismiss it.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            if (rightToLeftDir) showAsDropDown(anchor, 0, 10)
            else showAsDropDown(anchor, 55, 0)
        }
    }

    private fun closePopup() {
        if (popupWindow?.isShowing == true) {
            popupWindow?.dismiss()
        }
    }

    private fun showIntroGuide() {
        try {
            // Targets whichever switch-chart button is visible, the landscape one when the
            // landscape toolbar is showing.
            if (!activity.isFinishing) {
                GuideView.Builder(activity)
                    .setTitle("Switch charts")
                    .setContentText("Switch between different chart types.")
                    .setTargetView(if (rootView.actionLandView.isVisible) rootView.imgSwitchChartLand else rootView.imgSwitchChartPort)
                    .setTitleTextSize(16)
                    .setContentTextSize(14)
                    .setTitleTypeFace(CustomFont.loadRubikRegular2(activity.assets))
                    .setContentTypeFace(CustomFont.loadRubikMedium2(activity.assets))
                    .setDismissType(DismissType.anywhere)
                    .build()
                    .show()
                guideSharedPrefs.putBoolean("SwitchCartIntroPopUp", true)
            }
        } catch (e: Exception) {
            // On an exception the flag stays unset, so setupViews tries the guide again next time.
            Log.d("FirsTimeIntroExc", "$e")
        }
    }

    //Candle Chart
    private fun buildCandleData(): CandleData {
        // Raw candles on the right axis. barSpace 0.3 leaves a gap between neighbouring candles,
        // and the final shadowColorSameAsCandle value, true, draws wicks in each candle's own
        // colour.
        val candleDataSet = CandleDataSet(candleEntries, "Candle Data").apply {
            setAxisDependency(YAxis.AxisDependency.RIGHT)
            decreasingPaintStyle = Paint.Style.FILL_AND_STROKE
            increasingPaintStyle = Paint.Style.FILL_AND_STROKE
            increasingColor = ContextCompat.getColor(activity, R.color.bright_green)
            decreasingColor = ContextCompat.getColor(activity, R.color.crimson)
            barSpace = 0.3F
            setDrawValues(false)
            shadowColorSameAsCandle = false
            color = Color.TRANSPARENT
            shadowColorSameAsCandle = true
        }
        return CandleData(candleDataSet)
    }

    //Price Chart
    private fun buildPriceCandleData(): CandleData {
        // Same styling as buildCandleData but over the Heikin-Ashi entries; barSpace keeps the
        // library default.
        val candleDataSet = CandleDataSet(priceCandleEntries, "Price").apply {
            setAxisDependency(YAxis.AxisDependency.RIGHT)
            decreasingPaintStyle = Paint.Style.FILL_AND_STROKE
            increasingPaintStyle = Paint.Style.FILL_AND_STROKE
            increasingColor = ContextCompat.getColor(activity, R.color.bright_green)
            decreasingColor = ContextCompat.getColor(activity, R.color.crimson)
            setDrawValues(false)
            shadowColorSameAsCandle = false
            color = Color.TRANSPARENT
            shadowColorSameAsCandle = true
        }
        return CandleData(candleDataSet)
    }

    //Line Chart
    private fun buildLineData(): LineData {
        // Close-price line with no circles or value labels, on the right axis like the candles so
        // the two share a scale.
        val lineDataSet = LineDataSet(lineEntries, "Line Data").apply {
            setDrawValues(false)
            setDrawCircles(false)
        }
        val data = LineData(lineDataSet)
        lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT)

        return data
    }

    private fun buildVolumeData(): BarData {
        //Volume
        if (highVolumeEntries.isEmpty() && lowVolumeEntries.isEmpty()) {
            for (i in volumeEntries.indices) {
                val volumeEntry = volumeEntries[i]
                if ((if (i == 0) volumeEntries.size > 1 &&
                            volumeEntry.y < volumeEntries[1].y else volumeEntry.y < volumeEntries[i - 1].y)
                ) {
                    lowVolumeEntries.add(volumeEntries[i])
                } else {
                    highVolumeEntries.add(volumeEntries[i])
                }
            }
        }
        val volSet1: BarDataSet = BarDataSet(lowVolumeEntries, "Volume Data Low").apply {
            setDrawValues(false)
            setColors(ContextCompat.getColor(activity, R.color.volume_low))
        }
        val volSet2: BarDataSet = BarDataSet(highVolumeEntries, "Volume Data High").apply {
            setDrawValues(false)
            setColors(ContextCompat.getColor(activity, R.color.volume_high))
        }
        val barData = BarData(volSet1, volSet2)
        // yMax spans both sets, so the tallest bar of either colour sets the axis limit.
        maxVolume = barData.yMax * 2
        return barData
    }

    private fun renderChart() {
        // With no data the chart keeps whatever no-data text it last had, such as a message from
        // showChartMessage.
        if (stockModels.isEmpty()) return
        rootView.chartCombinedChart.description.isEnabled = false
        rootView.chartCombinedChart.setBackgroundColor(
            if (rootView.imgDarkMode.isSelected) ContextCompat.getColor(activity, R.color.chart_grid_color_dark)
            else ContextCompat.getColor(activity, R.color.colorWhite))
        rootView.chartCombinedChart.setDrawGridBackground(false)
        rootView.chartCombinedChart.setDrawBarShadow(false)
        rootView.chartCombinedChart.isHighlightFullBarEnabled = false
        rootView.chartCombinedChart.legend.isEnabled = false

        // CustomMarker
        val mv = CustomMarkerView(activity, R.layout.custom_marker_view_layout)
        rootView.chartCombinedChart.marker = mv

        // Fixed pixel offsets (left 80, top 0, right 100, bottom 60) replace the library's
        // automatic offsets, leaving room for the right axis labels and the date labels at the
        // bottom.
        rootView.chartCombinedChart.setViewPortOffsets(80F, 0F, 100F, 60F)

        val yAxisRight = rootView.chartCombinedChart.axisRight
        yAxisRight.setDrawGridLines(false)
        // Large index values get the library's compact suffix formatting on the price axis.
        if (stockSymbol == "NIFTY 50" || stockSymbol == "NIFTY BANK") {
            yAxisRight.valueFormatter = LargeValueFormatter()
        }
        // The price axis always starts at zero, whatever the lowest price.
        yAxisRight.axisMinimum = 0f
        yAxisRight.textColor = if (rootView.imgDarkMode.isSelected)
            ContextCompat.getColor(activity, R.color.whiteSmoke)
        else ContextCompat.getColor(activity, R.color.chart_grid_color)

        val yAxisLeft = rootView.chartCombinedChart.axisLeft
        yAxisLeft.setDrawGridLines(false)
        yAxisLeft.textColor = if (rootView.imgDarkMode.isSelected)
            ContextCompat.getColor(activity, R.color.whiteSmoke)
        else ContextCompat.getColor(activity, R.color.chart_grid_color)
        yAxisLeft.axisMinimum = 0f
        // Must run before axisMaximum is set, because it computes maxVolume.
        val barData = buildVolumeData()
        yAxisLeft.axisMaximum = maxVolume
        // The bar sets are not given an axis here, so they keep the library default, the left
        // axis. Its range of 0 to maxVolume still scales the bars even though the axis itself is
        // not drawn.
        yAxisLeft.setEnabled(false)
        Log.v("chart", "Max->$maxVolume")
        yAxisLeft.setLabelCount(3, true)

        val xAxis: XAxis = rootView.chartCombinedChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        // Maps each whole x index to the label at the same position in dateLabels; granularity 1
        // keeps labels on whole indices.
        xAxis.valueFormatter = IndexAxisValueFormatter(dateLabels)
        xAxis.textColor = if (rootView.imgDarkMode.isSelected)
            ContextCompat.getColor(activity, R.color.whiteSmoke)
        else ContextCompat.getColor(activity, R.color.chart_grid_color)
        xAxis.axisMinimum = 0f
        xAxis.granularity = 1f
        val combinedData = CombinedData()
        // Clears the old data before the new CombinedData is assigned below.
        rootView.chartCombinedChart.data = null

        // Build the data of the selected chart type
        when(chartTypeModel.chartType) {
            // Any other value leaves only the volume bars, if those are enabled.
            ChartTypeModel.CANDLE_STICK_CHART -> combinedData.setData(buildCandleData())
            ChartTypeModel.HEIKIN_AASHI_CHART -> combinedData.setData(buildPriceCandleData())
            ChartTypeModel.LINE_CHART -> combinedData.setData(buildLineData())
        }

        // Add the volume bars when the volume toggle is selected
        if (rootView.imgVolumeLand.isSelected) combinedData.setData(barData)

        Log.v("StockCandleFragNew",
            "Combined chart data ${volumeEntries.size}  ${combinedData.entryCount}")
        rootView.chartCombinedChart.data = combinedData
        // The one-second vertical animation replays on every redraw, including theme, volume and
        // chart-type changes.
        rootView.chartCombinedChart.animateY(1000)
        rootView.chartCombinedChart.invalidate()
    }

    private fun showChartMessage(msg: String) {
        rootView.chartCombinedChart.showNoDataMessage(msg)
    }

    /**
     * Sets the library's no-data text, styles its info paint at 27 px in text_color, and
     * invalidates so the message shows at once. It shows only while the chart has no data.
     */
    private fun CombinedChart.showNoDataMessage(msg: String) {
        this.setNoDataText(msg)
        this.getPaint(Chart.PAINT_INFO).apply {
            textSize = 27F
            color = ContextCompat.getColor(activity, R.color.text_color)
        }
        this.invalidate()
    }

    /**
     * Inner class so it can read xLabels, candleEntries and stockSymbol from the fragment.
     */
    inner class CustomMarkerView(context: Context, layoutResource: Int) : MarkerView(context, layoutResource) {
        private val textView: TextView = findViewById(R.id.tvContent)
        var yValue: Float = 0.0F
        override fun draw(canvas: Canvas, posx: Float, posy: Float) {

                // Shadows the parameter so it can be shifted left; the log below prints this
                // shifted value negated.
                var posx = posx
                val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val display = wm.defaultDisplay
                val size = Point()
                display.getSize(size)
                val screenWidth = size.x

                // Draw on the left of the point when there is no room on the right
                val leftMarker = screenWidth - posx - width < width

                val fact = 1f
                // translate to the correct position and draw
                if (leftMarker) {
                    posx -= width.toFloat()
                }
                // The vertical position is halved, so the marker sits halfway between the top of
                // the chart and the touched point; fact is 1 and does not change x.
                canvas.translate(posx / fact, posy / 2f)
                // The single-argument View.draw renders the marker's laid-out view at the
                // translated origin; the translation is then undone so later drawing on the canvas
                // is not shifted.
                draw(canvas)
                canvas.translate(-posx / fact, -posy / 2f)

            Log.d("StocksOiFragment", "draw: posx=> ${-posx} || posy=> ${-posy}")
            }

        // each time the marker is redrawn, this method will be called, allowing to update the contents of the marker
        override fun refreshContent(e: Entry, highlight: Highlight?) {
            Log.v("StockCandleFragNew","Marker ${e is BarEntry} ${e is CandleEntry}")
            yValue = e.y
            Log.v("Fragment","value"+ yValue)
            // The x value is the day index into xLabels and candleEntries. The marker therefore
            // shows raw OHLC values even when Heikin-Ashi candles or the line are on screen.
            val i = e.x.toInt()

            // Skips the text update for an index past either list and keeps the previous text.
            if(i < xLabels.size && i < candleEntries.size){
                val date = "Date: ${xLabels[i]}"
                val candleEntry = candleEntries[i]
                val valueFormatted = if (e is BarEntry) {
                    "$date<br><br>Volume: ${if (stockSymbol != "NIFTY 50" && stockSymbol != "NIFTY BANK") e.y else MyUtils.formatCompactNumber(e.y)}"
                } else {
                    "$date<br><br><font color=\"#4CAF50\">High: ${candleEntry.high}</font><br><font color=\"#F44336\">Low: ${candleEntry.low}</font><br>Open: ${candleEntry.open}<br>Close: ${candleEntry.close}"
                }
                textView.setHtmlText(valueFormatted)
            }
            // The superclass call is still needed after the text changes, because it re-measures
            // and lays out the marker view for the new content.
            super.refreshContent(e, highlight)
        }

        /**
         * Centres the marker horizontally on the point and places its bottom edge at the point.
         */
        override fun getOffset(): MPPointF {
            return MPPointF(-(width / 2).toFloat(), -height.toFloat())
        }
    }
}
