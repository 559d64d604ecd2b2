/*
 * Shows a stock's daily technical analysis on one fragment page: a table of recent daily rows,
 * pivot-level rulers, a 52-week range bar, an intraday sparkline, trend and candlestick messages
 * and an NR7 notice. onResume reads the symbol and user, then starts the analysis request, the
 * intraday LiveData and the 52-week LiveData. The analysis JSON, either fresh from the network or
 * replayed from the offline cache, goes through parseTechnicalData. That method fills
 * technicalModels and then fans out to colouring, populateList (table, toolbar, pivots,
 * stock-movement request) and the background NR7 scan. View updates that come from callbacks check
 * isResumed, which onResume and onPause toggle.
 */
package `in`.valririx.fragments

import android.content.Context
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.androidnetworking.error.ANError
import com.google.gson.Gson
import com.robinhood.spark.SparkAdapter
import com.xw.repo.BubbleSeekBar
import `in`.valririx.R
import `in`.valririx.activities.StockAnalysisDetailParentActivity
import `in`.valririx.adapter.LiveAnalyticsDayHighLowAdapter
import `in`.valririx.adapter.PivotRulerAdapter
import `in`.valririx.adapter.SparkViewHelper
import `in`.valririx.adapter.StockTechnicalAnalysisAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.custom_views.ScrollDisabledRecyclerView
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.extension_funcs.getCallerLocation
import `in`.valririx.extension_funcs.roundStringToDecimals
import `in`.valririx.extension_funcs.roundToDecimals
import `in`.valririx.extension_funcs.setHtmlText
import `in`.valririx.model.LiveAnalyticsDayHighLowModel
import `in`.valririx.model.PivotRulerModel
import `in`.valririx.model.StockTechnicalAnalysisModel
import `in`.valririx.model.WatchListCompanyModel
import `in`.valririx.model.WatchListIntraDayCharData
import `in`.valririx.model.WatchListIntraDayChartModel
import `in`.valririx.parse_data.ParseNow
import `in`.valririx.repositories.FastNetworkingCalls
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.InternetErrorOrNoData
import `in`.valririx.utils.OfflineResponse
import `in`.valririx.utils.PivotCalculationsUtility
import `in`.valririx.viewmodels.FiftyTwoWeekRangeVM
import `in`.valririx.viewmodels.MyViewModelFactory
import `in`.valririx.viewmodels.WatchListViewModel
import io.reactivex.disposables.CompositeDisposable
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.abs
import kotlinx.android.synthetic.main.fragment_stock_technical_analysis.*
import kotlinx.android.synthetic.main.fragment_stock_technical_analysis.view.*
import org.jetbrains.anko.textColor
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class StockTechnicalAnalysisFragment : Fragment(), View.OnClickListener {

    /**
     * Row count saved by the last populateList; it is only compared with 7 to decide whether the
     * View More/Less toggle shows.
     */
    private var totalRecords = 0

    private lateinit var watchListViewModel: WatchListViewModel
    /**
     * Assigned in initViews from a provider scoped to the host activity, so other fragments of
     * that activity that ask for FiftyTwoWeekRangeVM share the same instance.
     */
    lateinit var fiftyTwoWeekRangeVM: FiftyTwoWeekRangeVM
    /**
     * Loaded again on every onResume. fetchStockAnalysis and fetchFiftyTwoWeekRange read its
     * token, so they must not run before onResume has assigned it.
     */
    private lateinit var userModel: UserModel
    /**
     * Set in onAttach and used as the Context for views, view models, dialogs, colours and
     * runOnUiThread.
     */
    private lateinit var act: AppCompatActivity
    /**
     * Holds the raw analysis JSON keyed by symbol. fetchStockAnalysis writes it on success and
     * reads it when there is no network.
     */
    private lateinit var offlineResponse: OfflineResponse
    /**
     * Shows and hides the error, empty and retry states inside the root view, and wires
     * retryClickListener to them.
     */
    private lateinit var errorOrNoData: InternetErrorOrNoData
    private lateinit var rootView: View

    /**
     * View updates from network callbacks check this flag. It is set true in onResume and false in onPause.
     */
    private var isResumed = false
    /**
     * Index into displayedModels that the parser returns; populateList uses that row as the source
     * of the pivot rulers.
     */
    private var selectedIndex = 0
    /**
     * With this pattern, 1234567.891 formats as "1,234,567.89"; it is used for the current price
     * on the 52-week card.
     */
    private val decimalFormat = DecimalFormat("##,###,###.##")
    /**
     * Reused list: parseIntradayChart clears and refills it on every successful emission before
     * handing it to setSparkViewChart.
     */
    private var intraDayData = ArrayList<WatchListIntraDayCharData>()
    /**
     * Read from the arguments in onResume and sent as the "symbol" request parameter. The offline
     * cache uses symbol!!, so a missing argument fails there.
     */
    private var symbol: String? = ""
    /**
     * Price string from the parser, "0" until the first parse. createPivotRulerModel copies it
     * into every ruler and parses it to place the LTP marker.
     */
    private var ltpValue = "0"
    /**
     * Built by parseTechnicalData and shown by updateTrendMessage; a blank value hides the trend
     * card.
     */
    private var trendMessage = ""

    /**
     * Date label of the first counted row in the NR7 scan, shown as "<date> was an NR7 Day".
     */
    private var nr7Date = ""
    /**
     * Seven slots, one per counted day in computeNr7Days. Index 0 holds the first day that is not
     * today; later slots are overwritten on each scan.
     */
    private val dailyRanges = DoubleArray(7)
    /**
     * Reset to true at the start of each scan. It becomes false as soon as a later day's range is
     * no wider than the first day's.
     */
    private var isNr7Day = true
    /**
     * Starts collapsed, so populateList shows at most seven rows until the toggle is tapped.
     */
    private var isCollapsed = true

    /**
     * Rows handed to the table adapter. populateList clears and refills this same list instance,
     * and the pivot rulers and spark colour read from it.
     */
    private val displayedModels = ArrayList<StockTechnicalAnalysisModel>()

    /**
     * Full parsed row list. Row 0 is treated as the latest day by the toolbar, the candlestick
     * checks and the NR7 scan; parseTechnicalData replaces its contents on each parse.
     */
    private var technicalModels = ArrayList<StockTechnicalAnalysisModel>()

    /**
     * Created on first use. Reading compositeDisposable in onDestroy creates it even if no call was ever
     * made.
     */
    private val compositeDisposableLazy = lazy { CompositeDisposable() }

    /**
     * Every retry button repeats the whole analysis fetch, which picks the network or the offline
     * path again.
     */
    private val retryClickListener: View.OnClickListener = View.OnClickListener { fetchStockAnalysis() }

    companion object {
        /**
         * Tag for most Log calls in this class; some calls use their own literal tags instead.
         */
        private const val logTag = "StockTechAnaFrag"

        /**
         * The title is stored under "StockTitle", which onResume reads back on every call.
         */
        fun newInstance(stockTitle : String): Fragment {
            val fragment = StockTechnicalAnalysisFragment()
            val bundle = Bundle()
            bundle.putSerializable("StockTitle", stockTitle)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The line colour comes from the first two displayed rows. With fewer than two rows the colour
     * is left as it was. Empty intraday data leaves the card hidden, because onResume hides it before
     * observing.
     */
    private fun setSparkViewChart(intraDayData: ArrayList<WatchListIntraDayCharData>) {
        // Only the close of each intraday point is plotted; the point index becomes the x
        // position.
        val yData = ArrayList<Float>()

        intraDayData.forEach {
            yData.add(it.close.toFloat())
        }

        Log.e("TechnicalAnalysisFrag", "setSparkViewChart: " + displayedModels.size)

        // The colour needs two displayed rows, so a single-row table leaves the line colour from
        // the previous call or the layout.
        if (displayedModels.size > 1) {

            val topDayClose = displayedModels[0].close
            val bottomClose = displayedModels[1].close

            val trendingColorId =
                    if (topDayClose > bottomClose) R.color.sparkLineGreen
                    else R.color.sparkLineRed

            rootView.sparkView.lineColor = ContextCompat.getColor(act, trendingColorId)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                SparkViewHelper.cancelSparkDrag(rootView.sparkView)
            }
        }

        // The adapter is replaced only when there are points. With an empty list the previous
        // adapter stays and the card keeps whatever visibility it had.
        if (yData.isNotEmpty()) {
            rootView.sparkCard.visibility = View.VISIBLE
            rootView.sparkView.adapter = object : SparkAdapter() {
                override fun getCount(): Int = yData.size

                override fun getItem(index: Int): Any = yData[index]

                override fun getY(index: Int): Float = yData[index]
            }
        }

    }

    /**
     * Colours each row against the row after it in technicalModels, for high, low, open and close:
     * green when the row's value is greater than or equal, red otherwise. For example, a high of
     * 105 against a next high of 103 gives green, and 101 against 103 gives red. Any exception
     * stops the loop and is only logged, so later rows keep their earlier colour ids.
     */
    private fun updateHighLowColors() {
        try {
            val totalTechnicalModels = technicalModels.size
            for (index in 0 until totalTechnicalModels) {
                val currentValue = technicalModels[index]
                val nextValue = technicalModels[index + 1]
                val curValueHigh = currentValue.high.toDouble()
                val nextValueHigh = nextValue.high.toDouble()

                Log.e(logTag, "updateColorsHighLowCloseOpen: curValueHigh $curValueHigh")
                Log.e(logTag, "updateColorsHighLowCloseOpen: nextValueHigh $nextValueHigh")

                when {
                    curValueHigh >= nextValueHigh -> {
                        currentValue.highColorRes = R.color.positiveGreen
                    }
                    else -> {
                        currentValue.highColorRes = R.color.textRed
                    }
                }

                when {
                    currentValue.low.toDouble() >= nextValue.low.toDouble() -> {
                        currentValue.lowColorRes = R.color.positiveGreen

                    }
                    else -> {
                        currentValue.lowColorRes = R.color.textRed
                    }
                }

                when {
                    currentValue.open.toDouble() >= nextValue.open.toDouble() -> {
                        currentValue.openColorRes = R.color.positiveGreen

                    }
                    else -> {
                        currentValue.openColorRes = R.color.textRed
                    }
                }

                when {
                    currentValue.close.toDouble() >= nextValue.close.toDouble() -> {
                        currentValue.closeColorRes = R.color.positiveGreen

                    }
                    else -> {
                        currentValue.closeColorRes = R.color.textRed
                    }
                }

                technicalModels[index] = currentValue

            }
        } catch (ex: Exception) {
            Log.d("Exc_color", "" + ex)
        }
    }

    /**
     * Same pairwise comparison as updateHighLowColors, but for the day high/low list. It has three
     * outcomes: equal values get blackLight, greater gets green, smaller gets red.
     */
    private fun updateDayHighLowColors(dayHighLowData: ArrayList<LiveAnalyticsDayHighLowModel>) {
        try {
            val totalTechnicalModels = dayHighLowData.size

            for (index in 0 until totalTechnicalModels) {
                val currentValue = dayHighLowData[index]
                val nextValue = dayHighLowData[index + 1]
                val curValueHigh = currentValue.highest.toDouble()
                val nextValueHigh = nextValue.highest.toDouble()

                Log.e(logTag, "updateColorsHighLowCloseOpen: curValueHigh $curValueHigh")
                Log.e(logTag, "updateColorsHighLowCloseOpen: nextValueHigh $nextValueHigh")

                when {
                    // Equality is tested first; otherwise the >= branch below would catch equal
                    // values and colour them green.
                    curValueHigh == nextValueHigh -> {
                        currentValue.colorResHighest = R.color.blackLight
                    }

                    curValueHigh >= nextValueHigh -> {
                        currentValue.colorResHighest = R.color.positiveGreen
                    }
                    else -> {
                        currentValue.colorResHighest = R.color.textRed
                    }
                }

                val curValueLow = currentValue.lowest.toDouble()
                val nextValuelow = nextValue.lowest.toDouble()

                when {
                    curValueLow == nextValuelow -> {
                        currentValue.colorResLowest = R.color.blackLight
                    }

                    curValueLow >= nextValuelow -> {
                        currentValue.colorResLowest = R.color.positiveGreen
                    }
                    else -> {
                        currentValue.colorResLowest = R.color.textRed
                    }
                }

                dayHighLowData[index] = currentValue

            }
        } catch (ex: Exception) {
            Log.d("Exc_color", "" + ex)
        }
    }

    /**
     * The card stays hidden until a non-null response arrives; handleFiftyTwoWeekResponse makes it
     * visible again.
     */
    private fun fetchFiftyTwoWeekRange() {
        rootView.topWeekCard.visibility = View.GONE

        fiftyTwoWeekRangeVM.get(act, symbol ?: "", userModel.token)
                .observe(this, Observer { handleFiftyTwoWeekResponse(it) })
    }

    /**
     * Expects resultData with "weekRange" as "<low>-<high>", plus "performance" and "close". A
     * null response leaves the card hidden, and a missing key throws JSONException out of the
     * observer.
     */
    fun handleFiftyTwoWeekResponse(response: JSONObject?) {

        Log.e(logTag, "callApiFiftyTwoWeekRange: $response")

        response?.let {
            rootView.topWeekCard.visibility = View.VISIBLE
            val data = JSONObject(it.toString())
            val resultData = data.getJSONObject("resultData")

            val weekRange = resultData.getString("weekRange")
            val performance = resultData.getDouble("performance")

            val curPrice = resultData.getDouble("close")
            // Example: "100.5 - 200" splits into "100.5 " and " 200", which are trimmed below into
            // min 100.5 and max 200. Trailing empty parts from a dangling "-" are dropped.
            val strAr = weekRange.split("-".toRegex()).dropLastWhile { part -> part.isEmpty() }

            val finalWeekRangeArray = strAr.toTypedArray()

            val maxValue = finalWeekRangeArray[1]
                    .trim()
                    .toFloat()
            val minValue = finalWeekRangeArray[0]
                    .trim()
                    .toFloat()

            rootView.tvMax.text = maxValue.toString()
            rootView.tvMin.text = minValue.toString()
            rootView.txtValuePerformance.text = performance.toString() + "%"

            // Both differences are measured from the 52-week high, so perWeek is the distance
            // below the high as a share of the range.
            val cur = (curPrice - maxValue)
            val max = (minValue - maxValue)

            // Example: min 100, max 200, close 180 gives (180 - 200) / (100 - 200) * 100 = 20, so
            // the tint is seekBarColor1. A close at the low gives 100.
            val perWeek = (cur / max) * 100
            Log.e(logTag, "callApiFiftyTwoWeekRange: $perWeek")

            // Values at or under 20 all get the first tint, negatives included. Values above 100
            // match no branch and keep the previous tint.
            when {
                perWeek <= 20 -> setProgressTint(R.color.seekBarColor1)
                (perWeek > 20) && (perWeek <= 40) -> setProgressTint(R.color.seekBarColor2)
                (perWeek > 40) && (perWeek <= 60) -> setProgressTint(R.color.seekBarColor3)
                (perWeek > 60) && (perWeek <= 90) -> setProgressTint(R.color.seekBarColor4)
                (perWeek > 90) && (perWeek <= 100) -> setProgressTint(R.color.seekBarColor5)
            }

            // progressWeek and tvWeekCurrent are reached through the fragment's own view via
            // synthetic properties, not through rootView. toInt truncates the percentage, so 37.9
            // becomes 37.
            progressWeek.progress = perWeek.toInt()
            tvWeekCurrent.text = decimalFormat.format(curPrice)

            // The bar is display-only, so user drags cannot change it.
            progressWeek.isEnabled = false

            // The sign is taken from the text form of performance: any "-" in it selects red.
            rootView.txtValuePerformance.textColor = ContextCompat.getColor(
                    act,
                    if (performance.toString().contains("-")) R.color.textRed
                    else R.color.performanceGreen
            )


            // The bubble bar is rebuilt on every response, with the 52-week bounds and the close
            // as its position.
            rootView.seekBar.configBuilder
                    .max(maxValue)
                    .min(minValue)
                    .progress(curPrice.toFloat())
                    .build()

            rootView.seekBar.setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListenerAdapter() {
                // User drags are undone by setting the progress back to the close captured in this
                // closure.
                override fun onProgressChanged(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {
                    // Keeps the bubble on the current price.
                    if (fromUser) {
                        bubbleSeekBar?.setProgress(curPrice.toFloat())
                    }
                }
            })
        }
    }

    /**
     * The user is loaded again here instead of reading the userModel field. The observer is bound
     * to the fragment's lifecycle, so emissions stop while the fragment is not started.
     */
    private fun observeIntradayData() {

        Log.d("LiveAnalyticsActivity", "symbols for intraday api: $symbol")

        val userModel = UserDetails(act).loadUser()

        watchListViewModel
                .getWatchListStockIntradayDataLiveData(
                        act, symbol ?: "", userModel.token
                )
                .observe(this, Observer { parseIntradayChart(it) })
    }

    /**
     * Only a payload whose "result" is 1 is parsed into points. Any other value leaves the chart
     * as it was, and a missing "result" key throws.
     */
    fun parseIntradayChart(jsonObject: JSONObject?) {

        Log.d("LiveAnalyticsActivity", "IntradayArray: $jsonObject")

        jsonObject?.let {
            val resultInt = it.getInt("result")

            if (resultInt == 1) {
                val gson = Gson()
                val trendingModel = gson.fromJson(it.toString(),
                        WatchListIntraDayChartModel::class.java)

                Log.d("LiveAnalyticsActivity", "intraDayChartArray: $trendingModel")


                // Clearing first keeps points from earlier emissions out of the new chart.
                intraDayData.clear()
                intraDayData.addAll(trendingModel.resultData)
                setSparkViewChart(intraDayData)
            }
        }
    }

    /**
     * The NR7 scan runs on AsyncTask's shared executor; computeNr7Days posts its view update back
     * to the UI thread.
     */
    private fun populateInBackground() {
        AsyncTask.execute {
            computeNr7Days()
        }
    }

    /**
     * Scans up to seven days, skipping any row dated today. Day 1 is an NR7 day when its high-low
     * range is strictly narrower than each of the other counted days. Number parsing errors are
     * caught and logged, and then no message is posted.
     */
    fun computeNr7Days() {
        try {
            if (technicalModels.size > 0) {
                val techModels = ArrayList<StockTechnicalAnalysisModel>()
                // The scan iterates over a snapshot of technicalModels.
                techModels.addAll(technicalModels)

                // Default label for the scan; it is replaced below by the first row that is not
                // today.
                nr7Date = techModels[0].formattedDate

                // Today's date is formatted as dd-MMM-yy in English so it can be compared,
                // ignoring case, with each row's formattedDate.
                val calNr7 = Calendar.getInstance()
                val sdf = SimpleDateFormat("dd-MMM-yy", Locale.ENGLISH)
                val curDate = sdf.format(calNr7.time)

                isNr7Day = true
                var prevDayRange = 0.0
                var firstTime = true
                var counter = 0
                for (model in techModels) {
                    val modelDate = model.formattedDate.trim()
                    // A row for the current date is skipped, so a partial session does not count
                    // as one of the seven days.
                    if (modelDate.equals(curDate.trim(), ignoreCase = true)) {
                        continue
                    }
                    // The break fires once counter reaches 7, so at most seven rows are counted,
                    // filling dailyRanges[0] to [6].
                    if (counter > 6) {
                        break
                    }
                    val high = model.high.toDouble()
                    val low = model.low.toDouble()
                    val range = high - low
                    dailyRanges[counter] = range
                    if (counter > 0) {
                        // prevDayRange is set only from the first counted row, so every later day
                        // is compared with day 1. For example, ranges 1.5, 2.0 and 3.1 keep the
                        // flag true; any later range of 1.5 or less clears it.
                        if (isNr7Day && prevDayRange >= range) {
                            isNr7Day = false
                        }
                    }
                    Log.d("Cur_" + (counter + 1), "High: $high  Low: $low Diff: " + dailyRanges[counter])
                    if (firstTime) {
                        firstTime = false
                        prevDayRange = range
                        nr7Date = model.formattedDate
                    }
                    counter += 1
                }
                // View changes must happen on the main thread, so the card update is posted there
                // after the scan.
                act.runOnUiThread(Runnable { showNr7Message() })
            }
        } catch (ex: Exception) {
            Log.d("NumberFormat_Exc", "" + ex)
        }
    }

    /**
     * Shows or hides the NR7 card from the last scan's result. This method has no isResumed check.
     */
    fun showNr7Message() {
        if (isNr7Day) {
            rootView.NR7Card.visibility = View.VISIBLE
            rootView.tvNR7Msg.text = nr7Date + " was an NR7 Day"
        } else {
            rootView.NR7Card.visibility = View.GONE
        }
    }

    /**
     * Skipped while paused, so a late network callback does not touch the views.
     */
    private fun hideProgress() {
        if (isResumed) {
            rootView.progressStockAnalysis.visibility = View.GONE
        }
    }

    /**
     * Runs only when the network is available; offline it does nothing. A successful response is
     * turned into the trend and candlestick messages.
     */
    private fun fetchStockMovement() {

        val userModel = UserDetails(act).loadUser()

        val dialogMsg = DialogMsg(act)

        if (ConnectionDetector.isNetworkAvailable(act)) {
            val apiUrl = "https://api.markets.example/api/PostAPI/m_stockmovement/"
            Log.d("Url_stock_movement", apiUrl)

            val params = HashMap<String, String?>()
            params["symbol"] = symbol

            // Uses the same POST helper and user token pattern as fetchStockAnalysis, with only
            // the symbol as a parameter.
            val observable = FastNetworkingCalls.makeRxCallPostMapRaw(apiUrl, params, null, false, userModel.token)

            val calledMethod = getCallerLocation(this)
            FastNetworkingCalls.subscribeToJsonResult(
                    observable,
                    compositeDisposable,
                    "$calledMethod ",
                    object : FastNetworkingCalls.OnApiResult {

                        // A null body is ignored, and the previous trend texts stay on screen.
                        override fun onSuccess(response: JSONObject?) {
                            if (response == null) {
                                return
                            }
                            try {
                                val resultData = response.getJSONObject("resultData")
                                // Ten numeric fields are read in the order of the
                                // postTrendAndPatterns parameters. A missing key raises
                                // JSONException, which is logged, and nothing is shown.
                                postTrendAndPatterns(
                                        resultData.getDouble("open1"),
                                        resultData.getDouble("open2"),
                                        resultData.getDouble("open3"),
                                        resultData.getDouble("close1"),
                                        resultData.getDouble("close2"),
                                        resultData.getDouble("close3"),
                                        resultData.getDouble("high1"),
                                        resultData.getDouble("high2"),
                                        resultData.getDouble("low1"),
                                        resultData.getDouble("low2")
                                )
                            } catch (ex: JSONException) {
                                Log.d("StockMovement_Exc", "" + ex)
                            }
                        }

                        // Only an expired token (401) gets a response; every other error is
                        // ignored.
                        override fun onError(anError: ANError) {
                            if (anError.errorCode == 401) {
                                dialogMsg.showTokenExpiredDialog()
                            }
                        }
                    }
            )
        }

    }

    /**
     * Online, it fetches the data, caches the response under the symbol and parses it. Offline, it
     * parses the cached text if it has more than one non-blank character. symbol must already be
     * set by onResume.
     */
    fun fetchStockAnalysis() {

        // Created on each call, so the token dialog is tied to the current activity.
        val dialogMsg = DialogMsg(act)

        if (ConnectionDetector.isNetworkAvailable(act)) {

            // The list is hidden while loading; populateList makes it visible again after a
            // successful parse.
            rootView.progressStockAnalysis.visibility = View.VISIBLE
            rootView.RVStockAnalysis.visibility = View.GONE

            errorOrNoData.hide()

            val params = HashMap<String, String?>()
            params["symbol"] = symbol

            val apiUrl = "https://api.markets.example/api/PostAPI/m_stockanalysis/"

            val observable = FastNetworkingCalls.makeRxCallPostMapRaw(
                    apiUrl, params, null, false,
                    userModel.token
            )
            val calledMethod = getCallerLocation(this)
            FastNetworkingCalls.subscribeToJsonResult(
                    observable,
                    compositeDisposable,
                    "$calledMethod ",
                    object : FastNetworkingCalls.OnApiResult {

                        override fun onSuccess(response: JSONObject?) {

                            hideProgress()

                            Log.d("ResponseTechnical", response.toString())
                            // The body is also skipped when its text is the literal "null", so
                            // that text is never cached.
                            if (response == null ||
                                    response.toString().equals("null", ignoreCase = true)) {
                                return
                            }

                            // Cached before parsing, so the offline branch below can replay the
                            // latest successful response for this symbol.
                            offlineResponse.setCompanyDetail(symbol!!, response.toString())
                            parseTechnicalData(response.toString())
                        }

                        // Error code 0 selects the server-error view and any other code the
                        // internet-error view. A 401 therefore shows both the token dialog and the
                        // internet-error view.
                        override fun onError(anError: ANError) {
                            val content = "$anError\n${anError.errorCode}\n${anError.errorDetail}"
                            Log.d("Technical_err", content)

                            hideProgress()

                            rootView.RVStockAnalysis.visibility = View.GONE
                            if (anError.errorCode == 401) {
                                dialogMsg.showTokenExpiredDialog()
                            }

                            if (anError.errorCode == 0) {
                                errorOrNoData.showServerErrorWithListener(retryClickListener)
                            } else {
                                errorOrNoData.showInternetErrorWithListener(retryClickListener)
                            }
                        }
                    })

        } else {

            // Offline path: the cached text for the symbol is parsed exactly as a live response
            // would be.
            val loadedModel = offlineResponse.getCompanyDetail(symbol!!)
            Log.d("Offline_Res", loadedModel)

            // Anything of one character or less after trimming counts as no cache and shows the
            // empty state with a retry.
            if (loadedModel.trim().length > 1) {
                parseTechnicalData(loadedModel)
            } else {
                rootView.RVStockAnalysis.visibility = View.GONE

                errorOrNoData.showEmptyListWithListener(retryClickListener)
            }

        }

    }

    /**
     * Runs only while resumed. It rebuilds the visible rows, pushes toolbar prices to the host
     * activity, redraws the pivot rulers and starts the stock-movement request. The toggle and
     * onResume call it again, so each call repeats all of these steps, the request included.
     */
    private fun populateList() {
        if (isResumed) {
            displayedModels.clear()
            totalRecords = technicalModels.size

            // The toggle is offered only when there are more than seven rows to reveal.
            if (totalRecords > 7) {
                rootView.tvViewToggle.visibility = View.VISIBLE
            } else {
                rootView.tvViewToggle.visibility = View.GONE
            }


            // Showing first 7 days only while collapsed.
            var counter = 0
            // Collapsed shows rows 0 to 6; expanded copies every row. For example, 12 rows give 7
            // displayed rows collapsed and 12 expanded.
            for (model in technicalModels) {
                if (!isCollapsed) {
                    displayedModels.add(model)
                } else {
                    if (counter < 7) {
                        displayedModels.add(model)
                    } else {
                        break
                    }
                }
                counter += 1
            }


            rootView.RVStockAnalysis.visibility = View.VISIBLE
            // A new adapter is built on each call, since displayedModels has just been refilled.
            val adapter = StockTechnicalAnalysisAdapter(act, displayedModels)

            rootView.RVStockAnalysis.adapter = adapter

            // Update Toolbar Price details here.

            try {
                // The toolbar needs rows 0 and 1 and a host of type
                // StockAnalysisDetailParentActivity. If either is missing, the exception is
                // swallowed and the toolbar keeps its old values.
                val todayModel = technicalModels[0]
                val secondModel = technicalModels[1]

                (act as StockAnalysisDetailParentActivity).setTechnicalAnalysisModel(technicalModels.get(0))
                (act as StockAnalysisDetailParentActivity).setPrevTechnicalAnalysisModel(technicalModels.get(1))

                Log.v("todayModelNN","todayModel 2 "+todayModel)
                val changeCl = WatchListCompanyModel.getChagngePercent(todayModel.close, secondModel.close)

                // The absolute change is row 0 close minus row 1 close, rounded to two decimals,
                // next to the percentage from getChagngePercent.
                val nchange = (
                        todayModel.close.roundStringToDecimals(2) - secondModel.close.roundStringToDecimals(2)).roundToDecimals(2)
                (act as StockAnalysisDetailParentActivity).setToolbarData(
                        todayModel.close, changeCl, nchange
                )
            }catch (ex : Exception){

            }

                try {
                // The pivot row comes from selectedIndex within the displayed rows. An index past
                // the displayed rows throws, is logged, and leaves the rulers as they were.
                val todayModel = displayedModels[selectedIndex]
                updatePivotRulers(
                        todayModel.high,
                        todayModel.low,
                        todayModel.open,
                        todayModel.close,
                        todayModel.ltp,
                        displayedModels[0].close.toDouble())
            } catch (ex: Exception) {
                Log.d("Exc_Pivots", "" + ex)
            }


            // The stock movement request follows every list population, so the trend and
            // candlestick texts are refreshed with it.
            fetchStockMovement()
        }
    }

    /**
     * Only touches the card while resumed; onResume calls it again so a message parsed while
     * paused is still shown.
     */
    private fun updateTrendMessage() {
        if (isResumed) {
            if (trendMessage.trim().isNotEmpty()) {
                rootView.cardTrendMessage.visibility = View.VISIBLE
                rootView.tvMarketTrend.text = trendMessage.trim()
            } else {
                rootView.cardTrendMessage.visibility = View.GONE
            }
        }
    }

    /**
     * Every access goes through the lazy, so the first reader creates the shared
     * CompositeDisposable that both fetch methods add their subscriptions to.
     */
    private val compositeDisposable: CompositeDisposable
        get() {
            return compositeDisposableLazy.value
        }

    /**
     * Builds one ruler row with its value formatted to two decimals. It also looks back at the
     * last row already in rulersList and marks it when the LTP falls between that row's level and
     * this one. Callers must add the rows in order and pass the list they are building.
     */
    private fun createPivotRulerModel(section: String, value: Double?, color: Int, rulersList: ArrayList<PivotRulerModel>): PivotRulerModel {
        val model = PivotRulerModel()
        model.colorRes = color
        model.strHeader = section
        // Example: 123.456 becomes "123.46". A null value throws NullPointerException, which
        // escapes to the catch in updatePivotRulers.
        model.strValue = String.format(Locale.ENGLISH, "%.2f", value!!)
        model.ltpValue = ltpValue

        // Show LTP if exists between two of these pivot values.
        try {
            val ltpDouble = ltpValue.toDouble()
            val curLevel = model.strValue.toDouble()
            // Example: previous level 100.00, this level 105.00 and LTP 102 mark the previous row
            // with showLtp. An LTP equal to 105 would mark this row instead, but only when the
            // next row is added.
            if (rulersList.size > 0) {
                val prevIndex = rulersList.size - 1
                val prevModel = rulersList[prevIndex]
                val prevLevel = prevModel.strValue.toDouble()
                if (ltpDouble >= prevLevel && ltpDouble < curLevel) {
                    prevModel.showLtp = true
                }
                // The previous row is written back at its own index, so the caller's list keeps
                // the flag.
                rulersList[prevIndex] = prevModel
            }
        } catch (ex: Exception) {
            Log.d("NumberFormatIssue", "" + ex)
        }

        return model
    }

    /**
     * Runs once per view creation from onCreateView. It stores rootView, gives every list a
     * vertical LinearLayoutManager, gets both view models, creates the error and offline helpers
     * and wires the two buttons. rootView must be set here before any other method uses it.
     */
    private fun initViews(view: View) {

        rootView = view

        rootView.RVStockAnalysis.layoutManager = LinearLayoutManager(act)
        rootView.findViewById<ScrollDisabledRecyclerView>(R.id.rvPivotRulerTop)
                .layoutManager = LinearLayoutManager(act)
        rootView.findViewById<ScrollDisabledRecyclerView>(R.id.rvPivotRulerMd)
                .layoutManager = LinearLayoutManager(act)
        rootView.findViewById<ScrollDisabledRecyclerView>(R.id.rvPivotRulerCn)
                .layoutManager = LinearLayoutManager(act)
        rootView.findViewById<ScrollDisabledRecyclerView>(R.id.rvPivotFibonacci)
                .layoutManager = LinearLayoutManager(act)
        rootView.findViewById<ScrollDisabledRecyclerView>(R.id.rvDayHighLow)
                .layoutManager = LinearLayoutManager(act)

        // Scoped to the activity, so the 52-week data lives as long as the host activity rather
        // than this fragment.
        fiftyTwoWeekRangeVM = ViewModelProvider(act).get(FiftyTwoWeekRangeVM::class.java)


        // View Model
        val myViewModelFactory = MyViewModelFactory(null)
        // The factory is built with a null argument; the WatchListViewModel instance comes from
        // the activity's store.
        watchListViewModel = ViewModelProvider(act, myViewModelFactory)
                .get(WatchListViewModel::class.java)

        // The trend card starts hidden; updateTrendMessage shows it once a non-blank message
        // exists.
        rootView.cardTrendMessage.visibility = View.GONE

        errorOrNoData = InternetErrorOrNoData(act, view)
        offlineResponse = OfflineResponse(act)

        // Each tap flips isCollapsed and rebuilds the list. Collapsing first scrolls the page to
        // the top, so the view is not left below the shortened table.
        rootView.tvViewToggle.setOnClickListener {
            if (isCollapsed) {
                rootView.tvViewToggle.text = "View Less .."
                isCollapsed = false
            } else {
                nestedScrollView.fullScroll(View.FOCUS_UP)
                rootView.tvViewToggle.text = "View More .."
                isCollapsed = true
            }

            populateList()
        }

        val activity = act
        // Looked up on the activity, not on this fragment's view; the click below switches its
        // page.
        val viewPager = activity.findViewById<ViewPager>(R.id.viewPager)

        view.tvSwitchToStockMovement
                .setOnClickListener {
                    Log.e("StockMovementFragment", "init: onClick")
                    // Page index 4 of the activity's viewPager. Changing the page order requires
                    // updating this.
                    viewPager.currentItem = 4
                }
    }

    /**
     * Runs the parser and, in its callback, updates shared state in this order: rows, LTP, pivot
     * index, trend message, colours and list, day high/low table, then the background NR7 scan.
     */
    private fun parseTechnicalData(jsonResult: String) {
        ParseNow.parseTechnicalAnalysis(jsonResult, object : ParseNow.onTechnicalAnalysisListener {
            override fun onResult(
                    closeOrLtpForPivot: String,
                    indexForPivot: Int,
                    arrayModel: ArrayList<StockTechnicalAnalysisModel>,
                    msgTrend: String,
                    arrayDayHighLowModel: ArrayList<LiveAnalyticsDayHighLowModel>
            ) {

                // The list is replaced in place, so the collapsed and expanded views in
                // populateList both read the new rows.
                technicalModels.clear()
                technicalModels.addAll(arrayModel)

                ltpValue = closeOrLtpForPivot
                selectedIndex = indexForPivot

                try {
                    this@StockTechnicalAnalysisFragment.trendMessage = ""
                    // A JSON array message becomes dash-prefixed lines separated by blank lines.
                    // For example, ["Gap up","Volume high"] becomes "- Gap up", a blank line, then
                    // "- Volume high".
                    val JsonArray = JSONArray(msgTrend)
                    val len = JsonArray.length()
                    for (i in 0 until len) {
                        this@StockTechnicalAnalysisFragment.trendMessage = this@StockTechnicalAnalysisFragment.trendMessage + "- " + JsonArray.getString(i)
                        if (i < JsonArray.length() - 1) this@StockTechnicalAnalysisFragment.trendMessage += "\n\n"
                    }
                } catch (e: JSONException) {
                    Log.v("msgGapTrendE", "msg " + e.message)
                    // Text that is not a JSON array is shown as it was received.
                    this@StockTechnicalAnalysisFragment.trendMessage = msgTrend
                }

                updateTrendMessage()

                val size = arrayModel.size
                // Rows are coloured before the list is built, so the adapter sees the final colour
                // ids. An empty result shows the retry state, but only while resumed.
                if (size > 0) {
                    updateHighLowColors()
                    populateList()
                } else if (isResumed) {
                    rootView.RVStockAnalysis.visibility = View.GONE
                    errorOrNoData.showRetryWithListener(retryClickListener)
                }

                // The day high/low table is rebuilt whenever it has data, whether or not the
                // fragment is resumed.
                val sizeHighLow = arrayDayHighLowModel.size
                if (sizeHighLow > 0) {

                    updateDayHighLowColors(arrayDayHighLowModel)

                    val adapter = LiveAnalyticsDayHighLowAdapter(act, arrayDayHighLowModel)

                    rootView.findViewById<ScrollDisabledRecyclerView>(R.id.rvDayHighLow)
                            .adapter = adapter
                }

                // Starts the NR7 scan after technicalModels has been refilled, so the scan sees
                // this parse's rows.
                populateInBackground()

            }
        })

    }


    /**
     * Builds three trend texts from the response prices and up to three candlestick texts from the
     * first three rows of technicalModels, then writes them into the views. Each candlestick check
     * picks the first matching pattern, and some patterns also require a specific short-term
     * trend.
     */
    private fun applyTrendAndPatterns(open1: Double, open2: Double, open3: Double, close1: Double, close2: Double, close3: Double, high1: Double, high2: Double, low1: Double) {

        // Skipped once the host activity is finishing.
        if (act.isFinishing) {
            return
        }

        var trendStr = ""
        // Up when open1 is below both other opens, Down when it is above both, otherwise not
        // clear. For example, opens 98, 100 and 101 give Up.
        if (open1 < open2 && open1 < open3) {
            trendStr = "Short Term Trend is Up"
        } else if (open1 > open2 && open1 > open3) {
            trendStr = "Short Term Trend is Down"
        } else {
            trendStr = "Short Term Trend is not clear"
        }

        rootView.TVTrendM.text = trendStr

        // trendStr always receives one of the three texts above, so this view always ends up
        // visible.
        rootView.TVTrendM.visibility = when {
            trendStr.trim().length > 1 -> View.VISIBLE
            else -> View.GONE
        }


        var tendencyStr = ""

        // Checks use exact double equality and run in order, so the first match wins; with no
        // match the text is empty and the view is hidden.
        if (close1 == close2 && close3 == high1) {
            tendencyStr = "Comparatively more Volatile"
        } else if (close1 == close2 && open2 > open3) {
            tendencyStr = "Medium Trend is Down"
        } else if (close3 == high1 && open2 < open3) {
            tendencyStr = "Medium Trend is Up"
        }

        rootView.TVTrendImm.text = tendencyStr

        rootView.TVTrendImm.visibility = when {
            tendencyStr.trim().length > 1 -> View.VISIBLE
            else -> View.GONE
        }


        var trendImm = ""
        // As above, exact equality is used and no match leaves the view hidden.
        if (high2 == close2 && open1 > open3) {
            trendImm = "Long Term Trend is Down"
        } else if (low1 == high1 && open1 < open3) {
            trendImm = "Long Term Trend is Up"
        }

        rootView.TVTrendSh.text = trendImm

        rootView.TVTrendSh.visibility = when {
            trendImm.trim().length > 1 -> View.VISIBLE
            else -> View.GONE
        }


        // Pattern 1 uses only row 0. When there are no rows the label text stays empty, and the
        // zero prices below feed the two-day and three-day checks.
        var candle1 = ""
        val size = technicalModels.size

        val topOpen: Double
        val topClose: Double
        val topHigh: Double
        val topLow: Double
        val diff1 : Double
        if (size > 0) {
            val model1 = technicalModels[0]
            topOpen = model1.open.toDouble()
            topClose = model1.close.toDouble()
            topHigh = model1.high.toDouble()
            topLow = model1.low.toDouble()

            diff1 = topOpen - topClose
            val diff1Abs = abs(diff1)
            val diff1High = topHigh - topLow

            // Doji when the body is at most 10% of the range. Example: open 100, close 100.5, high
            // 103, low 98 gives a body of 0.5 against a limit of 0.5, so Doji.
            if (diff1Abs <= diff1High * 0.1) {
                candle1 = "Candlestick Pattern 1: <b>Doji</b>"
            } else {

                var bullChunk = false
                var hammer = false
                // diff1 is open minus close, so on a rising day it is negative and this test
                // passes. The 0.001 keeps the divisor above zero when high equals low.
                if (diff1High > diff1 * 3) {
                    val highMinusLowDiff = (topHigh + 0.001) - topLow
                    val closeMinusLowDiff = topClose - topLow
                    val openMinusLowDiff = topOpen - topLow
                    bullChunk = (closeMinusLowDiff / highMinusLowDiff) > 0.6
                            && (openMinusLowDiff / highMinusLowDiff) > 0.6
                            && trendStr.equals("Short Term Trend is Down", ignoreCase = true)
                }

                hammer = bullChunk



                if (hammer) {
                    candle1 = "Candlestick Pattern 1: <b>Hammer</b>"
                } else if (diff1 > diff1High * 0.9 && diff1 > topOpen * 0.02) {
                    candle1 = "Candlestick Pattern 1: <b>Bearish Marubozu</b>"
                } else if (topClose - topOpen > diff1High * 0.9 && topClose - topOpen > topClose * 0.02) {
                    candle1 = "Candlestick Pattern 1: <b>Bullish Marubozu</b>"
                }
            }

            if (candle1.trim().isEmpty()) {
                candle1 = "Candlestick Pattern 1: None"
            }
        } else {
            // Zeros stand in for row 0 when the list is empty, so the later comparisons still have
            // values.
            diff1 = 0.0
            topOpen = 0.0
            topClose = 0.0
            topHigh = 0.0
            topLow = 0.0
        }



        var candle2 = ""
        var secondOpen = 0.0
        var secondClose = 0.0
        var secondHigh = 0.0
        var secondLow = 0.0
        // Pattern 2 needs two rows. With fewer, candle2 stays empty and its text view is cleared.
        if (technicalModels.size > 1) {
            val model2 = technicalModels[1]
            secondOpen = model2.open.toDouble()
            secondClose = model2.close.toDouble()
            secondHigh = model2.high.toDouble()
            secondLow = model2.low.toDouble()

            // Example: row 1 open 105, close 100 and row 0 open 99, close 106 with a Down short
            // trend. Row 0 opens at or below row 1's close, closes at or above row 1's open and
            // has the larger body, so the pattern matches.
            val bullishEngulfing = secondOpen > secondClose && topClose > topOpen
                    && topClose >= secondOpen
                    && secondClose >= topOpen
                    && (topClose - topOpen) > secondOpen - secondClose
                    && trendStr.equals("Short Term Trend is Down", ignoreCase = true)

            val bearishEngulfing = secondClose > secondOpen && topOpen > topClose
                    && topOpen >= secondClose
                    && secondOpen >= topClose
                    && (topOpen - topClose) > secondClose - secondOpen
                    && trendStr.equals("Short Term Trend is Up", ignoreCase = true)

            // The 0.001 added to row 0's range avoids dividing by zero when high equals low.
            val piercingLine = secondClose < secondOpen
                    && (secondOpen + secondClose) / 2 < topClose
                    && topOpen < topClose
                    && topOpen < secondClose
                    && topClose < secondOpen
                    && ((topClose - topOpen) / (topHigh - topLow + 0.001)) > 0.6
                    && trendStr.equals("Short Term Trend is Down", ignoreCase = true)

            val darkCloudCover = secondClose > secondOpen
                    && (secondClose + secondOpen) / 2 > topClose
                    && topOpen > topClose
                    && topOpen > secondClose
                    && topClose > secondOpen
                    && ((topOpen - topClose) / (topHigh - topLow + 0.001)) > 0.6
                    && trendStr.equals("Short Term Trend is Up", ignoreCase = true)


            if (bullishEngulfing) {
                candle2 = "Candlestick Pattern 2: <b>Bullish Engulfing</b>"
            } else if (bearishEngulfing) {
                candle2 = "Candlestick Pattern 2: <b>Bearish Engulfing</b>"
            } else if (piercingLine) {
                candle2 = "Candlestick Pattern 2: <b>Piercing Line</b>"
            } else if (darkCloudCover) {
                candle2 = "Candlestick Pattern 2: <b>Dark Cloud Cover</b>"
            }

            if (candle2.trim().isEmpty()) {
                candle2 = "Candlestick Pattern 2: None"
            }
        }



        var candle3 = ""
        // Pattern 3 needs three rows; with fewer, candle3 stays empty and its view is cleared.
        if (technicalModels.size > 2) {
            val model3 = technicalModels[2]
            val thirdOpen = model3.open.toDouble()
            val thirdClose = model3.close.toDouble()
            val thirdHigh = model3.high.toDouble()
            val thirdLow = model3.low.toDouble()

            // Each of the three days must close more than 1% above its open, with each close above
            // the previous day's close, and each close within 20% of its range from the high.
            val threeWhiteSoldiers = topClose > 1.01 * topOpen
                    && secondClose > 1.01 * secondOpen
                    && thirdClose > 1.01 * thirdOpen
                    && topClose > secondClose
                    && secondClose > thirdClose
                    && topOpen > secondOpen
                    && topOpen < secondClose
                    && secondOpen > thirdOpen
                    && secondOpen < thirdClose
                    && ((topHigh - topClose) / (topHigh - topLow)) < 0.2
                    && ((secondHigh - secondClose) / (secondHigh - secondLow)) < 0.2
                    && ((thirdHigh - thirdClose) / (thirdHigh - thirdLow)) < 0.2

            val threeBlackCrows = topOpen > 1.01 * topClose
                    && secondOpen > 1.01 * secondClose
                    && thirdOpen > 1.01 * thirdClose
                    && topClose < secondClose
                    && secondClose < thirdClose
                    && topOpen > secondClose
                    && topOpen < secondOpen
                    && secondOpen > thirdClose
                    && secondOpen < thirdOpen
                    && ((topClose - topLow) / (topHigh - topLow)) < 0.2
                    && ((secondClose - secondLow) / (secondHigh - secondLow)) < 0.2
                    && ((thirdClose - thirdLow) / (thirdHigh - thirdLow)) < 0.2

            val bearishHarami = secondClose > secondOpen
                    && topOpen > secondOpen
                    && topClose > secondOpen
                    && topOpen < secondClose
                    && topClose < secondClose
                    && trendStr.equals("Short Term Trend is Up", ignoreCase = true)

            val bullishHarami = secondClose < secondOpen
                    && topOpen < secondOpen
                    && topClose < secondOpen
                    && topOpen > secondClose
                    && topClose > secondClose
                    && trendStr.equals("Short Term Trend is Down", ignoreCase = true)

            val eveningStar = thirdClose > thirdOpen
                    && (thirdClose - thirdOpen) / (thirdHigh - thirdLow) > 0.6
                    && secondOpen > thirdClose
                    && abs((secondClose - secondOpen) / (secondHigh - secondLow)) < 0.4
                    && topOpen > topClose
                    && topOpen < secondOpen
                    && trendStr.equals("Short Term Trend is Up", ignoreCase = true)

            val morningStar = thirdClose < thirdOpen
                    && (thirdOpen - thirdClose) / (thirdHigh - thirdLow) > 0.6
                    && secondOpen < thirdClose
                    && abs((secondClose - secondOpen) / (secondHigh - secondLow)) < 0.4
                    && topOpen < topClose
                    && topOpen > secondOpen
                    && trendStr.equals("Short Term Trend is Down", ignoreCase = true)

            // The checks are ranked, so when several patterns hold only the first in this chain is
            // shown.
            if (threeWhiteSoldiers) {
                candle3 = "Candlestick Pattern 3: <b>Three White Soldiers</b>"
            } else if (threeBlackCrows) {
                candle3 = "Candlestick Pattern 3: <b>Three Black Crows</b>"
            } else if (bearishHarami) {
                candle3 = "Candlestick Pattern 3: <b>Bearish Harami</b>"
            } else if (bullishHarami) {
                candle3 = "Candlestick Pattern 3: <b>Bullish Harami</b>"
            } else if (eveningStar) {
                candle3 = "Candlestick Pattern 3: <b>Evening Star</b>"
            } else if (morningStar) {
                candle3 = "Candlestick Pattern 3: <b>Morning Star</b>"
            }

            if (candle3.trim().isEmpty()) {
                candle3 = "Candlestick Pattern 3: None"
            }
        }


        // The <b> tags in the texts are rendered by setHtmlText.
        rootView.txtCandlestickMsg1.setHtmlText(candle1)
        rootView.txtCandlestickMsg2.setHtmlText(candle2)
        rootView.txtCandlestickMsg3.setHtmlText(candle3)

    }

    /**
     * Posts to the UI thread because the network callback may arrive off the main thread. The
     * values are passed on rearranged, not in parameter order: open1 receives open2, open2
     * receives open1, open3 receives high1, close1 receives close2, close2 receives open3, high1
     * receives close1, high2 receives low2, and low1 receives low1. high2 as received here is not
     * passed on. Changing either signature requires keeping this mapping.
     */
    fun postTrendAndPatterns(open1: Double, open2: Double, open3: Double, close1: Double, close2: Double, close3: Double, high1: Double, high2: Double, low1: Double, low2: Double) {
        act.runOnUiThread {
            applyTrendAndPatterns(open2, open1, high1, close2, open3, close3, close1, low2, low1)
        }
    }

    /**
     * Builds four ruler lists from one day's high, low, open and close and puts each into its own
     * RecyclerView. Any parse or null-value failure stops at that point; rulers already assigned
     * keep their new adapters and the rest keep their old ones.
     */
    private fun updatePivotRulers(high1: String, low1: String, open1: String, close1: String, ltp: String, nextDayClose: Double) {
        try {
            val high = high1.toDouble()
            val low = low1.toDouble()
            val open = open1.toDouble()
            val close = close1.toDouble()
            // Parses ltp only so that a non-numeric LTP throws before any ruler is built.
            ltp.toDouble()


            val pivotCalcUtility = PivotCalculationsUtility()

            // The first ruler set is built around this value. Each level below is computed from
            // it, with the row's high and low.
            val pivot = pivotCalcUtility.averagePriceAlt(high, low, close)


            // First Pivot
            val modelsCn = ArrayList<PivotRulerModel>()
            // Rows go in from S4 up to R4, and each call receives the list being built so it can
            // place the LTP marker between neighbours.
            var priceValue = pivotCalcUtility.supportThree(pivot, high, low)
            modelsCn.add(createPivotRulerModel("S4", priceValue, R.color.purple200, modelsCn))

            priceValue = pivotCalcUtility.supportTwo(pivot, high, low)
            modelsCn.add(createPivotRulerModel("S3", priceValue, R.color.green200, modelsCn))

            priceValue = pivotCalcUtility.supportOne(pivot, high, low)
            modelsCn.add(createPivotRulerModel("S2", priceValue, R.color.yellow200, modelsCn))

            priceValue = pivotCalcUtility.reverseLevelEight(pivot, high)
            modelsCn.add(createPivotRulerModel("S1", priceValue, R.color.burgundy200, modelsCn))

            priceValue = pivot
            modelsCn.add(createPivotRulerModel("Pivot", priceValue, R.color.neutral200, modelsCn))

            priceValue = pivotCalcUtility.reverseLevelSix(pivot, low)
            modelsCn.add(createPivotRulerModel("R1", priceValue, R.color.burgundy100, modelsCn))

            priceValue = pivotCalcUtility.rangeExtensionA(pivot, high, low)
            modelsCn.add(createPivotRulerModel("R2", priceValue, R.color.yellow100, modelsCn))

            priceValue = pivotCalcUtility.rangeExtensionB(pivot, high, low)
            modelsCn.add(createPivotRulerModel("R3", priceValue, R.color.green100, modelsCn))

            priceValue = pivotCalcUtility.rangeExtensionC(pivot, high, low)
            modelsCn.add(createPivotRulerModel("R4", priceValue, R.color.purple100, modelsCn))

            // Each ruler adapter also gets the close of displayed row 0.
            val adapterCn = PivotRulerAdapter(act, modelsCn, nextDayClose)
            rootView.findViewById<ScrollDisabledRecyclerView>(R.id.rvPivotRulerTop).adapter = adapterCn

            // Second Pivot

            val pivotHigh = high
            val pivotLow = low
            val pivotClose = close
            val pivotOpen = open

            // The second set is built around a pivot that includes the open. Its R3 and S3 come
            // first because S4 and R4 are derived from them.
            val pivotWLow = pivotCalcUtility.pivotWeightedLow(pivotHigh, pivotLow, pivotOpen)
            val pivotR3Level = pivotCalcUtility.upperReversalT(pivotWLow, pivotHigh, pivotLow)
            val pivotS3Level = pivotCalcUtility.lowerReversalZ(pivotWLow, pivotHigh, pivotLow)

            val modelsSymC = ArrayList<PivotRulerModel>()

            priceValue = pivotCalcUtility.rangeSupportA(pivotS3Level, pivotHigh, pivotLow)
            modelsSymC.add(createPivotRulerModel("S4", priceValue, R.color.purple200, modelsSymC))

            priceValue = pivotS3Level
            modelsSymC.add(createPivotRulerModel("S3", priceValue, R.color.green200, modelsSymC))

            priceValue = pivotCalcUtility.supportBasic(pivotWLow, pivotHigh, pivotLow)
            modelsSymC.add(createPivotRulerModel("S2", priceValue, R.color.yellow200, modelsSymC))

            priceValue = pivotCalcUtility.reverseLevelFour(pivotWLow, pivotHigh)
            modelsSymC.add(createPivotRulerModel("S1", priceValue, R.color.burgundy200, modelsSymC))

            priceValue = pivotWLow
            modelsSymC.add(createPivotRulerModel("Pivot", priceValue, R.color.neutral200, modelsSymC))

            priceValue = pivotCalcUtility.reverseLevelTwo(pivotWLow, pivotLow)
            modelsSymC.add(createPivotRulerModel("R1", priceValue, R.color.burgundy100, modelsSymC))

            priceValue = pivotCalcUtility.resistanceBasic(pivotWLow, pivotHigh, pivotLow)
            modelsSymC.add(createPivotRulerModel("R2", priceValue, R.color.yellow100, modelsSymC))

            priceValue = pivotR3Level
            modelsSymC.add(createPivotRulerModel("R3", priceValue, R.color.green100, modelsSymC))

            priceValue = pivotCalcUtility.resistanceMid(pivotR3Level, pivotHigh, pivotLow)
            modelsSymC.add(createPivotRulerModel("R4", priceValue, R.color.purple100, modelsSymC))

            val adapterSymC = PivotRulerAdapter(act, modelsSymC, nextDayClose)
            rootView.findViewById<ScrollDisabledRecyclerView>(R.id.rvPivotRulerMd).adapter = adapterSymC

            // Third Pivot
            val modelsWoodie = ArrayList<PivotRulerModel>()

            // The third set has eight rows and no Pivot row: S4 to S1 followed by R1 to R4.
            priceValue = pivotCalcUtility.camarillaDownLevel2(pivotHigh, pivotLow, pivotClose)
            modelsWoodie.add(createPivotRulerModel("S4", priceValue, R.color.purple200, modelsWoodie))

            priceValue = pivotCalcUtility.camarillaDownLevel4(pivotHigh, pivotLow, pivotClose)
            modelsWoodie.add(createPivotRulerModel("S3", priceValue, R.color.green200, modelsWoodie))

            priceValue = pivotCalcUtility.camarillaDownLevel6(pivotHigh, pivotLow, pivotClose)
            modelsWoodie.add(createPivotRulerModel("S2", priceValue, R.color.yellow200, modelsWoodie))

            priceValue = pivotCalcUtility.camarillaDownLevel12(pivotHigh, pivotLow, pivotClose)
            modelsWoodie.add(createPivotRulerModel("S1", priceValue, R.color.burgundy200, modelsWoodie))

            priceValue = pivotCalcUtility.camarillaLevel12(pivotHigh, pivotLow, pivotClose)
            modelsWoodie.add(createPivotRulerModel("R1", priceValue, R.color.neutral200, modelsWoodie))

            priceValue = pivotCalcUtility.camarillaLevel6(pivotHigh, pivotLow, pivotClose)
            modelsWoodie.add(createPivotRulerModel("R2", priceValue, R.color.burgundy100, modelsWoodie))

            priceValue = pivotCalcUtility.camarillaLevel4(pivotHigh, pivotLow, pivotClose)
            modelsWoodie.add(createPivotRulerModel("R3", priceValue, R.color.yellow100, modelsWoodie))

            priceValue = pivotCalcUtility.camarillaLevel2(pivotHigh, pivotLow, pivotClose)
            modelsWoodie.add(createPivotRulerModel("R4", priceValue, R.color.green100, modelsWoodie))

            val adapterWoodie = PivotRulerAdapter(act, modelsWoodie, nextDayClose)
            rootView.findViewById<ScrollDisabledRecyclerView>(R.id.rvPivotRulerCn).adapter = adapterWoodie

            // Fourth Pivot
            val typicalPivot = pivotCalcUtility.typicalPrice(pivotHigh, pivotLow, pivotClose)
            val modelsFirst = ArrayList<PivotRulerModel>()

            priceValue = pivotCalcUtility.supportRangeOne(typicalPivot, pivotHigh, pivotLow)
            modelsFirst.add(createPivotRulerModel("S3", priceValue, R.color.green200, modelsFirst))

            priceValue = pivotCalcUtility.fibSupportTwo(typicalPivot, pivotHigh, pivotLow)
            modelsFirst.add(createPivotRulerModel("S2", priceValue, R.color.yellow200, modelsFirst))

            priceValue = pivotCalcUtility.fibSupportOne(typicalPivot, pivotHigh, pivotLow)
            modelsFirst.add(createPivotRulerModel("S1", priceValue, R.color.burgundy200, modelsFirst))

            priceValue = typicalPivot
            modelsFirst.add(createPivotRulerModel("Pivot", priceValue, R.color.neutral200, modelsFirst))

            priceValue = pivotCalcUtility.fibResistanceOne(typicalPivot, pivotHigh, pivotLow)
            modelsFirst.add(createPivotRulerModel("R1", priceValue, R.color.burgundy100, modelsFirst))

            priceValue = pivotCalcUtility.fibResistanceTwo(typicalPivot, pivotHigh, pivotLow)
            modelsFirst.add(createPivotRulerModel("R2", priceValue, R.color.yellow100, modelsFirst))

            priceValue = pivotCalcUtility.resistanceRangeOne(typicalPivot, pivotHigh, pivotLow)
            modelsFirst.add(createPivotRulerModel("R3", priceValue, R.color.green100, modelsFirst))


            val adapterFirst = PivotRulerAdapter(act, modelsFirst, nextDayClose)
            rootView.findViewById<ScrollDisabledRecyclerView>(R.id.rvPivotFibonacci)
                    .adapter = adapterFirst


            Log.d("LTP_Value", ltpValue)

        } catch (ex: Exception) {
            Log.d("Pivot_Range_Exc", "" + ex)
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be an AppCompatActivity; any other host makes this cast throw.
        act = context as AppCompatActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_stock_technical_analysis, container, false)
        // Setting a listener makes the root view clickable, so taps on empty areas are consumed by
        // the empty onClick.
        view.setOnClickListener(this)

        initViews(view)

        return view
    }

    override fun onDestroy() {
        // Disposing ends any in-flight analysis or stock-movement subscriptions when the fragment
        // is destroyed.
        compositeDisposable.dispose()
        super.onDestroy()
    }

    /**
     * Tints the 52-week progress bar with a colour state list resource.
     */
    fun setProgressTint(color: Int) {
        progressWeek.progressTintList = ContextCompat
                .getColorStateList(act, color)
    }


    /**
     * Every resume reloads the symbol and user, then refreshes data. The first resume (no adapter
     * yet) fetches the analysis; later resumes rebuild the list from the data already held. It
     * then restarts the intraday and 52-week observers and logs a screen view.
     */
    override fun onResume() {
        super.onResume()

        // Set before the fetch so that callbacks, and the populateList call below, pass their
        // isResumed checks.
        isResumed = true

        symbol = requireArguments()
                .getString("StockTitle")

        userModel = UserDetails(act).loadUser()

        // A missing adapter means the analysis has not been parsed into the table yet.
        if (rootView.RVStockAnalysis.adapter == null) {
            fetchStockAnalysis()
        } else {
            populateList()
            updateTrendMessage()

        }

        // Hidden before observing, so the card appears only when parseIntradayChart receives at
        // least one point.
        rootView.sparkCard.visibility = View.GONE
        observeIntradayData()

        MyFirebaseAnalytics(act).trackScreen(
                "Stock Technical Analysis ($symbol)",
                StockTechnicalAnalysisFragment::class.java
        )

        fetchFiftyTwoWeekRange()
    }

    override fun onPause() {
        // Cleared before super.onPause, so callbacks that arrive from now on skip the views they
        // check.
        isResumed = false
        super.onPause()
    }

    /**
     * Receives root-view clicks and ignores them.
     */
    override fun onClick(view: View) {

    }
}
