/*
 * Shows a list of stocks returned by a live screener endpoint, filtered by the options the user
 * picked in AdvScreenerFilterActivity. Filter choices are read from the shared
 * AdvScreenerFilterActivity.filterModel by buildFilterParams, sent as query parameters by
 * fetchScreenerList or fetchFilteredList, and the JSON reply goes through parseResponse into
 * resultList, which backs the adapter. parseResponse also copies resultList into cachedResults and
 * tempResults, which manual refresh and search use to restore the list. A 30 second CountDownTimer
 * gates the refresh menu item, and a coroutine started by startRepeatingJob refetches in the
 * background with fromFilter set so the visible list is not reset. The lifecycle flags isStarted,
 * isRefresh and fromFilter decide whether a response may touch the progress bar, error view and
 * adapter.
 */
package `in`.valririx.activities

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.androidnetworking.error.ANError
import com.google.gson.Gson
import com.orhanobut.dialogplus.DialogPlus
import `in`.valririx.MyExceptionHandler
import `in`.valririx.R
import `in`.valririx.adapter.AdvScreenerListAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.extension_funcs.getCallerLocation
import `in`.valririx.fcm_package.MyFirebaseAppIndexing
import `in`.valririx.model.LiveMarketData
import `in`.valririx.model.LiveMarketScannerDataModel
import `in`.valririx.model.ScreenerFilterNewModel
import `in`.valririx.repositories.FastNetworkingCalls
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.AdClass
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.Constants
import `in`.valririx.utils.GetSetSharedPrefs
import `in`.valririx.utils.GuideSetSharedPrefs
import `in`.valririx.utils.InternetErrorOrNoData
import `in`.valririx.utils.MyUtils
import `in`.valririx.utils.SetUpToolbar
import io.reactivex.disposables.CompositeDisposable
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter
import kotlinx.android.synthetic.main.activity_adv_screener_new_list.*
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONObject
import smartdevelop.ir.eram.showcaseviewlib.GuideView
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType
import java.util.Locale
import kotlin.coroutines.CoroutineContext

/**
 * Activity that is also a CoroutineScope, so coroutines launched on it run on the main thread and
 * are cancelled together when job is cancelled in onDestroy.
 */
class AdvScreenerListActivity : AppCompatActivity() , CoroutineScope {

    /**
     * Shared-preferences wrapper, created in onCreate.
     */
    private lateinit var prefs : GetSetSharedPrefs

    /**
     * Separate preferences store that records which guide overlays have already been shown, read
     * and written by showFilterGuide.
     */
    private lateinit var  guidePrefs: GuideSetSharedPrefs

    /**
     * Handle to the background polling loop returned by startRepeatingJob; cancelling it ends the
     * loop at its next delay, which the refresh item and showFullList both do.
     */
    lateinit var myJobToCallApi: Job

    /**
     * Combines the main dispatcher, the activity-wide job and a shared exception handler, so an
     * uncaught failure in a coroutine launched on this scope goes to that handler rather than
     * crashing the app.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job + MyExceptionHandler.exceptionHandler

    private val job: CompletableJob = Job()


    /**
     * Helper that swaps in empty, server-error and internet-error views with a retry listener; it
     * is created in setupRecycler, so that must run before any fetch.
     */
    private lateinit var errorView: InternetErrorOrNoData

    /**
     * Adapter built over resultList; every list change reaches the screen through its setItems.
     */
    private lateinit var adapter : AdvScreenerListAdapter

    /**
     * Collects the network subscriptions from both fetch methods so onDestroy can dispose them all
     * at once; lazy creation means it exists on first use.
     */
    private val compositeDisposable by lazy { CompositeDisposable() }

    /**
     * Filter menu item, assigned in onCreateOptionsMenu; parseResponse sets its icon, so a
     * response must not arrive before the menu is built.
     */
    lateinit var  filterItem: MenuItem
    /**
     * Custom action view of the filter item; clicks on it are forwarded by hand to
     * onOptionsItemSelected.
     */
    var filterActionView: View? = null

    /**
     * Chooses between the plain and the applied filter icon when parseResponse redraws the filter
     * item.
     */
    private var isFilterIconActive = false
    /**
     * Refresh menu item; it alternates with timerItem while the countdown runs.
     */
    lateinit var  refreshItem: MenuItem
    private lateinit var  timerItem: MenuItem
    private lateinit var  sortItem: MenuItem
    private lateinit var itemYoutube: MenuItem

    private lateinit var  userModel: UserModel

    /**
     * Paging state that retryListener, startRepeatingJob and the refresh flow reset to the first
     * page with an empty cursor before each load.
     */
    var pageNumber = "1"
    var cursor = ""

    /**
     * Dialog that the back handler and the home button dismiss first when it is showing; both
     * check isInitialized because it may never have been assigned.
     */
    lateinit var  dialog: DialogPlus

    lateinit var  timerTextNew: TextView

    /**
     * Symbols joined by commas into Constants.screenerSymbols after every successful parse.
     */
    private val symbolHistory = ArrayList<Any>()
    /**
     * Current list shown by the adapter, replaced on each successful parse and refilled from
     * tempResults or cachedResults when search closes or a manual refresh starts.
     */
    private val resultList = ArrayList<LiveMarketData>()
    /**
     * Snapshot of the last parsed list, copied back into resultList when the user taps refresh.
     */
    private val cachedResults = ArrayList<LiveMarketData>()
    /**
     * Snapshot of the last parsed list that showFullList restores after a search narrows the
     * adapter.
     */
    private val tempResults = ArrayList<LiveMarketData>()
    /**
     * When non-empty, sorting, searching and showFullList work on this list instead of resultList;
     * onResume clears it when the filter screen reports filterApplied.
     */
    private val filteredResults = ArrayList<LiveMarketData>()
    private val dataList = ArrayList<Any>()
    private val pendingList = ArrayList<Any>()

    /**
     * True for background loads from the polling loop; parseResponse then updates the lists but
     * leaves the visible views, error view and toasts alone.
     */
    private var fromFilter = false


    /**
     * Becomes true once data exists; until then the filter action view shows a "please wait" toast
     * instead of opening the filter screen.
     */
    private var isData = false


    /**
     * Lets the polling loop skip a fetch on its first pass; 0 means "skip once", and the refresh
     * item resets it to 0 when restarting the loop.
     */
    private var refreshCounter = 0

    private lateinit var  searchItem: MenuItem

    /**
     * Marks a load as a refresh, which suppresses the progress bar, the results toast and the
     * error view in parseResponse and fetchScreenerList.
     */
    var isRefresh = false

    // Set once the 30 second wait between manual refreshes has passed
    var canRefresh = false

    /**
     * 30 second countdown that hides the refresh item while it runs and sets canRefresh when it
     * finishes; it is built in onCreate and started from the menu code.
     */
    lateinit var  timerCounter: CountDownTimer

    /**
     * True between onStart and onStop; parseResponse and hideProgressWheel touch views only while
     * it is set.
     */
    private var isStarted = false

    companion object {
        private val constant1 = 1
        private val constant2 = 2
        private val constant3 = 3
        private val constant4 = 4
        private val constant5 = 5
        private val constant6 = 6
        private val constant7 = 7
        private val constant13 = 13
        private val constant50 = 50
        private val constant51 = 51
        private val constant52 = 52
        private val constant23 = 23
        private val constant8 = 8
        private val constant9 = 9
        private val constant10 = 10
        private val constant11 = 11
        private val constant15 = 15
        private val constant16 = 16
        private val constant17 = 17
        private val constant18 = 18
        private val constant19 = 19
        private val constant20 = 20
        private val constant21 = 21
        private val constant22 = 22
        private val constant24 = 24
        private val constant25 = 25
        private val constant26 = 26
        private val constant27 = 27
        private val constant28 = 28
        private val constant29 = 29
        private val constant30 = 30
        private val constant31 = 31
        private val constant32 = 32
        private val constant33 = 33
        private val constant34 = 34
        private val constant205 = 205
        private val constant206 = 206
        private val constant35 = 35
        private val constant36 = 36
        private val constant370 = 370
        private val constant371 = 371
        private val constant372 = 372
        private val constant373 = 373
        private val constant374 = 374
        private val constant375 = 375
    }

    /**
     * Clears every filter flag and selection held in the global Constants object so the filter
     * screen opens with nothing selected; called from onDestroy and when the back key closes the
     * search bar.
     */
    private fun resetFilterConstants() {


        Constants.isGainer = false
        Constants.isLosser = false
        Constants.btnSetIndustry = false
        Constants.btnSetAbove = false
        Constants.btnSetYesAbove = false
        Constants.btnSetVwapBelow = false
        Constants.btnSetYesBelow = false
        Constants.btnSetBelow = false
        Constants.btnSetNr7Day = false
        Constants.btnSetNr7YesDay = false
        Constants.btnSetGapUp = false
        Constants.btnSetGapDown = false
        Constants.btnSetGapUpYes = false
        Constants.btnSetGapDownYes = false
        Constants.btnSetOpenHigh = false
        Constants.btnSetOpenLow = false
        Constants.btnSetOpenHighYes = false
        Constants.btnSetOpenLowYes = false
        Constants.btnSet20dayRange = false
        Constants.btnSet50dayRange = false
        Constants.btnSet200dayRange = false
        Constants.btnSet52weekHighRange = false
        Constants.btnSet20dayDown = false
        Constants.btnSet50dayDown = false
        Constants.btnSet200dayDown = false
        Constants.btnSet52weekLowRange = false
        Constants.btnSetHigherHigh = false
        Constants.btnSetLowerLow = false
        Constants.btnSetInsideDay = false
        Constants.btnSetOutsideDay = false
        Constants.btnSetPrice1To100 = false
        Constants.btnSetPrice100To500 = false
        Constants.btnSetPrice500To1000 = false
        Constants.btnSetPrice1000To2000 = false
        Constants.btnSetPrice2000Above = false
        Constants.btnSetHighestVolTodayDay = false
        Constants.btnSetbullishToday = false
        Constants.btnSetbearishToday = false
        Constants.btnSetnuetralToday = false
        Constants.btnSetbuttonSetAbove = false
        Constants.btnSetbuttonSetBelow = false
        Constants.btnSetneutralYes = false
        Constants.btnSetbearishYes = false
        Constants.btnSetbullishYes = false
        Constants.btnSetLtpAboveMaxPain = false
        Constants.btnSetLtpBelowMaxPain = false
        Constants.btnSetAbove20SMA = false
        Constants.btnSetBelow20SMA = false
        Constants.btnSetAbove50SMA = false
        Constants.btnSetBelow50SMA = false
        Constants.btnSetAbove200SMA = false
        Constants.btnSetBelow200SMA = false
        Constants.btnSetAbove20DaySmaYesterday = false
        Constants.btnSetAbove50DaySmaYesterday = false
        Constants.btnSetAbove200DaySmaYesterday = false
        Constants.btnSetBelow20DaySmaYesterday = false
        Constants.btnSetBelow50DaySmaYesterday = false
        Constants.btnSetBelow200DaySmaYesterday = false
        Constants.btnSetNifty50 = false
        Constants.btnSetFnoStocks = false
        Constants.btnSetWaStrLis = false
        Constants.btnSetScrStrGroup = false
        // Group selection goes back to position 0 with the "Select" status and an empty list, and
        // the string ids and the symbol list are emptied further down.
        Constants.btnSetScreenerGroupSpinnerPosition = 0
        Constants.screenerGroupList.clear()
        Constants.btnSetScreenerGroupSpinnerStatus = "Select"
        Constants.btnSetOptMarketCapThou = false
        Constants.btnSetOptMarketCapThouTo5000 = false
        Constants.btnSetOptMarketCap5000To20000 = false
        Constants.btnSetOptMarketCap20000To50000 = false
        Constants.btnSetOptMarketCapAbove = false
        Constants.btnSetStockPEbelow5 = false
        Constants.btnSetStockPE5To10 = false
        Constants.btnSetStockPE10To20 = false
        Constants.btnSetStockPE20To50 = false
        Constants.btnSetStockPE50To100 = false
        Constants.btnSetStockPEAbove100 = false
        Constants.btnSetDividendYieldbelow1Per = false
        Constants.btnSetDividendYield1To2Per = false
        Constants.btnSetDividendYield2To5Per = false
        Constants.btnSetDividendYieldAbove5 = false
        Constants.btnSetRoceBelow5 = false
        Constants.btnSetRoce5To10 = false
        Constants.btnSetRoce10To20 = false
        Constants.btnSetRoce20To50 = false
        Constants.btnSetRoce50To70 = false
        Constants.btnSetRoce70To100 = false
        Constants.btnSetRoeBelow0 = false
        Constants.btnSetRoe0To10 = false
        Constants.btnSetRoe10To20 = false
        Constants.btnSetRoe20To50 = false
        Constants.btnSetRoeAbove50 = false
        Constants.btnSetSaleGroBelow0 = false
        Constants.btnSetSaleGro0To5 = false
        Constants.btnSetSaleGro5To10 = false
        Constants.btnSetSaleGro10To15 = false
        Constants.btnSetSaleGro15To20 = false
        Constants.btnSetSaleGroAbove20 = false
        Constants.btnSetPiotroskiScore0To2 = false
        Constants.btnSetPiotroskiScore3To7 = false
        Constants.btnSetPiotroskiScore8To9 = false
        Constants.btnSetFinancial = false
        Constants.btnSetNonFinancial = false
        Constants.btnSetWatchListSpinnerStatus = ""
        Constants.btnSetWatchListId = ""
        Constants.screenerSymbols = ""
        Constants.btnSetScreenerGroupId = ""
        Constants.btnSetCprAbove = false
        Constants.btnSetCprBelow = false
        Constants.btnSetCprInside = false

    }

    /**
     * Ad helper created in onCreate; onResume, onPause and onDestroy forward the lifecycle to it.
     */
    private lateinit var  adClass: AdClass

    /**
     * Result of the last sort choice; showSortedList falls back to resultList when it is empty.
     */
    private var sortedResults = ArrayList<LiveMarketData>()

    /**
     * Parses a screener JSON reply into resultList, refreshes the snapshot lists and, when the
     * screen is visible and the load was not a background one, pushes the list to the adapter. A
     * "result" value other than 1 leaves resultList as it was but still recopies it into
     * cachedResults and tempResults.
     */
    fun parseResponse(strData: String) {

        val resultsArr = ArrayList<Any>()
            // Any parse failure, including a missing "result" key, is logged and the lists stay as
            // they were; a user-started load shows the server-error view.
            try {
                Log.d("LiveAnalysisScreenerAct","inserted into pase data")
                val jsonObj = JSONObject(strData)
                // Only a "result" value of 1 replaces the lists; any other value falls through to
                // the snapshot and UI steps with the old contents.
                if (jsonObj.getInt("result") == 1) {

                    // The Log argument is an if-expression, so for a plain load the three lists
                    // are cleared while the message is being built; the next lines then clear them
                    // again for every load.
                    Log.d("LiveAnalysisScreenerAct",
                        if (isRefresh || fromFilter)
                            "arrays not cleared"
                        else {
                            resultList.clear()
                            dataList.clear()
                            pendingList.clear()
                            "arrays cleared"
                        }
                    )
                    // getJSONArray throws if "resultData" is missing, which lands in the catch
                    // block before any list is cleared.
                    val jsonArray = jsonObj.getJSONArray("resultData")

                    pendingList.clear()
                    dataList.clear()

                    resultList.clear()
                    Log.e("LiveAnalysisScreenerAct", "parseDataNew: jsonArray Size => ${jsonArray.length()}")



                    // Gson maps the whole reply onto LiveMarketScannerDataModel and its resultData
                    // list becomes the new resultList, so the rows shown come from this mapping,
                    // not from jsonArray.
                    var obj: Any = Gson().fromJson(strData, LiveMarketScannerDataModel::class.java)
                     resultList.addAll((obj as LiveMarketScannerDataModel).resultData)

                    symbolHistory.addAll(resultsArr.toList())

                    // Publishes the accumulated symbols through a global constant so other screens
                    // can read them.
                    Constants.screenerSymbols = symbolHistory.joinToString(",")

                    Log.e("LiveAnalysisScreenerAct", "parseDataNew: arraySize after jsonArray Size => ${resultList.size}")


                }


                Log.d("LiveAnalysisScreenerAct","arrayModelSize: ${resultList.size}")
                // Both snapshots are overwritten with the same contents: cachedResults feeds
                // manual refresh, tempResults feeds showFullList after a search.
                cachedResults.clear()
                tempResults.clear()


                cachedResults.addAll(resultList)
                tempResults.addAll(resultList)

                Log.d("LiveAnalysisScreenerAct","arrayModelTempForRefreshSize: ${cachedResults.size}")
                // Stores the count globally; it is the size of the list just parsed, before any
                // search or sort.
                Constants.screenerResultCount = resultList.size

                // Any non-empty result enables the filter gate and redraws the filter icon
                // according to isFilterIconActive.
                if (tempResults.size > 0  ) {
                    isData = true
                    filterItem.icon = ContextCompat.getDrawable(this, if (!isFilterIconActive) R.drawable.ic_filter else R.drawable.ic_filter_applied)



                }

                // Views are only touched while the activity is started and the load was not a
                // background poll; otherwise the lists change silently.
                if (isStarted && !fromFilter){
                    if (this.resultList.size>0){

                        recyclerView_screenerList.visibility = View.VISIBLE
                        errorView.hide()
                        adapter.setItems(this.resultList)
                        // A refresh keeps the existing search state and skips the count toast, so
                        // only a user-started load shows "N results".
                        if (!isRefresh){
                            isData = true
                            searchItem.isEnabled = true
                        }
                        // Offers the one-time guide on the filter action view once rows are on
                        // screen.
                        showFilterGuide(filterItem.actionView)
                        if (!isRefresh) {
                            Toast.makeText(applicationContext, adapter.itemCount.toString() + " results", Toast.LENGTH_SHORT).show()
                        }

                    }
                    else{
                        // A successful reply with no rows shows the empty view, whose retry reruns
                        // a plain first-page load.
                        recyclerView_screenerList.visibility = View.GONE
                        errorView.showEmptyListWithListener(retryListener)
                    }
                }
                else{

                    // For background or stopped-state loads, manual refresh is unlocked 10 seconds
                    // later on the main looper, independent of the 30 second countdown.
                    Handler(Looper.getMainLooper()).postDelayed(
                        { canRefresh = true }, 10000
                    )
                }


            }
            catch (e: Exception) {

                // A parse failure shows the server-error view only for a user-started load while
                // the screen is visible; background polls fail quietly.
                if (isStarted && !isRefresh && !fromFilter) {
                    recyclerView_screenerList.visibility = View.GONE
                    errorView.showServerErrorWithListener(retryListener)
                }

                // Logging is wrapped again so that building the message cannot throw out of the
                // handler.
                try {
                    Log.d("Exception_json_detail", "$e")
                    Log.d("LiveAnalysisScreenerAct","exception 1: ${e.localizedMessage}")
                }catch (ex: Exception){

                    Log.d("ParseNseBreakout","$ex")
                    Log.d("LiveAnalysisScreenerAct","exception 2: ${ex.localizedMessage}")
                }


            }



    }


   /**
    * Retry action used by every error and empty view: resets paging and both background flags,
    * then runs a full load with the progress bar.
    */
   var retryListener = View.OnClickListener {
       pageNumber = "1"
       cursor = ""
       isRefresh = false
       fromFilter = false
       fetchScreenerList()
       Log.d("ApiCalled", "from refresh")
   }

    /**
     * Starts a main-thread loop that refetches the screener every timeInterval milliseconds and
     * returns its Job so the caller can cancel it. With 30_000, the first pass only sets
     * refreshCounter to 1, so fetches happen at about 30 s, 60 s and so on after the start.
     */
    private fun startRepeatingJob(timeInterval: Long): Job {

        return CoroutineScope(Dispatchers.Main).launch {
            // NonCancellable.isActive is always true, so the loop ends only when the activity's
            // own job is cancelled in onDestroy. This coroutine runs in its own scope on
            // Dispatchers.Main, so that isActive check is the only thing that stops it.
            while (NonCancellable.isActive && this@AdvScreenerListActivity.isActive) {



                // Later passes load as background polls: fromFilter true hides progress and error
                // views, and cachedResults is emptied until parseResponse refills it.
                if (refreshCounter != 0) {
                    fromFilter = true
                    isRefresh = false
                    pageNumber = "1"
                    cursor = ""
                    cachedResults.clear()
                    fetchScreenerList()

                }else {
                    // The first pass skips fetching because the caller has just started a load of
                    // its own.
                    refreshCounter = 1
                }

                // delay suspends and is where cancellation of the returned Job takes effect.
                delay(timeInterval)


            }
        }
    }

    /**
     * Wires the search bar so every edit filters the list live and the keyboard's search action
     * filters and closes the keyboard.
     */
    private fun setupSearchView() {
        edit_search_bar.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // An edit that leaves only spaces is trimmed to empty and brings back the full list
            // through applySearch.
            override fun afterTextChanged(s: Editable) {
                applySearch(s.toString().trim())
            }
        })

        // The action handler decides whether the editor event is consumed.
        edit_search_bar.setOnEditorActionListener { v, actionId, event -> handleEditorAction(v, actionId, event) }
    }

    /**
     * Consumes only the IME search action, returning true so the default editor handling does not
     * run; any other action returns false and is handled normally.
     */
    fun handleEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean =
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            applySearch(edit_search_bar.text.toString().trim())
            hideKeyboard()
            true
        } else false


    /**
     * Makes onCreateOptionsMenu start the first load only once, since invalidateOptionsMenu in
     * onResume rebuilds the menu later.
     */
    private var firstLoad = true

    /**
     * Sets up views, helpers, the refresh countdown and the back behaviour; the first data load
     * starts later from onCreateOptionsMenu, once the menu items that parseResponse touches exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_adv_screener_new_list)

        SetUpToolbar.setUpToolbarWithTitle(this, getString(R.string.title_advanced_screener), true)

        // Must run before any fetch because it creates adapter and errorView.
        setupRecycler()

        // Gives myJobToCallApi a plain job so it is initialized before the refresh item cancels
        // it; polling starts only when startRepeatingJob replaces it.
        myJobToCallApi = Job()

        setupSearchView()

        // Clears the flag left by an earlier visit so onResume does not treat a stale filter
        // result as new.
        AdvScreenerFilterActivity.resultSaved = false


        adClass = AdClass(this)
        adClass.showAd()

        prefs = GetSetSharedPrefs(this)

        guidePrefs = GuideSetSharedPrefs(this)


        // The loaded user supplies the token sent with every screener request.
        userModel = UserDetails(this).loadUser()



        try {
            // onCreate runs on the main thread, so this block runs at once and timerCounter is set
            // before onCreateOptionsMenu calls start on it.
            runOnUiThread {
                // Counts down 30 seconds in 1 second steps; each tick swaps the refresh item for
                // the timer item showing the seconds left.
                timerCounter = object : CountDownTimer(30_000, 1_000) {
                    override fun onTick(millisUntilFinished: Long) {
                        timerItem.isVisible = true
                        refreshItem.isVisible = false

                        // Whole seconds left, e.g. 29_400 ms gives "29".
                        val remainingSeconds = (millisUntilFinished / 1000).toString()
                        Log.d("TechnicalScreener", "onTick: $remainingSeconds")

                        val htmlText = "<font color='#ffffff'>$remainingSeconds</font>"
                        // The flags overload of Html.fromHtml exists from API 24, so older devices
                        // keep the previous timer text.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            timerTextNew.text = Html.fromHtml(htmlText, 1)
                        }
                    }

                    // When the countdown ends, manual refresh is allowed again and the refresh
                    // item comes back unless the filter screen reported filterApplied.
                    override fun onFinish() {
                        Log.d("TechnicalScreener", "onFinish: completed")
                        timerItem.isVisible = false
                        refreshItem.isVisible = true
                        canRefresh = true
                        refreshItem.isVisible = !AdvScreenerFilterActivity.filterApplied
                    }
                }
            }

        }
        catch (ex: Throwable){
            Log.e("LiveAnalysisScreenerAct", "onCreate: exception=> ${ex.localizedMessage}")
        }

        //region for firebase app indexing...
        MyFirebaseAppIndexing(this).indexPage("Stock Screener",
            "advanced-stock-screener")
        //endregion

        onBackPressedDispatcher.addCallback(object: OnBackPressedCallback(true){
            // Back first closes an open search, restoring the full list and clearing the global
            // filter flags; then it dismisses an open dialog; only then does it finish the
            // activity.
            override fun handleOnBackPressed() {
                if (edit_search_bar.visibility==View.VISIBLE) {
                    closeSearch()
                    showFullList()
                    resetFilterConstants()
                }
                else if (::dialog.isInitialized && dialog.isShowing) {
                    dialog.dismiss()
                } else {
                    finish()
                }
            }
        })
    }

    /**
     * Applies a result saved by the filter screen when returning to this one, and forwards the
     * lifecycle to analytics and the ad helper.
     */
    override fun onResume() {
        super.onResume()

        // resultSaved is set outside this class by the filter screen; the menu is rebuilt so its
        // icons and timer match the new state.
        if (AdvScreenerFilterActivity.resultSaved) {
            invalidateOptionsMenu()
            isRefresh = false
            // With filterApplied set, filtered rows are dropped and the last full list is shown;
            // otherwise the list is fetched again with the new filter parameters.
            if (AdvScreenerFilterActivity.filterApplied) {
                filteredResults.clear()
                showFullList()
            } else {
                fetchFilteredList(true)
            }
        }

        MyFirebaseAnalytics(this).trackScreen("Advanced Screener Listing",
            AdvScreenerListActivity::class.java)

        adClass.resumeAd()



    }

    /**
     * Opens the window in which responses may update views.
     */
    override fun onStart() {
        super.onStart()
        isStarted = true
    }

    /**
     * Clears the flag before the base stop so responses arriving from now on do not touch views.
     */
    override fun onStop() {
        isStarted = false
        super.onStop()
    }

    /**
     * Stops ads, the polling loop, the countdown and pending requests, then clears the shared
     * filter state so the next visit starts without filters.
     */
    override fun onDestroy() {
        adClass.destroyAd()
        job.cancel()
        if (::timerCounter.isInitialized) timerCounter.cancel()
      // Disposing drops pending request callbacks so they cannot reach views after destruction.
      compositeDisposable.dispose()


       // The global constants and the shared filter model outlive the activity, so both are reset
       // here.
       resetFilterConstants()
        AdvScreenerFilterActivity.filterModel = ScreenerFilterNewModel()

        super.onDestroy()
    }

    /**
     * Inflates the menu, keeps references to its items, starts the first load and sets icons,
     * timer and item visibility from the filter screen's last result.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menuInflater.inflate(R.menu.menu_screener_list, menu)
        searchItem = menu.findItem(R.id.itemSearch)
        searchItem.isVisible =!isRefresh
        filterItem = menu.findItem(R.id.itemFilter)

        refreshItem = menu.findItem(R.id.itemRefresh)
        timerItem = menu.findItem(R.id.timerTxt)
        sortItem = menu.findItem(R.id.itemSort)
        itemYoutube = menu.findItem(R.id.itemYoutube)
        itemYoutube.isVisible = true
        // Requires the timer item's action view to contain tv_timer; the !! throws if it does not.
        timerTextNew = timerItem.actionView?.findViewById<TextView>(R.id.tv_timer)!!
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            refreshItem.iconTintList =
                ContextCompat.getColorStateList(this, R.color.colorWhite)
        }
        sortItem.isVisible = false
        // The first load runs here because parseResponse needs filterItem and searchItem, which
        // exist only after inflation.
        if (firstLoad) {
            Log.d("ApiCalled","from hit api")
            fetchScreenerList()
            firstLoad = false
        }

        // Custom toggle for Filter
        filterActionView = filterItem.actionView
        // A custom action view does not trigger onOptionsItemSelected by itself, so its click is
        // forwarded manually once data exists.
        filterActionView?.setOnClickListener {
            if (isData) {
                onOptionsItemSelected(filterItem)
            } else {
                Toast.makeText(this, "Please wait while we are fetching data to apply filter.", Toast.LENGTH_SHORT).show()
            }
        }

        // Search and filter items end up visible on every menu build.
        searchItem.isVisible =true
        filterItem.isVisible =true
        // Every menu build locks manual refresh until the countdown finishes or the 10 second post
        // in parseResponse fires.
        canRefresh = false

        // True only when returning from the filter screen with a saved result; otherwise the else
        // branch sets plain icons and data gating.
        if (AdvScreenerFilterActivity.resultSaved) {
            Log.e("TechnicalScreener", "onCreateOptionsMenu: Filter Image set 1")
            filterItem.icon = ContextCompat.getDrawable(this, R.drawable.ic_filter_applied)

            AdvancedScreenerActivity.showMarketing = false


         // Starts the 30 second lock on each rebuild after a saved filter result; the
         // filterApplied branch below cancels it again.
         timerCounter.start()


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                refreshItem.iconTintList =
                    ContextCompat.getColorStateList(this, R.color.colorWhite)
            }
            isData = true
            searchItem.isEnabled = true

            // The timer item is shown only while a filter is active.
            timerItem.isVisible = !AdvScreenerFilterActivity.filterApplied

            // filterApplied set means the plain icon, no countdown and no refresh item; the flag
            // is reset so the next rebuild takes the other branch.
            if (AdvScreenerFilterActivity.filterApplied) {
                Log.e("TechnicalScreener", "onCreateOptionsMenu: Filter Image set 2")
                isFilterIconActive = false
                filterItem.icon = ContextCompat.getDrawable(this, R.drawable.ic_filter)
                AdvScreenerFilterActivity.filterApplied = false
                timerCounter.cancel()
                refreshItem.isVisible = false
            } else {
                Log.e("TechnicalScreener", "onCreateOptionsMenu: Filter Image set 3")
                isFilterIconActive = true
                refreshItem.isVisible = true
                filterItem.icon =
                    ContextCompat.getDrawable(this, R.drawable.ic_filter_applied)
            }
        } else {
            // No saved filter: plain icon, and search and filter access are enabled only when this
            // is not a refresh.
            Log.e("TechnicalScreener", "onCreateOptionsMenu: Filter Image set 4")
            filterItem.icon = ContextCompat.getDrawable(this, R.drawable.ic_filter)

            val b = !isRefresh
            isData = b
            searchItem.isEnabled = b
        }
        // Sort entries get fixed titles, and the range sort is hidden.
        val gainersItem = menu.findItem(R.id.action_sort_gainers)
        gainersItem.title = "Gainers"

        val losersItem = menu.findItem(R.id.action_sort_losers)
        losersItem.title = "Losers"

        val originalItem = menu.findItem(R.id.action_sort_original)
        originalItem.title = "All"

        val rangeItem = menu.findItem(R.id.action_sort_range)
        rangeItem.isVisible = false
        return true
    }

    /**
     * Handles the toolbar actions: search, home, timed refresh, the filter screen, the three sort
     * choices and the video link; every case falls through to the base implementation.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.itemSearch -> {

                openSearch()

            }
        android.R.id.home -> {
                if (this::dialog.isInitialized && dialog.isShowing) {
                dialog.dismiss()
            } else {
                onBackPressed()
            }
        }
            // Manual refresh is accepted only after the countdown or the 10 second post sets
            // canRefresh; otherwise a toast explains the 30 second wait.
            R.id.itemRefresh -> {
                if (canRefresh) {
                clearPendingState()
                timerCounter.start()

                canRefresh = false
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    refreshItem.iconTintList =
                        ContextCompat.getColorStateList(this, R.color.colorWhite)
                }
                // Puts the last parsed list back before reloading, so a search or sort in progress
                // does not carry over.
                resultList.clear()
                resultList.addAll(cachedResults)
               // Replaces the polling loop with a fresh 30 second one; refreshCounter 0 makes its
               // first pass skip, because fetchFilteredList below loads right away.
               myJobToCallApi.cancel()
                refreshCounter = 0
                myJobToCallApi = startRepeatingJob(30_000)
                Log.d("LiveAnalysisScreenerAct", "myJobToCallApi: isActive after restart: ${myJobToCallApi.isActive}")

                    fetchFilteredList(false)

            } else {
                Toast.makeText(
                    this,
                    "You can refresh your applied filters after every 30 seconds.",
                        Toast.LENGTH_SHORT
                ).show()
            }
        }
            R.id.itemFilter -> {

            // An open search is closed first so the full list is back in place before the filter
            // screen opens.
            if(edit_search_bar.visibility== View.VISIBLE){
                closeSearch()
                showFullList()
            }

            // The next load is then treated as a user-started one, so its results reach the
            // screen.
            fromFilter = false
            startActivity(Intent(this, AdvScreenerFilterActivity::class.java))


            }
            // "All" shows filteredResults when any exist, else resultList, in server order.
            R.id.action_sort_original -> {
                item.isChecked = true

                // This assigns a reference, so sortedResults becomes the same list object as the
                // source.
                sortedResults = if (filteredResults.isNotEmpty()) filteredResults else resultList

                showSortedList()

                Toast.makeText(this, "${sortedResults.size} Results", Toast.LENGTH_SHORT).show()
            }

            // Gainers and losers are derived from the same source choice as "All"; the toast
            // counts the derived list.
            R.id.action_sort_gainers -> {
                item.isChecked = true

                sortedResults =
                    getSortedByChange(if (filteredResults.isNotEmpty()) filteredResults else resultList, true)
                showSortedList()
                Toast.makeText(this, "${sortedResults.size} Gainers", Toast.LENGTH_SHORT).show()
            }

            R.id.action_sort_losers -> {
                item.isChecked = true

                sortedResults =
                    getSortedByChange(if (filteredResults.isNotEmpty()) filteredResults else resultList,  false)
                showSortedList()
                Toast.makeText(this, "${sortedResults.size} Losers", Toast.LENGTH_SHORT).show()
            }

            R.id.itemYoutube -> {
                MyUtils.openUrl(this, "https://youtu.be/wa_qwUgBw4k")

            }
        }



        // Returning the base result keeps default handling for items not matched here.
        return super.onOptionsItemSelected(item)
    }


    /**
     * Links the recycler to the adapter over resultList, wrapped in a scale-in animation adapter,
     * and creates the error-view helper.
     */
    private fun setupRecycler() {
        recyclerView_screenerList.layoutManager = LinearLayoutManager(this)
        adapter = AdvScreenerListAdapter(this, resultList)

        val adapterAnimation = ScaleInAnimationAdapter(adapter)
        recyclerView_screenerList.adapter = adapterAnimation
        errorView = InternetErrorOrNoData(this)
    }

    /**
     * Loads the screener with the current filter parameters, first checking connectivity and
     * showing the progress bar for user-started loads; replies go to parseResponse.
     */
    private fun fetchScreenerList() {

        val dialogMsg = DialogMsg(this@AdvScreenerListActivity)

        if (ConnectionDetector.isNetworkAvailable(this)) {



            // Background and refresh loads keep the current list on screen instead of swapping in
            // the progress bar.
            if (!isRefresh && !fromFilter) {
                progressBar_screenerList.visibility = View.VISIBLE
                recyclerView_screenerList.visibility = View.GONE
                errorView.hide()
            }


            // Every value is sent as a string, so Booleans become "true" or "false" and ids their
            // decimal text.
            val params = buildFilterParams()
            val base = "https://api.markets.example/mobileapi/Live/live-market-filter-data"

            val fullUrl = base

            val asJsonObjectGet = FastNetworkingCalls.makeRxCallGet(
                fullUrl,
                params.mapValues { it.value?.toString() },
                token = userModel.token
            )





            // The result is delivered through the callback object below, and the subscription is
            // added to compositeDisposable so onDestroy can drop it.
            FastNetworkingCalls.subscribeToJsonResult(
                asJsonObjectGet,compositeDisposable,
                "${getCallerLocation(this)} fastViewScreenerListing",
                object : FastNetworkingCalls.OnApiResult {
                    override fun onError(anError: ANError) {
                        Log.d("ScreenerList_err", "$anError\n${anError.errorCode}\n${anError.errorDetail}")

                        hideProgressWheel()
                        recyclerView_screenerList.visibility = View.GONE


                        // Error codes choose the view: 401 opens the token-expired dialog and
                        // then, since 401 is not 0, the internet-error view; 0 shows the
                        // server-error view; any other code shows the internet-error view.
                        if (anError.errorCode == 401) {
                            dialogMsg.showTokenExpiredDialog()
                        } else {
                            recyclerView_screenerList.visibility = View.GONE

                        }

                        if (anError.errorCode == 0) {

                            errorView.showServerErrorWithListener(retryListener)

                        } else {

                            errorView.showInternetErrorWithListener(retryListener)

                        }
                    }

                    override fun onSuccess(response: JSONObject?) {

                        hideProgressWheel()



                        // A missing body or a body that prints as "null" hides the filter and
                        // refresh items instead of parsing.
                        if (response!=null && !response.toString().equals("null", true)) {


                            parseResponse(response.toString())


                        }

                        else {
                            filterItem.isVisible = false
                            refreshItem.isVisible = false
                        }
                    }
                })
        }
        else {

            // Without a network, no request is made and the internet-error view offers retry.
            runOnUiThread {
                recyclerView_screenerList.visibility = View.GONE
                errorView.showInternetErrorWithListener(retryListener)
            }
        }
    }

    /**
     * Skips view changes while the activity is stopped.
     */
    private fun hideProgressWheel() {
        if (isStarted) progressBar_screenerList.visibility = View.GONE
    }

    /**
     * Setting empty text fires the search TextWatcher, so applySearch runs with "" and
     * showFullList restores the list before the bar is hidden.
     */
    private fun closeSearch() {
        edit_search_bar.setText("")
        edit_search_bar.visibility = View.GONE
        searchItem.isVisible = true
        filterItem.isVisible = true
        hideKeyboard()
    }

    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(edit_search_bar.windowToken, 0)
    }

    /**
     * Shows the search bar with a horizontal grow animation and focuses it with the keyboard open;
     * the search item is hidden while the bar is open.
     */
    private fun openSearch() {

        edit_search_bar.visibility = View.VISIBLE
        // X scales from 0 to 1 around the right edge, so the bar grows leftwards from where the
        // search icon sits, while its height stays fixed.
        val showAnimation = ScaleAnimation(
            0f, 1f, // Start and end values for the X axis scaling
            1f, 1f, // Start and end values for the Y axis scaling
            Animation.RELATIVE_TO_SELF, 1f, // Pivot point of X scaling
            Animation.RELATIVE_TO_SELF, 0.5f // Pivot point of Y scaling
        )
        showAnimation.duration = 500 // Animation duration in milliseconds

        edit_search_bar.startAnimation(showAnimation)
        edit_search_bar.requestFocus()
        searchItem.isVisible = false
        showKeyboard()
    }

    private fun showKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(edit_search_bar, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * A non-blank query narrows the list; a blank one restores the full list.
     */
    private fun applySearch(query: String) {


        if (query.trim().isNotEmpty()) {
            filterBySymbol(query.trim())
        } else {
            showFullList()
        }
    }

    /**
     * Restores resultList from tempResults and shows filteredResults when non-empty, else
     * resultList; it also stops the polling loop, so no background refresh runs afterwards until
     * refresh restarts it.
     */
    private fun showFullList() {

        if (::myJobToCallApi.isInitialized && myJobToCallApi.isActive) {
            myJobToCallApi.cancel()
        }
        recyclerView_screenerList.visibility = View.VISIBLE
        ll_empty_view.visibility = View.GONE
        errorView.hide()
        resultList.clear()
        resultList.addAll(tempResults)
        // Chooses the list to display; filtered rows take priority over the restored full list.
        val set = if (filteredResults.size > 0) {
            filteredResults
        } else {
            resultList
        }
        adapter.setItems(set)
    }

    private var searchResults = ArrayList<LiveMarketData>()

    /**
     * Case-insensitive substring match on symbolName over filteredResults if non-empty, else
     * resultList; e.g. "tc" matches "TCS" because both sides are lowercased with Locale.ROOT.
     */
    private fun filterBySymbol(query: String) {


        // searchResults is reused for every query, so it is cleared before matching.
        searchResults.clear()
        val set = if (filteredResults.size > 0) {
            filteredResults
        } else {
            resultList
        }

        for (item in set) {

            if (item.symbolName.lowercase(Locale.ROOT).contains(query.lowercase(Locale.ROOT))) {
                searchResults.add(item)
            }
        }
        // Matches replace the adapter contents; no match hides the list and shows the empty view
        // with the query quoted.
        if (searchResults.size > 0) {
            ll_empty_view.visibility = View.GONE
            recyclerView_screenerList.visibility = View.VISIBLE
            errorView.hide()
            adapter.setItems(searchResults)

        } else {


            recyclerView_screenerList.visibility = View.GONE
            ll_empty_view.visibility = View.VISIBLE
            tv_empty_msg.text = "No search results found for \"$query\""

        }

    }
    private fun clearPendingState() {
    }


    /**
     * Shows a one-time guide overlay pointing at the filter action view; the stored flag keeps it
     * from appearing again, and any error while building or showing it is only logged.
     */
    private fun showFilterGuide(view: View?) {
        try {

            if (!isFinishing && view != null) {

                val showCaseView = GuideView.Builder(this)
                    .setTitle("Screener Filter")
                    .setContentText("Apply filters on screener list.")
                    .setTargetView(view)
                    .setTitleTextSize(16)
                    .setContentTextSize(14)
                    .setDismissType(DismissType.anywhere)
                    .build()

                // The flag is written right after show, so the guide appears once even if the user
                // never dismisses it.
                if (!guidePrefs.getBoolean("isIntroShown_AdvScreenerListFilterMenu")) {
                    showCaseView.show()

                    guidePrefs.putBoolean("isIntroShown_AdvScreenerListFilterMenu", true)

                }

            }

        } catch (exception: Exception) {
            Log.d("FirsTimeIntroExc", "$exception")
        }
    }


    override fun onPause() {
        adClass.pauseAd()
        super.onPause()
    }


    /**
     * Displays sortedResults, or resultList when the sort produced nothing; e.g. choosing Gainers
     * when every changePer is negative shows the whole resultList while the toast reads "0
     * Gainers".
     */
    private fun showSortedList() {

        recyclerView_screenerList.visibility = View.VISIBLE
        ll_empty_view.visibility = View.GONE

        // The empty-view state from a previous search is cleared above so the sorted rows are
        // visible.
        val set = if (sortedResults.size > 0) {
            sortedResults
        } else {
            resultList
        }
        adapter.setItems(set)
    }

    /**
     * Returns a new list kept to one sign of changePer, sorted from highest to lowest. For [2.5,
     * -1.0, 0, -3.2], gainers give [2.5, 0] since zero counts as a gainer, and losers give [-1.0,
     * -3.2], smallest loss first.
     */
    private fun getSortedByChange(list: ArrayList<LiveMarketData>, isGainers: Boolean): ArrayList<LiveMarketData> {
        // change is percentage value (positive for gainers, negative for losers)

        return ArrayList(

            list.filter { if (isGainers) it.changePer >= 0 else it.changePer < 0 }
                .sortedByDescending { it.changePer }
        )
    }



    /**
     * Turns the shared filter model into the request parameters for the screener endpoint, one
     * entry per filter with Boolean values sent as they are; the map keys are the names the server
     * expects, so renaming one breaks that filter.
     */
    private fun buildFilterParams(): HashMap<String, Any?> {
        val request = HashMap<String, Any?>()

        // Industry
        val industry = if (AdvScreenerFilterActivity.filterModel.industryName != "Select" &&
            AdvScreenerFilterActivity.filterModel.industryName != "not found"
        )
         AdvScreenerFilterActivity.filterModel.industryName

            else ""

        // The placeholder names "Select" and "not found" are sent as an empty industry.
        request["industry"] = industry

        // Gap / 20-50-200 day / Technical etc.
        request["todayNR7"] = AdvScreenerFilterActivity.filterModel.isNr7Day
        // The remaining flags are copied one to one from the filter model; keys spelled "Netural"
        // and "UP" must stay as they are to match the server names.
        request["yesterdayNR7"] = AdvScreenerFilterActivity.filterModel.isNr7DayYesterday
        request["todayGapUP"] = AdvScreenerFilterActivity.filterModel.isGapUp
        request["todayGapDown"] = AdvScreenerFilterActivity.filterModel.isGapDown
        request["yesterdayGapUP"] = AdvScreenerFilterActivity.filterModel.isGapUpYesterday
        request["yesterdayGapDown"] = AdvScreenerFilterActivity.filterModel.isGapDownYesterday
        request["todayStockOpenHigh"] = AdvScreenerFilterActivity.filterModel.isSameOpenHigh
        request["todayStockOpenLow"] = AdvScreenerFilterActivity.filterModel.isSameOpenLow
        request["yesterdayStockOpenHigh"] = AdvScreenerFilterActivity.filterModel.isSameOpenHighYesterday
        request["yesterdayStockOpenLow"] = AdvScreenerFilterActivity.filterModel.isSameOpenLowYesterday
        request["range20DayUP"] = AdvScreenerFilterActivity.filterModel.is20DayUp
        request["range20DayDown"] = AdvScreenerFilterActivity.filterModel.is20DayDown
        request["range50DayUP"] = AdvScreenerFilterActivity.filterModel.is50DayUp
        request["range50DayDown"] = AdvScreenerFilterActivity.filterModel.is50DayDown
        request["range200DayUP"] = AdvScreenerFilterActivity.filterModel.is200DayUp
        request["range200DayDown"] = AdvScreenerFilterActivity.filterModel.is200DayDown
        request["range52WeekHigh"] = AdvScreenerFilterActivity.filterModel.week52NewHigh
        request["range52WeekLow"] = AdvScreenerFilterActivity.filterModel.week52NewLow
        request["higherHighHigherLow"] = AdvScreenerFilterActivity.filterModel.isHigherHighHigherLow
        request["lowerHighLowerLow"] = AdvScreenerFilterActivity.filterModel.isLowerHighLowerLow
        request["insideDay"] = AdvScreenerFilterActivity.filterModel.isInsideDay
        request["outsideDay"] = AdvScreenerFilterActivity.filterModel.isOutsideDay
        request["range0To100"] = AdvScreenerFilterActivity.filterModel.pRange1to100
        request["range100To500"] = AdvScreenerFilterActivity.filterModel.pRange100to500
        request["range500To1000"] = AdvScreenerFilterActivity.filterModel.pRange500to1000
        request["range1000To2000"] = AdvScreenerFilterActivity.filterModel.pRange1000to2000
        request["rangeAbove2000"] = AdvScreenerFilterActivity.filterModel.pRange2000Above
        request["todayHighVolumeDay"] = AdvScreenerFilterActivity.filterModel.isHighVolumeToday
        request["todayBullishHigh"] = AdvScreenerFilterActivity.filterModel.isBullishToday
        request["todayBearishLow"] = AdvScreenerFilterActivity.filterModel.isBearishToday
        request["todayNetural"] = AdvScreenerFilterActivity.filterModel.isNeutralToday
        request["yesterdayBullishHigh"] = AdvScreenerFilterActivity.filterModel.isBullishYesterday
        request["yesterdayBearishLow"] = AdvScreenerFilterActivity.filterModel.isBearishYesterday
        request["yesterdayNetural"] = AdvScreenerFilterActivity.filterModel.isNeutralYesterday
        request["vwapAbove"] = AdvScreenerFilterActivity.filterModel.vwapAbove
        request["vwapBelow"] = AdvScreenerFilterActivity.filterModel.vwapBelow
        request["maxPainAbove"] = AdvScreenerFilterActivity.filterModel.isLtpAboveMaxPain
        request["maxPainBelow"] = AdvScreenerFilterActivity.filterModel.isLtpBelowMaxPain

        // SMA flags
        request["todayAbove20SMA"] = AdvScreenerFilterActivity.filterModel.isAbove20DaySma
        request["todayBelow20SMA"] = AdvScreenerFilterActivity.filterModel.isBelow20DaySma
        request["todayAbove50SMA"] = AdvScreenerFilterActivity.filterModel.isAbove50DaySma
        request["todayBelow50SMA"] = AdvScreenerFilterActivity.filterModel.isBelow50DaySma
        request["todayAbove200SMA"] = AdvScreenerFilterActivity.filterModel.isAbove200DaySma
        request["todayBelow200SMA"] = AdvScreenerFilterActivity.filterModel.isBelow200DaySma
        request["yesterdayAbove20SMA"] = AdvScreenerFilterActivity.filterModel.isAbove20DaySmaYesterday
        request["yesterdayBelow20SMA"] = AdvScreenerFilterActivity.filterModel.isBelow20DaySmaYesterday
        request["yesterdayAbove50SMA"] = AdvScreenerFilterActivity.filterModel.isAbove50DaySmaYesterday
        request["yesterdayBelow50SMA"] = AdvScreenerFilterActivity.filterModel.isBelow50DaySmaYesterday
        request["yesterdayAbove200SMA"] = AdvScreenerFilterActivity.filterModel.isAbove200DaySmaYesterday
        request["yesterdayBelow200SMA"] = AdvScreenerFilterActivity.filterModel.isBelow200DaySmaYesterday

        // market cap / ranges & fundamentals
        request["marketCapBelow1000"] = AdvScreenerFilterActivity.filterModel.isMarketCapBelowThousand
        request["marketCap1000To5000"] = AdvScreenerFilterActivity.filterModel.isMarketCapThousantToFiveThousanCr
        request["marketCap5000To20000"] = AdvScreenerFilterActivity.filterModel.isMarketCapFiveToTwentyThousandCr
        request["marketCap20000To50000"] = AdvScreenerFilterActivity.filterModel.isMarketCapTwentyToFiftyThousandCr
        request["marketCapAbove50000"] = AdvScreenerFilterActivity.filterModel.isMarketCapAboveFiftyTousanCr
        request["stockPEBelow5"] = AdvScreenerFilterActivity.filterModel.isStockPEelowFive
        request["stockPE5To10"] = AdvScreenerFilterActivity.filterModel.isStockPEFiveToTen
        request["stockPE10To20"] = AdvScreenerFilterActivity.filterModel.isStockPETenToTwenty
        request["stockPE20To50"] = AdvScreenerFilterActivity.filterModel.isStockPETwentyToFifty
        request["stockPE50To100"] = AdvScreenerFilterActivity.filterModel.isStockPEFiftyToHundrad
        request["stockPEAbove100"] = AdvScreenerFilterActivity.filterModel.isStockPEAboveHundrad
        request["dividendYield0To1"] = AdvScreenerFilterActivity.filterModel.isDividendYieldZeroToOnePercent
        request["dividendYield1To2"] = AdvScreenerFilterActivity.filterModel.isDividendYieldOneToTwoPercent
        request["dividendYield2To5"] = AdvScreenerFilterActivity.filterModel.isDividendYieldTwoTofivePercent
        request["dividendYieldAbove5"] = AdvScreenerFilterActivity.filterModel.isDividendYieldAboveFivePercent
        request["roceBelow5"] = AdvScreenerFilterActivity.filterModel.isRoceBelowFive
        request["roce5To10"] = AdvScreenerFilterActivity.filterModel.isRoceFiveToTen
        request["roce10To20"] = AdvScreenerFilterActivity.filterModel.isRoceTenToTwenty
        request["roce20To50"] = AdvScreenerFilterActivity.filterModel.isRoceTwentyToFifty
        request["roce50To70"] = AdvScreenerFilterActivity.filterModel.isRoceFiftyToSeventy
        request["roce70To100"] = AdvScreenerFilterActivity.filterModel.isRoceSeventyToHundrad
        request["roeBelow0"] = AdvScreenerFilterActivity.filterModel.isRoeBelowZero
        request["roe0To10"] = AdvScreenerFilterActivity.filterModel.isRoeZeroToTen
        request["roe10To20"] = AdvScreenerFilterActivity.filterModel.isRoeTenToTwenty
        request["roe20To50"] = AdvScreenerFilterActivity.filterModel.isRoeTwentyToFifty
        request["roeAbove50"] = AdvScreenerFilterActivity.filterModel.isRoeAboveFifty
        request["salesGrowthBelow0"] = AdvScreenerFilterActivity.filterModel.salesGrowthBelowZero
        request["salesGrowth0To5"] = AdvScreenerFilterActivity.filterModel.salesGrowthZeroToFive
        request["salesGrowth5To10"] = AdvScreenerFilterActivity.filterModel.salesGrowthFiveToTen
        request["salesGrowth10To15"] = AdvScreenerFilterActivity.filterModel.salesGrowthTenToFifteen
        request["salesGrowth15To20"] = AdvScreenerFilterActivity.filterModel.salesGrowthFifteenToTwenty
        request["salesGrowthAbove20"] = AdvScreenerFilterActivity.filterModel.salesGrowthAboveTwenty
        request["piotroskiScore0To2"] = AdvScreenerFilterActivity.filterModel.piotroskiScore0To2
        request["piotroskiScore3To7"] = AdvScreenerFilterActivity.filterModel.piotroskiScore3To7
        request["piotroskiScore8To9"] = AdvScreenerFilterActivity.filterModel.piotroskiScore8To9
        request["nifty50Stocks"] = AdvScreenerFilterActivity.filterModel.nifty50Stocks
        request["fnoStocks"] = AdvScreenerFilterActivity.filterModel.fnoStocks
        request["financial"] = AdvScreenerFilterActivity.filterModel.industryFinancial
        request["nonFinancial"] = AdvScreenerFilterActivity.filterModel.isNonFno
        request["aboveCPR"] = AdvScreenerFilterActivity.filterModel.cprAbove
        request["belowCPR"] = AdvScreenerFilterActivity.filterModel.cprBelow
        request["insideCPR"] = AdvScreenerFilterActivity.filterModel.cprInside

        // watchlist / group
        val wlStr = AdvScreenerFilterActivity.filterModel.selectedWatchlistID
        // An empty watchlist id is sent as 0; any other value must parse as an integer or toInt
        // throws.
        request["watchlistId"] = if (wlStr.isNotEmpty()) wlStr.toInt() else 0

        val grpStr = AdvScreenerFilterActivity.filterModel.selectedGroupName
        // selectedGroupName must be a numeric string. toInt throws NumberFormatException on
        // an empty or non-numeric value, and there is no 0 default here.
        request["screenergroupId"] = grpStr.toInt()

        return request
    }

    /**
     * Reloads the screener with the current filter parameters after a filter change or manual
     * refresh and passes the reply to parseResponse; unlike fetchScreenerList it skips the
     * connectivity check and progress bar.
     */
    private fun fetchFilteredList(isScreener: Boolean) {

        val params = buildFilterParams()
        val base = "https://api.markets.example/mobileapi/Live/live-market-filter-data"

        val fullUrl = base
        // Sends the same parameters and token as fetchScreenerList, so both loads hit the server
        // with the same filter.
        val get = FastNetworkingCalls.makeRxCallGet(
            fullUrl,
            params.mapValues { it.value?.toString() },
            token = userModel.token
        )


        FastNetworkingCalls.subscribeToJsonResult(
            get,compositeDisposable,
            "${getCallerLocation(this)} fastViewScreenerListing",
            object : FastNetworkingCalls.OnApiResult {
                override fun onError(anError: ANError) {
                    Log.d("ScreenerList_err", "$anError\n${anError.errorCode}\n${anError.errorDetail}")
                    hideProgressWheel()
                    recyclerView_screenerList.visibility = View.GONE

                    // No token-expired dialog here: a 401 falls to the internet-error view like
                    // any non-zero code, and code 0 shows the server-error view.
                    if (anError.errorCode != 401) {
                        recyclerView_screenerList.visibility = View.GONE
                    }

                    if (anError.errorCode == 0) {
                        errorView.showServerErrorWithListener(retryListener)
                    } else {
                        errorView.showInternetErrorWithListener(retryListener)
                    }
                }

                override fun onSuccess(response: JSONObject?) {
                    hideProgressWheel()
                    Log.d("ResponseScreenerList", "Response fastViewScreenerListing $response")
                    Log.d("LiveAnalysisScreenerAct", "Response  $response")

                    // A null body or the text "null" hides the filter and refresh items rather
                    // than parsing.
                    if (response!=null && !response.toString().equals("null", true)) {

                        parseResponse(response.toString())
                        Log.i("responseFromNewApi",response.toString())





                    } else {
                        // Hiding both items also removes the user's way to retry from the toolbar
                        // until the menu is rebuilt.
                        filterItem.isVisible = false
                        refreshItem.isVisible = false
                    }
                }
            })
    }
}
