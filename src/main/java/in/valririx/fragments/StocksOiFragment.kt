/*
 * Shows a bar chart of open interest per strike price for one stock, with calls and puts as two
 * series, and lets the user switch between both series, calls only or puts only. On each resume
 * the fragment reads its arguments and fetches JSON from one of two endpoints chosen by flagOI.
 * With no network it reuses the cached response instead. parseStocksOi fills three parallel lists:
 * strike labels, call entries and put entries. selectMenuItem then picks how drawChart or
 * filterChartData turns those lists into chart data. A two-minute CountDownTimer can repeat the
 * fetch while auto refresh is on, and the resumed flag keeps late callbacks from showing the chart
 * after onPause.
 */
package `in`.valririx.fragments

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Point
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.Display
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.androidnetworking.error.ANError
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import `in`.valririx.R
import `in`.valririx.activities.LiveAnalyticsActivity
import `in`.valririx.activities.LoginActivity
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.extension_funcs.getCallerLocation
import `in`.valririx.extension_funcs.setHtmlText
import `in`.valririx.repositories.FastNetworkingCalls
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.Constants
import `in`.valririx.utils.GetSetSharedPrefs
import `in`.valririx.utils.InternetErrorOrNoData
import `in`.valririx.utils.MyUtils
import `in`.valririx.utils.OfflineResponse
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.frag_stocks_oi.view.*
import org.json.JSONObject

/**
 * Acts as the click listener for the root view and the chart row, where only a chart-row click
 * opens the filter menu.
 */
class StocksOiFragment: Fragment(), View.OnClickListener {

    private var popupMenu: PopupMenu? = null
    /**
     * Menu items looked up once in setupView; selectedItem keeps the last chosen view so that a
     * fresh parse redraws the same view.
     */
    private var allOiItem: MenuItem? = null
    private var callsOiItem: MenuItem? = null
    private var putsOiItem: MenuItem? = null
    private var changeOiItem: MenuItem? = null
    private var selectedItem: MenuItem? = null
    private lateinit var rootView: View
    private lateinit var act: AppCompatActivity
    private var stockTitle: String? = ""
    /**
     * flagOI 1 means plain open interest; any other value means change in open interest, and it
     * selects the endpoint, JSON keys, labels, cache key and axis start.
     */
    private var flagOI: Int = 1
    /**
     * strikePrices, callEntries and putEntries are filled together by parseStocksOi, so position i
     * in each refers to the same strike.
     */
    private var strikePrices = ArrayList<String>()

    private var callEntries = ArrayList<BarEntry>()
    private var putEntries = ArrayList<BarEntry>()
    /**
     * Holds the labels of the bars currently drawn; the marker reads it to name the strike under a
     * touched bar.
     */
    private var filteredStrikePrices = ArrayList<String>()

    private lateinit var errorView: InternetErrorOrNoData

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not an AppCompatActivity.
        act = context as AppCompatActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Local value only; setupView stores it into the rootView field that every other method
        // uses.
        val rootView = inflater.inflate(R.layout.frag_stocks_oi, container, false)
        rootView.setOnClickListener(this)
        setupView(rootView)


        return rootView

    }

    private var userModel: UserModel? = null
    private lateinit var sharedPrefs: GetSetSharedPrefs
    private lateinit var dialog: DialogMsg
    private var autoRefreshEnabled: Boolean = false
    /**
     * Lets onAutoRefreshChanged act on an enabled switch even when the switch is not being
     * pressed.
     */
    private var forceRefresh: Boolean = false

    /**
     * Runs before the switch listener is installed, so setting isChecked here does not call
     * onAutoRefreshChanged. With a token longer than five characters and an empty userId the
     * switch stays off. If `on` is true, ads are off and CONNECTED_TO_BROKER is at least 1, it
     * turns on. If showAds is true it only logs. Every other case turns the switch on whatever
     * `on` is.
     */
    private fun setupAutoRefresh(on: Boolean) {
        Log.i("Connected to broker", userModel!!.userId)
        if (userModel!!.userFcmToken.length > 5 && userModel!!.userId.isEmpty() )
        {
            Log.e("TAG", "init: auto start started")
            Log.i("working12","Yes")
            rootView.autoStartSwitch.isChecked = false
        }
        else if (on && !userModel!!.showAds && sharedPrefs.getInt("CONNECTED_TO_BROKER") >= 1)
        {   rootView.autoStartSwitch.isChecked = true
            // The timer starts only when isMarketOpen returns true, and onFinish checks the same
            // flag before restarting.
            autoRefreshEnabled = isMarketOpen()
            Log.i("working2","Yes")
            if (autoRefreshEnabled)
                refreshTimer.start()
        }
        else if (userModel!!.showAds) Log.e("TAG", "init: auto start not started")
        else{
            
            autoRefreshEnabled = isMarketOpen()
            rootView.autoStartSwitch.isChecked = true
            
            if (autoRefreshEnabled)
                refreshTimer.start()
        }
    }

    /**
     * onDestroy cancels this without checking, so createRefreshTimer must have assigned it first.
     */
    private lateinit var refreshTimer: CountDownTimer

    private fun createRefreshTimer() {
        try {
            // Runs for 120000 ms (2 × 60 × 1000) with ticks every 1000 ms; the ticks only log, and
            // the real work happens in onFinish.
            refreshTimer = object : CountDownTimer((2 * 60 * 1000).toLong(), 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    Log.e("TAG", "onTick: " + (millisUntilFinished / 1000).toString())
                }

                // Refetches, then restarts the countdown from the full two minutes while
                // autoRefreshEnabled is still true, giving a repeating two-minute cycle.
                override fun onFinish() {

                    rootView.progressBar.visibility = View.VISIBLE

                    fetchStocksOi()

                    if (autoRefreshEnabled) {
                        this@StocksOiFragment.refreshTimer.start()
                    } else this@StocksOiFragment.refreshTimer.cancel()
                }

            }
        } catch(exc: Throwable) {
            Log.e("TAG", "on Timer exception=> " + exc.localizedMessage)
        }

    }

    /**
     * True only between onResume and onPause; network and parse callbacks check it before changing
     * the visible layout.
     */
    private var resumed = false
    private fun updateLabels() {
        if (flagOI == 1) {
            rootView.tvHeadCalls.text = "Calls OI"
            rootView.tvHeadPuts.text = "Puts OI"
            callsOiItem?.title = "Only Calls OI"
            putsOiItem?.title = "Only Puts OI"
        } else {
            rootView.tvHeadCalls.text = "Change in Calls OI"
            rootView.tvHeadPuts.text = "Change in Puts OI"
            callsOiItem?.title = "Only Change in Calls OI"
            putsOiItem?.title = "Only Change in Puts OI"
        }
    }

    private fun hideProgressBar() {
        if (resumed)
            rootView.progressBar.visibility = View.GONE
    }

    private lateinit var offlineResponse: OfflineResponse

    /**
     * One listener shared by every error state; a retry reruns the whole fetch, including the
     * offline check.
     */
    private var retryListener: View.OnClickListener = View.OnClickListener { view -> retryFetch(view) }


    /**
     * Handed to each request subscription; onDestroy clears it so that pending requests are
     * disposed.
     */
    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }
    /**
     * Touch is disabled while loading and turned back on only after drawChart succeeds.
     */
    private fun fetchStocksOi() {
        rootView.chartStrikeOi.setTouchEnabled(false)
        offlineResponse = OfflineResponse(act)
        // Local dialog and user are loaded fresh on each call, so the request always sends the
        // currently stored token.
        val dialog = DialogMsg(act)
        val userModel = UserDetails(act).loadUser()
        if (!ConnectionDetector.isNetworkAvailable(act)) {
            // Offline: fall back to the last response cached for this stock and this OI kind
            val data = offlineResponse.getResponseForKey("StocksOi_${stockTitle}_$flagOI")
            // A blank or one-character cache entry counts as no data.
            if (data.trim().length > 1) {
                parseStocksOi(data)
            } else {
                rootView.progressBar.visibility = View.GONE
                rootView.llNiftyOiData.visibility = View.GONE
                errorView.showEmptyListWithListener(retryListener)
            }
            return
        }
        rootView.progressBar.visibility = View.VISIBLE
        rootView.llNiftyOiData.visibility = View.GONE
        errorView.hide()
        val params: MutableMap<String, String?> = HashMap()
        params["symbol"] = stockTitle

        // flagOI 1 requests plain open interest; any other value requests the change-in-OI
        // endpoint, with the symbol as the only query parameter.
        val stocksRequest = FastNetworkingCalls.makeRxCallGet(url = if (flagOI==1) "https://api.marketdata.example/api/PostAPI/m_symboloidata/" else "https://api.marketdata.example/api/PostAPI/m_symbol_change_in_oi_data/", queryParams = params, token = userModel.token)

        FastNetworkingCalls.subscribeToJsonResult(
            stocksRequest,
            disposables,
            "${getCallerLocation(this)} fastFetchStocksOi",
            object: FastNetworkingCalls.OnApiResult {
                // A 401 shows the token-expired dialog and then also the internet-error view. Code
                // 0 shows the server-error view, and every other code shows the internet-error
                // view.
                override fun onError(anError: ANError) {
                    Log.d("StocksOi_err", "$anError\n${anError.errorCode}\n${anError.errorDetail}")
                    hideProgressBar()
                    rootView.llNiftyOiData.visibility = View.GONE
                    if (anError.errorCode == 401) {
                        dialog.showTokenExpiredDialog()
                    }
                    if (anError.errorCode == 0)
                        errorView.showServerErrorWithListener(retryListener)
                    else
                        errorView.showInternetErrorWithListener(retryListener)
                }

                // For a null or literal "null" body it returns after hiding the progress bar, and
                // the data layout stays hidden.
                override fun onSuccess(response: JSONObject?) {

                    hideProgressBar()

                    Log.d("STOCKS_OI", "https://api.marketdata.example/api/PostAPI/m_symboloidata/")
                    Log.d("STOCKS_OI response", response.toString())

                    Log.d("STOCKS_CHANGE_IN_OI", "https://api.marketdata.example/api/PostAPI/m_symbol_change_in_oi_data/")
                    Log.d("STOCKS_CHAN response", response.toString())

                    if (response == null || response.toString().equals("null", ignoreCase = true)) {
                        return
                    }
                    // The response is cached before parsing, so a reply with result other than 1
                    // is also cached and replayed when offline.
                    offlineResponse.setStocksOi("${stockTitle}_$flagOI", response.toString())
                    parseStocksOi(response.toString())


                }


            })
    }

    /**
     * Order matters. rootView is assigned before every use. userModel and sharedPrefs are loaded
     * before setupAutoRefresh dereferences them. The timer is created before it may be started.
     * The switch listener is added last so the initial isChecked change does not trigger it.
     */
    private fun setupView(view: View) {
        rootView = view
        rootView.chartStrikeOi.setTouchEnabled(false)
        rootView.llChart.setOnClickListener(this)
        rootView.ivFilter.setImageDrawable(MyUtils.getTintedDrawable(act, R.drawable.ic_filter_list, R.color.colorPrimary))
        userModel = UserDetails(act).loadUser()
        sharedPrefs = GetSetSharedPrefs(requireContext())
        dialog = DialogMsg(requireActivity())
        val autoStart = sharedPrefs.getBoolean(Constants.signalrActiveKey)
        createRefreshTimer()
        setupAutoRefresh(autoStart)

        // menuClickListener is a property initialized at construction, so it is already set when
        // this runs.
        popupMenu = PopupMenu(act, rootView.llChart).apply { setOnMenuItemClickListener(menuClickListener) }
        popupMenu?.gravity = Gravity.BOTTOM
        popupMenu?.inflate(R.menu.menu_graph)
        allOiItem = popupMenu?.menu?.findItem(R.id.allOi)
        callsOiItem = popupMenu?.menu?.findItem(R.id.callsOi)
        putsOiItem = popupMenu?.menu?.findItem(R.id.putsOi)
        changeOiItem = popupMenu?.menu?.findItem(R.id.changeOi)
        // The change toggle is disabled until calls-only or puts-only is chosen, because it only
        // filters a single series.
        changeOiItem?.isEnabled = false
        selectedItem = allOiItem

        errorView = InternetErrorOrNoData(act, view)
        rootView.autoStartSwitch.setOnCheckedChangeListener { button, isChecked -> onAutoRefreshChanged(button, isChecked) }
    }

    /**
     * Turning the switch on only takes effect when the switch is pressed or forceRefresh is set,
     * and the user has a userId. If showPlansDialog returns false, the timer starts when
     * isMarketOpen is true and is cancelled otherwise. If it returns true, the switch is turned
     * back off.
     */
    fun onAutoRefreshChanged(compoundButton: CompoundButton?, b: Boolean) {
        Log.e("OnSwitchClick", "init: autoRefresh $b")
        autoRefreshEnabled = b
        if (autoRefreshEnabled && (rootView.autoStartSwitch.isPressed || forceRefresh)) {
            if (userModel!!.userId.trim().isNotEmpty()) {
                if (!LiveAnalyticsActivity.showPlansDialog(requireActivity())) {
                    // The if-expression only produces a log string; its real effect is starting or
                    // cancelling the timer.
                    val refTimer1 = if (::refreshTimer.isInitialized) {
                        autoRefreshEnabled = isMarketOpen()
                        if (autoRefreshEnabled)
                            refreshTimer.start()
                        else
                            refreshTimer.cancel()
                        "init: timer started"
                    } else "init: timer not started"
                    Log.e("NifyBank", refTimer1)
                } else {
                    rootView.autoStartSwitch.isChecked = false
                }
                return
            }
        }
        // Any other path ends with the switch off and the timer cancelled; users with an empty
        // userId are also offered a login dialog.
        if (userModel!!.userId.trim().isEmpty()) {
            dialog.showYesNoDialog(
                "Please login to access auto refresh functionality.",
                View.OnClickListener { view -> openLogin(view) },
                View.OnClickListener { view -> dismissDialog(view) },
                "Login"
            )
        }
        rootView.autoStartSwitch.isChecked = false
        if (::refreshTimer.isInitialized)
            refreshTimer.cancel()
    }

    /**
     * NIFTY and BANKNIFTY use one return code; other stocks pass their title as well. The host
     * activity is finished after starting login.
     */
    fun openLogin(view: View) {
        dialog.dismissIfShowing()
        val intent = Intent(requireContext(), LoginActivity::class.java)
        if (stockTitle == "NIFTY" || stockTitle == "BANKNIFTY")
            intent.putExtra("from_screen", LoginActivity.niftyBankChartCode)
        else {
            intent.putExtra("from_screen", LoginActivity.stockAnalysisCurrentPageCode)
            intent.putExtra("StockTitle", stockTitle)
        }
        startActivity(intent)
        requireActivity().finish()
    }

    /**
     * Builds a single series and renumbers x from 0, so skipped zero bars leave no gaps. Example:
     * strikes [100,110,120] with call values [5,0,7] and hideZeroVals true give labels [100,120]
     * and entries (5,0),(7,1). Any flag other than 1 is treated as puts.
     */
    private fun filterChartData(flag:  /*1-calls   2-puts*/Int, hideZeroVals: Boolean) {
        val newStrikePrices = ArrayList<String>()
        val calls = ArrayList<BarEntry>()
        val puts = ArrayList<BarEntry>()
        var xVal = 0

        Log.v(
            "PrepareChart", "X " + strikePrices.size + " e1 " + callEntries.size + " e2 " + putEntries.size
        )

        try {
            if (flag == 1) {
                for (i in strikePrices.indices) {
                    if (hideZeroVals && callEntries[i].`val` == 0f)
                        continue
                    Log.v("PrepareChart", "Calls_ " + callEntries[i].`val` + "   xVal " + strikePrices[i])
                    newStrikePrices.add(strikePrices[i])
                    val xvalue = callEntries[i].`val`
                    // This BarEntry constructor takes the value first and the x index second.
                    val callsOi = BarEntry(xvalue,xVal)
                    calls.add(callsOi)
                    xVal++
                }
            }
            else{
                for (i in strikePrices.indices) {
                    if(hideZeroVals && putEntries[i].`val` == 0f)
                        continue
                    Log.v("PrepareChart", "Puts_ " + putEntries[i].`val`+ "   xVal " + strikePrices[i])
                    newStrikePrices.add(strikePrices[i])
                    val xvalue = putEntries[i].`val`
                    val putsOi = BarEntry(xvalue,xVal)
                    puts.add(putsOi)
                    xVal++

                }

            }

        } catch(exc: Exception) {
            MyFirebaseAnalytics(act).trackScreen(
                "loadFilteredChart: " + exc.localizedMessage, StocksOiFragment::class.java
            )
            Log.e("PrepareChart", "loadFilteredChart: " + exc.localizedMessage)
        }

        drawChart(newStrikePrices, calls, puts, flag)
    }

    /**
     * With result 1, each item's string fields are parsed to floats, using calls_oi/puts_oi when
     * flagOI is 1 and calls_change_oi/puts_change_oi otherwise. For example,
     * {"strike_price":"100","calls_oi":"2500",…} at index 0 gives BarEntry(2500f, 0). A missing
     * key or a non-numeric value falls to the catch and shows the server-error view.
     */
    private fun parseStocksOi(data: String) {
        rootView.progressBar.visibility = View.GONE
        try {
            val mainObj = JSONObject(data)
            var item: JSONObject
            val result = mainObj.getInt("result")
            if (result == 1) {
                val resultData = mainObj.getJSONArray("resultData")
                val e1 = ArrayList<BarEntry>()
                val e2 = ArrayList<BarEntry>()
                val x = ArrayList<String>()
                for (i in 0 until resultData.length()) {
                    item = resultData.getJSONObject(i)
                    val entry1 = BarEntry(item.getString(if (flagOI == 1) "calls_oi" else "calls_change_oi").toFloat(), i)
                    e1.add(entry1)
                    val entry2 = BarEntry(item.getString(if (flagOI == 1) "puts_oi" else "puts_change_oi").toFloat(), i)
                    e2.add(entry2)
                    val strPrice = item.getString("strike_price")
                    x.add(strPrice)
                }
                callEntries = e1
                putEntries = e2
                strikePrices = x
                // Both fields point to the same list until drawChart replaces
                // filteredStrikePrices.
                filteredStrikePrices = x
                // When paused, the data is stored but not shown; the next onResume fetches again
                // anyway.
                if (resumed) {
                    rootView.llNiftyOiData.visibility = View.VISIBLE
                    errorView.hide()
                    selectMenuItem(selectedItem ?: allOiItem)
                }
            } else {
                rootView.llNiftyOiData.visibility = View.GONE
                errorView.showNoDataWithListener(retryListener)
            }
        } catch(exception: Exception) {
            // Parse errors are logged and the error view is shown with a retry.
            Log.d("Exception_json_detail", "" + exception)
            rootView.llNiftyOiData.visibility = View.GONE
            errorView.showServerErrorWithListener(retryListener)
        }
    }

    /**
     * allOi draws both series with flag 0, and unchecks and disables the change toggle. callsOi
     * and putsOi enable the toggle and filter by its checked state. changeOi flips its own check
     * and refilters, as calls when calls is checked and otherwise as puts. A null item or unknown
     * id does nothing.
     */
    private fun selectMenuItem(item: MenuItem?) {

        rootView.chartStrikeOi.setTouchEnabled(false)

        when(item?.itemId) {
            R.id.allOi -> {
                selectedItem = allOiItem
                changeOiItem?.isChecked = false
                changeOiItem?.isEnabled = false
                item?.setChecked(true)
                drawChart(strikePrices, callEntries, putEntries, 0)
            }
            R.id.callsOi -> {
                selectedItem = callsOiItem
                changeOiItem?.isEnabled = true
                item?.setChecked(true)
                filterChartData(1, changeOiItem?.isChecked ?: false)
            }
            R.id.putsOi -> {
                selectedItem = putsOiItem
                changeOiItem?.isEnabled = true
                item?.setChecked(true)
                filterChartData(2, changeOiItem?.isChecked ?: false)
            }
            R.id.changeOi -> {
                item?.setChecked(!(changeOiItem?.isChecked ?: false))
                val flag = if (callsOiItem?.isChecked == true) 1 else 2
                filterChartData(flag, changeOiItem?.isChecked ?: false)
            }
            else -> {
            }
        }
    }

    /**
     * Returning true marks the click as handled.
     */
    val menuClickListener = PopupMenu.OnMenuItemClickListener { item ->
        selectMenuItem(item)
        true
    }

    fun dismissDialog(view: View) {
        dialog.dismissIfShowing()
    }

    fun retryFetch(view: View) {
        fetchStocksOi()
    }

    /**
     * Clears only when the chart already has data, and then turns touch back on.
     */
    private fun clearChart() {
        try {

            if (rootView.chartStrikeOi.getData() != null) {
                rootView.chartStrikeOi.getData().clearValues()
                rootView.chartStrikeOi.clear()
                rootView.chartStrikeOi.invalidate()
                rootView.chartStrikeOi.setTouchEnabled(true)
            }


        } catch(exc: java.lang.Exception) {
            Log.d("ExcReset", "" + exc)
        }

    }
    /**
     * A flag of 0 draws calls and puts, 1 calls only and 2 puts only. filteredStrikePrices is
     * replaced first so that later logging and the marker label the bars just drawn.
     */
    private fun drawChart(
        newStrikePrices: ArrayList<String>,
        calls: ArrayList<BarEntry>,
        puts: ArrayList<BarEntry>,
        flag: Int
    ) {
        try {
            clearChart()
            filteredStrikePrices = newStrikePrices
            for (i in filteredStrikePrices.indices) {
                if (flag == 1  && calls.size<i)
                    Log.v(
                        "PrepareChart", "Setup_  " + "call " + calls[i].getVal() + "  " + filteredStrikePrices[i]
                    )
                if (flag == 2 && puts.size<i)
                    Log.v(
                        "PrepareChart", "Setup_  " + "puts " + puts[i].getVal() + "  " + filteredStrikePrices[i]
                    )
            }
            val bardataSets = buildDataSets(calls, puts, flag)
            val data = BarData(newStrikePrices, bardataSets)
            // If buildDataSets returns no sets (a flag outside 0–2), this index throws; the catch
            // logs it and the chart stays cleared.
            val set = data.getDataSets()[0] as BarDataSet

            if (flag == 1) {
                Log.v("PrepareChart", "Setup_  call " + set.getEntryCount() + "  " + set.getEntryForXIndex(0))

            }
            if (flag == 2) Log.v(
                "PrepareChart", "Setup_  " + "puts " + set.getEntryCount() + "  " + set.getEntryForXIndex(
                    0
                )
            ) 
            rootView.chartStrikeOi.getAxisRight().setEnabled(false)

            // Dont start on zero to visualize the difference
            if (flagOI != 1) {
                rootView.chartStrikeOi.getAxisLeft().setStartAtZero(false)
                rootView.chartStrikeOi.getAxisRight().setStartAtZero(false)
            }
            
            val wede = rootView.chartStrikeOi

            // The marker gets the same flag so it can tell which series a touched bar belongs to.
            val customMarkerView = CustomMarkerView(act, R.layout.graph_toast, flag)

            wede.setMarkerView(customMarkerView)

            wede.setData(data)
            wede.getLegend().setEnabled(false)
            // Axis labels are plain Float.toString output, for example 2500.0.
            wede.getAxisLeft().setValueFormatter { value -> formatValue(value) }
            wede.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM)
            wede.setDescription("")

            wede.animateY(2000)
            wede.invalidate()
            rootView.chartStrikeOi.setTouchEnabled(true)


        } catch(exc: java.lang.Exception) {
            Log.d("Exc_chart_oi_stock", "" + exc)
        }


    }

    private fun formatValue(value: Float): String {
        return value.toString()
    }

    /**
     * Calls are added before puts, so with flag 0 data set index 0 is calls, and the marker relies
     * on that order.
     */
    private fun buildDataSets(
        callEntries: ArrayList<BarEntry>,
        putEntries: ArrayList<BarEntry>,
        flag: Int
    ): ArrayList<BarDataSet> {
        val dataSets = ArrayList<BarDataSet>()

        // The legend labels say OI even in change mode; the legend is disabled in drawChart
        // anyway.
        if (flag == 0 || flag == 1) {
            val chartDataSet = BarDataSet(callEntries, "Calls OI")
            chartDataSet.setColor(
                ContextCompat.getColor(
                    act, R.color.cantext)
            )
            chartDataSet.setDrawValues(false)
            dataSets.add(chartDataSet)
        }

        if (flag == 0 || flag == 2) {
            val chartDataSet = BarDataSet(putEntries, "Puts OI")
            chartDataSet.setColor(
                ContextCompat.getColor(
                    act, R.color.confuture)
            )
            chartDataSet.setDrawValues(false)
            dataSets.add(chartDataSet)
        }

        for (i in filteredStrikePrices.indices) {

            if (flag == 1) Log.v(
                "PrepareChart", "Setup2_  " + "call " + callEntries[i].getVal() + "  " + filteredStrikePrices[i]
            )
            if (flag == 2) Log.v(
                "PrepareChart", "Setup2_  " + "puts " + putEntries[i].getVal() + "  " + filteredStrikePrices[i]
            )
        }

        Log.v(
            "PrepareChart", "Final " + flag + " E1 " + callEntries.size + " E2 " + putEntries.size
        )

        return dataSets
    }

    /**
     * Arguments are reread on each resume and a new fetch starts each time, which also refreshes
     * the labels for the current flagOI.
     */
    override fun onResume() {
        super.onResume()
        resumed = true
        stockTitle = requireArguments().getString("StockTitle")
        flagOI = requireArguments().getInt("FlagOI")
        updateLabels()
        fetchStocksOi()
        MyFirebaseAnalytics(act).trackScreen(
            "Stock OI ($stockTitle)", StocksOiFragment::class.java
        )

    }

    override fun onDestroy() {
        // Disposing first stops pending callbacks from reaching the view while the fragment is
        // being destroyed.
        disposables.clear()
        refreshTimer.cancel()
        super.onDestroy()
    }

    override fun onPause() {
        resumed = false
        super.onPause()
    }

    /**
     * The menu opens only after a parse has produced strike prices.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.llChart) {
            if (strikePrices.isNotEmpty())
                popupMenu?.show()
        }
    }

    /**
     * Inner class so that it can read the fragment's act and filteredStrikePrices.
     */
    inner class CustomMarkerView(
        context: Context,
        layoutResource: Int,
        chartMode: Int
    ) : MarkerView(context, layoutResource) {
        var xIndexPos: Int = 0
        private val contentText: TextView = findViewById(R.id.tvText)
        private val chartMode = chartMode

        /**
         * If the space to the right of the point (screen width minus posX minus marker width) is
         * smaller than the marker width, the marker moves one width left. Example: screen 1080,
         * posX 900, width 200 gives -20, so pX becomes 700. The canvas is translated, the view is
         * drawn, and it is translated back by the negatives.
         */
        override fun draw(canvas: Canvas, posX: Float, posY: Float) {
            val display: Display = (act.getSystemService(AppCompatActivity.WINDOW_SERVICE) as WindowManager).getDefaultDisplay()
            val point = Point()
            display.getSize(point)

            // Shift the marker to the left of the touch point when it would run past the screen edge
            var pX = posX
            val px = point.x - pX - width
            if (px < width) {
                pX = pX - width
            }
            canvas.translate(pX / 1, posY / 2)
            // Calls the single-argument View.draw, which draws the marker layout itself rather
            // than recursing.
            draw(canvas)
            val getX = -pX
            val getY = -posY
            canvas.translate((getX / 1), (getY / 2))

            Log.d("StocksOiFragment", "draw: posx=> $getX || posy=> $getY")
        }

        /**
         * Markers for bars with index below 40 are centered on the point; later bars sit fully to
         * its left.
         */
        override fun getXOffset(): Int {
            Log.e("StocksOiFragment", "getXOffset: xIndexPos=>$xIndexPos")
            return  -(if (xIndexPos<40) (width / 2) else width/1)
        }

        override fun getYOffset(): Int {
            // Raises the marker by its full height so that it sits above the point.
            return -height/1
        }

        /**
         * With chartMode 0 the data set index decides calls or puts, following buildDataSets'
         * order; mode 1 is always calls and any other mode puts. An index outside
         * filteredStrikePrices shows an empty strike.
         */
        override fun refreshContent(e: Entry, dataSetIndex: Int) {
            Log.e("StocksOiFragment", "refreshContent: index=> " + e.getXIndex())
            Log.e("StocksOiFragment", "refreshContent: e=> $e")
            Log.e("StocksOiFragment", "refreshContent: dataSetIndex=> $dataSetIndex")
            xIndexPos = e.getXIndex()

            val value = e.getVal()

            try {
                val spValue = runCatching {
                    // A label is shown only when the index is below size; otherwise the strike
                    // prints as empty.
                    if (filteredStrikePrices.size > 0 && filteredStrikePrices.size > e.getXIndex()) {
                        filteredStrikePrices[e.getXIndex()]
                    } else {
                        ""
                    }
                }.getOrDefault("")
                val isCalls =
                    if (chartMode == 0) dataSetIndex == 0 else chartMode == 1

                var colorOfData =
                    "<font color=\"#0000FF\">Calls OI : $value</font>"
                if (!isCalls)
                    colorOfData = "<font color=\"#FF0000\">Puts OI : $value</font>"

                val msg = "Strike Price: $spValue<br />$colorOfData"
                contentText.setHtmlText(msg)

                Log.e("TvContent", "msg: $msg")
                Log.e("TvContent", "value: $spValue")
            } catch(exc: java.lang.Exception) {
                Log.d("RefreshContentIndex", "" + exc)
            }


        }
    }

    companion object {
        /**
         * onResume reads both arguments back; StockTitle, stored with putSerializable, is read
         * with getString.
         */
        fun newInstance(stockTitle: String, flagOI: Int): Fragment {
            val fragment = StocksOiFragment()
            val args = Bundle()
            args.putSerializable("StockTitle", stockTitle)
            args.putInt("FlagOI", flagOI)
            fragment.arguments = args
            return fragment
        }
    }
}
