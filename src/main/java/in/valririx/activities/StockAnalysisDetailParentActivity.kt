/*
 * Shows one stock symbol's detail screen: a pager of analysis tabs, a live price in the toolbar, a
 * panel for adding the symbol to a watchlist, and menu actions for downloads, alerts, the option
 * chain and outside links. onCreate reads the intent flags and then asks the server whether max
 * pain data exists for the symbol. The answer sets isMaxPainAvailable, which decides whether the
 * pager gets five or ten tabs and which menu items are shown. Live prices come from
 * WebSocketHandler.items, which is connected in onResume and disconnected in onPause, while a
 * SignalR repository's connection id triggers a spot price call. currentPage, the selected tab
 * index, is shared by the pager listener, the menu handlers and updateMenuVisibility.
 */
package `in`.valririx.activities

import android.Manifest
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.menu.MenuBuilder
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.androidnetworking.error.ANError
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import `in`.valririx.R
import `in`.valririx.MyExceptionHandler
import `in`.valririx.adapter.NewVerticalWatchlistAdapter
import `in`.valririx.adapter.ViewPagerFragmentAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.dialogs.MyDialog
import `in`.valririx.extension_funcs.hide
import `in`.valririx.extension_funcs.isInvisible
import `in`.valririx.extension_funcs.roundTo
import `in`.valririx.extension_funcs.show
import `in`.valririx.extension_funcs.stringTAG
import `in`.valririx.fcm_package.MyFirebaseAppIndexing
import `in`.valririx.fragments.ForcastChartFragment
import `in`.valririx.fragments.StockCandlestickFragmentNew
import `in`.valririx.fragments.StockFinancialsFragment
import `in`.valririx.fragments.StockFuturesFragment
import `in`.valririx.fragments.StockMaxPainChartFragment
import `in`.valririx.fragments.StockMovementFragment
import `in`.valririx.fragments.StockTechnicalAnalysisFragment
import `in`.valririx.fragments.StockVolumeChartFragment
import `in`.valririx.fragments.StocksOiFragment
import `in`.valririx.model.CompanyModel
import `in`.valririx.model.StockTechnicalAnalysisModel
import `in`.valririx.model.WatchListModel
import `in`.valririx.repositories.FastNetworkingCalls
import `in`.valririx.repositories.SpotPriceSignalRRepo
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.user_details.isPlanExpired
import `in`.valririx.utils.AdClass
import `in`.valririx.utils.CheckPermission
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.Constants
import `in`.valririx.utils.GetSetSharedPrefs
import `in`.valririx.utils.MyUtils
import `in`.valririx.utils.OfflineResponse
import `in`.valririx.utils.WebSocketHandler
import `in`.valririx.viewmodels.AddRemoveWatchListVM
import `in`.valririx.viewmodels.HomeViewModel
import `in`.valririx.viewmodels.MyViewModelFactory
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import kotlinx.android.synthetic.main.activity_stock_analysis_detail.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import kotlin.coroutines.CoroutineContext

/**
 * Acts as its own CoroutineScope, so coroutines launched from it run on the main dispatcher under
 * job and are cancelled when onDestroy cancels job.
 */
class StockAnalysisDetailParentActivity : AppCompatActivity(), CoroutineScope {

    val fileExtension = ".xlsx"
    var fileName: String = ""
    /**
     * -10 means no watchlist is selected; onAddSymbolClick tests for this value, and
     * loadWatchLists or the adapter callback replace it with a real index.
     */
    private var selectedWatchListIndex = -10
    private var userModel: UserModel? = null
    private val job = Job()
    /**
     * Rebuilt on each read, but every read shares the one job, so a scope made from it, as in
     * setupTabLayoutAndViewPager, is cancelled with the activity.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job + MyExceptionHandler.exceptionHandler
    private var stockTitle = ""
    private var watchLists: ArrayList<WatchListModel> = arrayListOf()
    /**
     * Shared by the max pain request and the SignalR repository so that onDestroy can dispose all
     * their subscriptions together.
     */
    private val compositeDisposable by lazy { CompositeDisposable() }
    private var technicalAnalysisModel: StockTechnicalAnalysisModel? = null
    private var prevTechnicalAnalysisModel: StockTechnicalAnalysisModel? = null
    private var selectedWatchListId: Int = 0
    private lateinit var addRemoveWatchListViewModel: AddRemoveWatchListVM

    /**
     * Tracks whether the watchlist panel is open; the menu toggle, the close button, the swipe
     * area, the add button and back all keep it in step with the two layouts' visibility.
     */
    private var isSymbolPanelVisible = false
    private lateinit var dialogMsg: DialogMsg
    private lateinit var webSocketHandler: WebSocketHandler
    /**
     * The intent flags below choose the tab the pager opens on; setupTabLayoutAndViewPager reads
     * them once the max pain check has finished.
     */
    private var goToMaxPain = false
    private var goToCandleStick = false
    private var isJustLoggedIn = false
    private var changeInOiItem = false
    private var goToStockTarget = false
    private lateinit var offlineResponse: OfflineResponse
    private lateinit var adClass: AdClass
    private var isFirstResume = true
    /**
     * False until the max pain check succeeds with result 1; it stays false when offline or on
     * error, which leaves the pager with five tabs.
     */
    private var isMaxPainAvailable = false
    /**
     * Assigned in checkPermissions before any download is enqueued; the receiver only runs after
     * that, because it is registered inside downloadMaxPainFile.
     */
    private lateinit var downloadedFile: File
    private var youtubeItem: MenuItem? = null
    private var optionChainItem: MenuItem? = null
    private var watchListToggleItem: MenuItem? = null
    private var tradingViewItem: MenuItem? = null
    private var createAlertItem: MenuItem? = null
    private var changeInOiMenuItem: MenuItem? = null
    private var downloadItem: MenuItem? = null
    /**
     * Pager index. Tab 3 is the candlestick chart, and tab 5 is the max pain chart when those tabs
     * exist; the intent may preset it through "currentPage".
     */
    private var currentPage = 0
    private var openStockTargetFragment = false

    private lateinit var viewModel: HomeViewModel

    // Opens the downloaded sheet once the download manager reports completion
    private var receiverRegistered = false
    private val downloadReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            Log.e("StockAnalysisDetail", "onReceive: ${downloadedFile.absolutePath}")
            // Success is judged only by whether the file is present at the path chosen in
            // checkPermissions.
            if (downloadedFile.exists()) {
                Toast.makeText(this@StockAnalysisDetailParentActivity, "File Downloaded Successfully", Toast.LENGTH_SHORT).show()
                openDownloadedExcel()
            } else {
                Toast.makeText(this@StockAnalysisDetailParentActivity, "File Download Failed", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The order matters: the lateinit fields (animation, SignalR repo, colours, icons) must be set
     * before observeLiveData runs at the end, and userModel must be loaded before isUserNameFilled
     * is called.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, MyViewModelFactory(null)).get(HomeViewModel::class.java)
        try {
            System.gc()
        } catch (e: Exception) {
        }
        offlineResponse = OfflineResponse(applicationContext)
        offlineResponse = OfflineResponse(this)
        webSocketHandler = WebSocketHandler(this)
        setContentView(R.layout.activity_stock_analysis_detail)
        // The intent must carry extras: the non-null assertions here throw when it has none, while
        // the later reads use safe calls with false or 0 as defaults.
        stockTitle = intent.extras!!.getString("StockTitle", "")
        goToMaxPain = intent.extras!!.getBoolean("GoToMaxPain")
        goToCandleStick = intent.extras!!.getBoolean("GoToCandleStick")
        changeInOiItem = intent.extras?.getBoolean("GoToChangeInOiChart", false) ?: false
        goToStockTarget = intent.extras?.getBoolean("GoToStockTarget", false) ?: false
        isJustLoggedIn = intent.extras?.getBoolean("isJustLoggedIn") ?: false
        currentPage = intent.extras?.getInt("currentPage", 0) ?: 0
        Log.e("StockAnalysisDetail","onCreate: isJustLoggedIn $isJustLoggedIn")
        // Copies the symbol and target tab into the shared Constants fields; the menu handler and
        // setupTabLayoutAndViewPager later reset goToMaxPain and goToCandleStick there.
        Constants.stockTitle = stockTitle
        Constants.goToCandleStick = goToCandleStick
        Constants.goToMaxPain = goToMaxPain

        // The key is read exactly as spelled; a missing extra gives false.
        runCatching {
            openStockTargetFragment = intent.getBooleanExtra("ifStorckTargetFragment",false)
        }.onFailure {
            it.printStackTrace()
        }
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbarTitle.text = stockTitle
        liveDataContainer.hide()
        // observeLiveData attaches its listener to this animation, so it has to be loaded first.
        tickerAnim = AnimationUtils.loadAnimation(this, R.anim.fade_in_watchlist_ticker)
        signalRDataRepo = SpotPriceSignalRRepo(compositeDisposable, this)
        addRemoveWatchListViewModel = ViewModelProvider(this)
            .get(AddRemoveWatchListVM::class.java)
        lowColor = ContextCompat.getColor(this, R.color.dark_red)
        highColor = ContextCompat.getColor(this, R.color.dark_green)
        lowIcon = MyUtils.getTintedDrawable(this, R.drawable.ic_low, R.color.dark_red)
        highIcon = MyUtils.getTintedDrawable(this, R.drawable.ic_high, R.color.dark_green)
        // Starts the asynchronous max pain check; the pager is built only when it answers, or at
        // once when offline.
        checkIfMaxPainExists()
        adClass = AdClass(this)
        adClass.initAds()

        // Loaded before isUserNameFilled, which asserts userModel is non-null.
        userModel = UserDetails(applicationContext).loadUser()
        adClass.showAd()

        MyFirebaseAppIndexing(this).indexPageNow(stockTitle, "stocks-analysis/$stockTitle")

        closeBtn.setOnClickListener { hideSymbolPanel() }

        swipeDownLayout.setOnClickListener { hideSymbolPanel() }

        addBtn.setOnClickListener { onAddSymbolClick(it) }

        // Watchlists are fetched only for logged-in users; each non-null emission reloads the
        // panel from the offline store.
        if(isUserNameFilled()) {
            viewModel.getWatchListsLiveData(
                this, userModel?.userId ?: "", userModel?.token ?: ""
            ).observe(this, {onWatchListsChanged(this,it)})
        }

        observeLiveData()
    }



    /**
     * Keeps references to the menu items so they can be toggled later. The max pain check may
     * finish before or after the menu is built, so the option chain and change in OI items are set
     * visible both here and in setupTabLayoutAndViewPager.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_stock_detail, menu)
        // MenuBuilder is the concrete menu type; enabling optional icons shows icons on overflow
        // entries.
        if (menu is MenuBuilder) {
            menu.setOptionalIconsVisible(true)
        }

        youtubeItem = menu.findItem(R.id.item_youtube_data)
        optionChainItem = menu.findItem(R.id.item_option_chain)
        watchListToggleItem = menu.findItem(R.id.item_watchlist_toggle)
        tradingViewItem = menu.findItem(R.id.item_trading_view)
        createAlertItem = menu.findItem(R.id.item_create_alert)
        changeInOiMenuItem = menu.findItem(R.id.item_change_in_oi)
        downloadItem = menu.findItem(R.id.item_download)
        watchListToggleItem?.isVisible = true
        createAlertItem?.isVisible = true
        tradingViewItem?.isVisible = true

        // option chain and change in oi only when max pain data exists
        changeInOiMenuItem?.isVisible = isMaxPainAvailable
        optionChainItem?.isVisible = isMaxPainAvailable

        // The video and download items then follow the current tab after a short delay.
        updateMenuVisibility()
        return true
    }

    /**
     * Tears down in reverse of setup: receiver, ads, socket, token, coroutines, Rx subscriptions.
     */
    override fun onDestroy() {
        if (receiverRegistered) unregisterReceiver(downloadReceiver)
        adClass.destroyAd()
        webSocketHandler.disconnect()
        lastSymbolToken = null
        job.cancel()
        compositeDisposable.dispose()
        System.gc()
        super.onDestroy()
    }

    /**
     * Returns the superclass result after the switch, so every item also reaches the default
     * handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            // With Constants.backToHome set, the flag is cleared and a fresh home screen replaces
            // the whole task; otherwise it behaves like back, which first closes an open panel.
            android.R.id.home -> {
                if(Constants.backToHome){
                    Constants.backToHome = false
                    startActivity<HomeActivity>()
                    finishAffinity()
                } else
                    onBackPressed()

            }

            R.id.item_download -> {
                checkPermissions()
            }

            // Logged-in users toggle the watchlist panel; others have the navigation flags cleared
            // and are sent to login with a code for returning here.
            R.id.item_watchlist_toggle -> {
                if (isUserNameFilled()) {
                    if (isSymbolPanelVisible) {
                        watchListLayout.visibility = View.GONE
                        swipeDownLayout.visibility = View.GONE
                        isSymbolPanelVisible = false
                    } else {
                        watchListLayout.visibility = View.VISIBLE
                        swipeDownLayout.visibility = View.VISIBLE
                        isSymbolPanelVisible = true
                    }
                } else {
                    Constants.goToPlansIfNoInternet = false
                    Constants.goToCandleStick = false
                    Constants.goToMaxPain = false
                    startActivity<LoginActivity>("from_screen" to LoginActivity.stockAnalysisCurrentPageCode)
                }
            }
            R.id.item_youtube_data -> {

                // The video depends on the tab: 5 with max pain data opens the max pain video, 3
                // opens the candlestick video, and other tabs do nothing.
                if (isMaxPainAvailable && currentPage == 5) {
                    MyUtils.openVideoUrl(
                        this,
                        getString(R.string.youtube_max_pain)
                    )
                } else if (currentPage == 3) {
                    MyUtils.openVideoUrl(
                        this,
                        getString(R.string.youtube_candlestick)
                    )
                }

            }
            R.id.item_trading_view -> {
                // The symbol is URL-encoded into the query, so symbols with characters such as &
                // stay one parameter.
                val uri =
                    Uri.parse("https://www.tradingview.com/chart/?symbol=${Uri.encode(stockTitle)}&aff_id=YOUR_AFFILIATE_ID")
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            }

            R.id.item_create_alert -> {
                val intent = Intent(this, CreateAlertsActivity::class.java)
                intent.putExtra("StockTitle", stockTitle)
                // "1" is passed as the create-or-update value to the alert screen.
                intent.putExtra("createOrUpdate", "1")
                startActivity(intent)
            }
            R.id.item_option_chain -> {
                startActivity<OptionChainActivity>("TITLE" to stockTitle)
            }
            R.id.item_change_in_oi -> {
                // Index 6 exists only when the max pain tabs were added, which is also the only
                // case where this item is shown.
                viewPager.currentItem = 6
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Resetting lastSymbolToken means the first connection id after resuming subscribes the symbol
     * directly instead of restarting the hub.
     */
    override fun onPause() {
        adClass.pauseAd()
        webSocketHandler.disconnect()
        lastSymbolToken = null
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        adClass.resumeAd()
        MyFirebaseAnalytics(this).trackScreen(
            "Stock Detail ($stockTitle)",
            this::class.java
        )
        Log.e("StockAnalysisDetail", "onResume: Stock Title=> $stockTitle")
        // An empty title would subscribe nothing useful, so the socket is connected only when a
        // symbol is known.
        if (stockTitle.isNotEmpty()) subscribeWatchList()
        if (isFirstResume) isFirstResume = false
    }

    override fun onStart() {
        super.onStart()
    }



    /**
     * Back closes the watchlist panel first, then honours backToHome, and only then finishes
     * normally.
     */
    override fun onBackPressed() {
        if (isSymbolPanelVisible) {
            watchListLayout.visibility = View.GONE
            swipeDownLayout.visibility = View.GONE
            isSymbolPanelVisible = false
        } else if(Constants.backToHome){
            Constants.backToHome = false
            startActivity<HomeActivity>()
            finishAffinity()
        }else {
            super.onBackPressed()
        }
    }

    fun hideSymbolPanel() {
        watchListLayout.visibility = View.GONE
        swipeDownLayout.visibility = View.GONE
        isSymbolPanelVisible = false
    }

    /**
     * With the checkbox ticked, the chosen index is saved as the default watchlist; unticked, an
     * empty string clears it, and loadWatchLists reads that empty value as no selection.
     */
    fun addToWatchList() {
        if (checkBox.isChecked) {
            WatchListModel.saveWatchListsSelection(
                offlineResponse,
                selectedWatchListIndex.toString()
            )
        } else {
            WatchListModel.saveWatchListsSelection(
                offlineResponse,
                ""
            )
        }
        // A new DialogMsg is assigned on each call; openWatchList and dismissDialog act on this
        // latest instance.
        dialogMsg = DialogMsg(this)
        dialogMsg.showLoadingDialog()
        addRemoveWatchListViewModel.addRemoveWatchList(
            this,
            userModel?.userId ?: "",
            stockTitle, selectedWatchListId,
            userModel?.token ?: ""
        ).observe(this) {
            dialogMsg.dismissIfShowing()
            if (it != null) {
                // The response is expected to hold resultMessage plus resultData with watchlist_id
                // and watchlist_name, which are passed to the dialog's view button.
                val json = JSONObject(it.toString())
                Log.d("StockAnalysisDetail", "addRemoveWatchListJson=> $json")
                val watchListModel = json.getJSONObject("resultData")
                val watchListId = watchListModel.getInt("watchlist_id")
                val watchListName = watchListModel.getString("watchlist_name")
                val resultMessage = json.getString("resultMessage")
                dialogMsg.showYesNoDialog(resultMessage,
                    View.OnClickListener { openWatchList(watchListName, watchListId) },
                    View.OnClickListener { dismissDialog() },
                    "View WatchList")
            }
        }
    }

    /**
     * The watchlist name travels under the key "watchListModel" and its id under "watchListId".
     */
    private fun openWatchList(watchListName: String?, watchListId: Int) {
        dialogMsg.dismissIfShowing()
        val intent = Intent(this, ViewWatchListActivity::class.java)
        intent.putExtra("watchListModel", watchListName)
        intent.putExtra("watchListId", watchListId)
        startActivity(intent)
    }


    private fun dismissDialog() {
        dialogMsg.dismissIfShowing()
    }

    /**
     * Uses a local dialog and a freshly loaded user, not the fields. Online, it posts the symbol
     * and sets isMaxPainAvailable from the result before building the pager; offline it builds the
     * pager at once.
     */
    private fun checkIfMaxPainExists() {

        val dialogMsg = DialogMsg(
            this
        )
        val userModel = UserDetails(this).loadUser()
        if (ConnectionDetector.isNetworkAvailable(this)) {
            dialogMsg.showLoadingDialog()
            val params = HashMap<String, String?>()
            params["symbol"] = stockTitle

            FastNetworkingCalls.subscribeToJsonResult(FastNetworkingCalls.makeRxCallPostJsonMap(
                "https://api.stockapp.example/api/PostAPI/m_psymbolsdetaillist/", params,
                token = userModel.token
            ),compositeDisposable, "${this.stringTAG} ResponseOptionsDetails",object: FastNetworkingCalls.OnApiResult{
                override fun onError(anError: ANError) {
                    dialogMsg.dismissIfShowing()
                    // Without an answer the pager is built as offline, without the max pain tabs.
                    setupTabLayoutAndViewPager()
                }

                override fun onSuccess(jsonObject: JSONObject?)
                {
                    dialogMsg.dismissIfShowing()
                    Log.d("ResponseOptionsDetails","${jsonObject}")
                    if (jsonObject != null) {
                        if (!jsonObject.toString().equals("null", true)) {
                            try {
                                // Only a result of exactly 1 enables max pain; 0 or any other
                                // number leaves the five-tab layout.
                                goToMaxPainFlag(jsonObject.getInt("result") == 1)
                                setupTabLayoutAndViewPager()
                            } catch (e: Exception) {
                                Log.d("Exc_max_pain", "" + e)
                                setupTabLayoutAndViewPager()
                            }
                        }
                    }
                }

            })

        } else {
            setupTabLayoutAndViewPager()
        }
    }

    private fun goToMaxPainFlag(isAvail: Boolean) {
        isMaxPainAvailable = isAvail
    }

    /**
     * Both storage permissions must be granted, read then write, before the file name and path are
     * fixed.
     */
    private fun checkPermissions() {
        CheckPermission.handlePermission(
            this,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) {
            CheckPermission.handlePermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) {
                // The millisecond timestamp keeps names distinct, for example
                // File_MaxPain_1700000000000.xlsx, so a repeat download does not reuse the old
                // file.
                fileName = "File_MaxPain_" + (Date().getTime()) + fileExtension
                Log.e("StockAnalysisDetail","checkPermissions: $fileName")
                // Points at the same public Downloads path that downloadMaxPainFile hands to the
                // DownloadManager, so the receiver can test this file.
                downloadedFile = File(
                    Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS
                    ), fileName
                )
                Log.e("StockAnalysisDetail","checkPermissions: ${downloadedFile.absolutePath}")
                // The download starts only when the plans dialog is not needed, that is, for a
                // logged-in user whose plan has not expired.
                if (!showPlansDialogIfNeeded()) {
                    downloadMaxPainFile()
                }
            }
        }
    }

    private lateinit var signalRDataRepo: SpotPriceSignalRRepo
    private fun subscribeWatchList() {
        try {
            // Connects the socket for a one-symbol list on the "watchlist" channel; failures are
            // logged, and the price simply stays hidden.
            webSocketHandler.connect(listOf(stockTitle), "watchlist")
        } catch (e: Exception) {
            Log.i("connection error", e.toString())
        }
    }

    /**
     * A single 500 ms CountDownTimer defers the update; when it finishes, the video and download
     * items are shown only on tab 3 or on tab 5 when max pain exists. For example, with five tabs
     * the last index is 4, so tab 5 never exists and only tab 3 shows them.
     */
    private fun updateMenuVisibility() {

        try {
            object : CountDownTimer(500, 500) {
                override fun onTick(millisUntilFinished: Long) {

                }

                override fun onFinish() {

                    try {
                        val visible = currentPage == 3 ||
                                (isMaxPainAvailable && currentPage == 5)
                        youtubeItem?.isVisible = visible
                        downloadItem?.isVisible = visible
                    } catch (e: Exception) {
                        Log.d("ItemYouTube", "" + e)
                    }
                }
            }.start()
        } catch (e: Exception) {
        }

    }

    private fun downloadMaxPainFile() {
        // Registered before the request is enqueued, so the completion broadcast cannot arrive
        // first. Registered once: each extra registration would deliver the broadcast again.
        if (!receiverRegistered) {
            registerReceiver(downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
            receiverRegistered = true
        }
        val manager =
            getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val baseUrl = "https://api.stockapp.example/webapi/Symbol/pSymbolExcel?token="
        // The user token is appended as the query value; the response is saved as the sheet that
        // openDownloadedExcel opens.
        val url = baseUrl + userModel?.token
        val request = DownloadManager.Request(Uri.parse(url))
        Log.e("StockAnalysisDetail","downloadFile: url => $baseUrl")
        // Either Wi-Fi or mobile data may carry the download.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
        request.setTitle("Max Pain")
        request.setDescription("Downloading ${"Max Pain"}")

        request.allowScanningByMediaScanner()
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setMimeType("application/vnd.ms-excel")
        // Uses the same fileName as downloadedFile, so the path the receiver checks matches the
        // download destination.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
        manager.enqueue(request)
        Toast.makeText(this, "Downloading started", Toast.LENGTH_SHORT).show()
    }

    /**
     * Requires userModel to be loaded; an id made only of spaces counts as not logged in.
     */
    private fun isUserNameFilled(): Boolean {
        return userModel!!.userId.trim().isNotEmpty()
    }

    /**
     * Last price rounded to 2 places, used to colour the next tick; null until the first matching
     * tick.
     */
    private var lastTradePrice:Double?=null
    private lateinit var tickerAnim: Animation
    private var lowColor = 0
    private var highColor = 0
    private lateinit var lowIcon: Drawable
    private lateinit var highIcon: Drawable
    /**
     * The listener shows the indicator only while the fade animation runs, so each price change
     * gives a brief green or red flash.
     */
    private fun observeLiveData() {
        lastTradePrice = null
        tickerAnim.setAnimationListener(object:Animation.AnimationListener{
            override fun onAnimationRepeat(p0: Animation?) {

            }
            override fun onAnimationEnd(p0: Animation?) {
                viewHighLowIndicator.hide()
            }

            override fun onAnimationStart(p0: Animation?) {
                viewHighLowIndicator.show()
            }
        })
        (webSocketHandler.items
                ).observe(this, Observer {

            // Only the first item is used, and it is ignored unless its symbol matches this
            // screen's stockTitle.
            val item = it[0]
            if (item == null || item.symbolName != stockTitle) return@Observer

            // The container is hidden in onCreate and revealed by the first matching tick; after
            // that, setToolbarData no longer changes it.
            if(liveDataContainer.isInvisible){
                liveDataContainer.show()
            }
            viewHighLowIndicator.hide()
            viewHighLowIndicator.clearAnimation()
            viewHighLowIndicator.background = null

            // The raw price is compared with the rounded stored one, so 101.251 against a stored
            // 101.25 counts as a change.
            if(item.lastTradePrice != lastTradePrice) {
                // The first tick takes its direction from the sign of changePercent; later ticks
                // compare rounded prices, for example 101.20 after 101.25 is lower and gives red,
                // while an equal rounded price gives green.
                val isChangePositive = if (lastTradePrice == null)
                    !item.changePercent.toString().contains("-")
                else !(item.lastTradePrice.roundTo(2) < lastTradePrice!!.roundTo(
                    2
                ))
                viewHighLowIndicator.setBackgroundResource(if (isChangePositive) R.drawable.circle_green_dashed
                else R.drawable.circle_red_dashed)

                viewHighLowIndicator.startAnimation(tickerAnim)

                niftySpotPrice.text = "${item.lastTradePrice}"
            }

            try {
                lastTradePrice = item.lastTradePrice.roundTo(2)
                val txtColor: Int
                val niftyIcon: Drawable
                // The toolbar colour and icon follow the day's changePercent sign, not the
                // tick-to-tick direction used for the flash.
                if (item.changePercent.toString().contains("-")) {
                    txtColor = lowColor
                    niftyIcon = lowIcon
                } else{
                    txtColor = highColor
                    niftyIcon = highIcon
                }

                toolbarChange.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, niftyIcon, null
                )
                toolbarChange.textColor = txtColor
                // For example, a change of -1.234 and a percent of -0.45 display as "-1.23
                // (-0.45)".
                toolbarChange.text = "${item.change.roundTo(2)} (${item.changePercent})"
            }catch (e:Exception){
                Log.v("StockAnalysisDetail","toolbarChange Exc $e")
            }
        })

        // Empty tokens are ignored. The first token subscribes this symbol. A later, different
        // token restarts the connection once: lastSymbolToken is cleared, so the id of the new
        // connection subscribes directly. onPause and onDestroy reset lastSymbolToken to null too.
        signalRDataRepo.connectionIdLiveDataView
            .observe(this) { token ->
                if (token.isNullOrEmpty()) return@observe
                if(lastSymbolToken != null && lastSymbolToken != token){
                    lastSymbolToken = null
                    signalRDataRepo.disconnectHub()
                    try {
                        signalRDataRepo.connectHubForSport()
                    } catch (e: Throwable) {
                        Log.e("StockAnalysisDetail", "keepObserving: ${e.localizedMessage}")
                    }
                    return@observe
                }
                lastSymbolToken = token
                signalRDataRepo.callSportApi(stockTitle, lastSymbolToken!!)
            }
    }
    private var lastSymbolToken:String? = null

    /**
     * Rebuilds the watchlist panel from the offline store. A saved selection is an index string:
     * empty means none, otherwise it must be numeric and inside the list, since it is converted
     * with toInt and used to index watchLists.
     */
    private fun loadWatchLists() {
        watchLists = WatchListModel.getOfflineWatchLists(offlineResponse)
        Log.v("HomeWatchList", "Watch List Size " + watchLists.size)
        Log.v("HomeWatchList", "Watch List $watchLists")
        val checkListPos =
            WatchListModel.getWatchlistSelectedPosition(offlineResponse)
        if (checkListPos != "") {
            selectedWatchListId = watchLists[checkListPos.toInt()].watchListId
            selectedWatchListIndex = checkListPos.toInt()
            checkBox.isChecked = true
        } else {
            checkBox.isChecked = false
        }
        val cardLayoutManager = LinearLayoutManager(this)
        watchlistsRV.layoutManager = cardLayoutManager
        // The adapter starts from the current index and reports taps back, updating both the id
        // and the index that onAddSymbolClick and addToWatchList use.
        watchlistsRV!!.adapter =
            NewVerticalWatchlistAdapter(
                this,
                watchLists,
                selectedWatchListIndex,
                object : NewVerticalWatchlistAdapter.OnWatchClickListener {
                    override fun onWatchSelected(newWatchListId: Int, newIndex: Int) {
                        selectedWatchListId = newWatchListId
                        selectedWatchListIndex = newIndex
                    }
                })
    }

    /**
     * Tabs are added in a fixed order, because other code refers to them by index: 0 technical, 1
     * volume, 2 financials, 3 candlestick, 4 moving average, and, with max pain data, 5 max pain,
     * 6 OI, 7 change in OI, 8 futures, 9 adjusted chart.
     */
    private fun setupTabLayoutAndViewPager() {
        val viewPagerFragmentAdapter =
            ViewPagerFragmentAdapter(supportFragmentManager)
        viewPagerFragmentAdapter.addFragment(
            StockTechnicalAnalysisFragment.newInstance(stockTitle),
            "Technical Analysis"
        )
        viewPagerFragmentAdapter.addFragment(
            StockVolumeChartFragment.newInstance(stockTitle),
            "Volume"
        )
        viewPagerFragmentAdapter.addFragment(
            StockFinancialsFragment.newInstance(stockTitle),
            "Financials"
        )
        viewPagerFragmentAdapter.addFragment(
            StockCandlestickFragmentNew.newInstance(stockTitle),
            "Candlestick Chart"
        )
        viewPagerFragmentAdapter.addFragment(
            StockMovementFragment.newInstance(stockTitle),
            "Moving Average Analysis"
        )
        if (isMaxPainAvailable) {
            viewPagerFragmentAdapter.addFragment(
                StockMaxPainChartFragment.newInstance(stockTitle),
                "Max Pain Chart"
            )
            viewPagerFragmentAdapter.addFragment(
                StocksOiFragment.newInstance(stockTitle, 1),
                if(stockTitle == "FINNIFTY") "Open Interest Tracker" else "Stock OI (Calls/Puts)"
            )
            viewPagerFragmentAdapter.addFragment(
                StocksOiFragment.newInstance(stockTitle, 2),
                "Change in OI (Calls/Puts)"
            )
            viewPagerFragmentAdapter.addFragment(
                StockFuturesFragment.newInstance(stockTitle),
                "Futures"
            )
            viewPagerFragmentAdapter.addFragment(
                ForcastChartFragment.newInstance(stockTitle),
                "Adj. Chart"
            )
            // Covers the case where the menu was built before the max pain answer arrived.
            optionChainItem?.isVisible = true
            changeInOiMenuItem?.isVisible = true
        }
        viewPager.adapter = viewPagerFragmentAdapter
        tabLayout.setupWithViewPager(viewPager)

        // The target index depends on the symbol, on max pain availability and on a fresh login;
        // Constants.goToMaxPain is cleared here.
        if (openStockTargetFragment) {
            if(stockTitle == "FINNIFTY" || !isMaxPainAvailable) viewPager.currentItem = 6
            else viewPager.currentItem = if(isJustLoggedIn) 10 else 9
            Constants.goToMaxPain = false
        }else {
            // These are applied in order, so a later flag wins: with both changeInOiItem and
            // goToCandleStick set, currentPage becomes 6 and then 3.
            if (changeInOiItem)
                currentPage = 6

            if (goToMaxPain)
                currentPage = 5
            else if (goToCandleStick)
                currentPage = 3
        }
        viewPager.currentItem = currentPage

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

                val vpAdapter = viewPager.adapter as ViewPagerFragmentAdapter
                val lastFragmentPos = vpAdapter.count - 1
                Log.d("StockAnalysisDetail", "lastPage = $lastFragmentPos")
                // Hides the alert item on the last tab, index 9 with ten tabs or 4 with five.
                createAlertItem?.isVisible = position != lastFragmentPos
                Log.d("StockAnalysisDetail", "onPageScrolled=> $position")
            }

            override fun onPageScrollStateChanged(state: Int) {
                if (isMaxPainAvailable) {
                    optionChainItem?.isVisible = true
                    changeInOiMenuItem?.isVisible = true
                }
                Log.d("StockAnalysisDetail", "onPageScrolled state=> $state")
            }

            // Records the page in the field and in Constants, then re-runs the delayed menu
            // update.
            override fun onPageSelected(position: Int) {
                currentPage = position
                Constants.currentPageOfFragment = position
                if (isMaxPainAvailable) {
                    optionChainItem?.isVisible = true
                    changeInOiMenuItem?.isVisible = true
                }
                updateMenuVisibility()

                // On the candlestick tab in landscape, the app bar and tabs are hidden and swiping
                // is disabled; on any other tab, a hidden bar is restored.
                if (position == 3) {
                    if (resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
                        setAppBarVisible(false)
                    }
                } else if (supportActionBar?.isShowing == false) {
                    setAppBarVisible(true)
                }
                viewPager.currentItem = currentPage
            }
        })

        // Moves the preferences work off the main thread; the scope shares job, so it is cancelled
        // in onDestroy.
        CoroutineScope(coroutineContext).launch {
            withContext(Dispatchers.IO){
                saveRecentStocks()
            }
        }
    }


    /**
     * The symbol is added only when a watchlist is selected, holds fewer than 20 symbols and does
     * not already contain it; otherwise the matching message is shown, for example the limit
     * message when the list already has 20.
     */
    fun onAddSymbolClick(view: View) {

        val message: String
        if (selectedWatchListIndex != -10) {
            if (watchLists[selectedWatchListIndex].watchListItems.size < 20) {
                val isExists = watchLists[selectedWatchListIndex].watchListItems.filter {
                    it.symbolName == stockTitle }.isNotEmpty()
                if (!isExists) {
                    watchListLayout.visibility = View.GONE
                    swipeDownLayout.visibility = View.GONE
                    isSymbolPanelVisible = false
                    addToWatchList()
                    return
                } else {
                    message = "$stockTitle already available in this watchlist."
                }
            } else {
                message =
                    "You have reached maximum symbol limit in this watchlist."
            }
        } else {
            message = "please select watchlist"
        }
        showSnackbar(message, false)
    }

    /**
     * Counts a visit for the symbol each time the pager is built, and adds the symbol to the saved
     * recent list unless a trimmed, case-insensitive match is already there.
     */
    private fun saveRecentStocks() {
        val getSetSharedPrefs = GetSetSharedPrefs(applicationContext)
        var companyModels: ArrayList<CompanyModel>? = MyUtils.loadRecentStocks(this)
        var isAlreadyExists = false
        if (companyModels != null) {
            for (companyModel in companyModels) {
                if (companyModel.name.trim().equals(stockTitle.trim(), true)) {
                    isAlreadyExists = true
                    break
                }
            }
        }
        // Each symbol has its own counter key; a stored 2 becomes 3 on the next visit.
        val noOfVisits = getSetSharedPrefs.getInt("Company_${stockTitle}_noOfVisits") + 1

        getSetSharedPrefs.putInt("Company_${stockTitle}_noOfVisits", noOfVisits)

        if (!isAlreadyExists) {
            val gson = Gson()

            if (companyModels == null)
                companyModels = arrayListOf()
            val companyModel = CompanyModel()
            companyModel.name = stockTitle
            companyModels.add(companyModel)
            // The whole list, old entries plus the new one, is serialised with Gson and overwrites
            // the "RecentStocks" value.
            val recentJson = gson.toJson(companyModels)
            getSetSharedPrefs.putString("RecentStocks", recentJson)
        }
    }

    /**
     * The emitted list is only tested for null; its content is not used, because loadWatchLists
     * reads the offline store instead.
     */
    fun onWatchListsChanged(activity: StockAnalysisDetailParentActivity, watchListModels: List<*>?) {
        if(watchListModels != null){
            activity.loadWatchLists()
        }
    }

    /**
     * The FileProvider authority is the package name plus ".provider", which must match a provider
     * declared in the manifest that covers the Downloads path. The read grant lets the viewer app
     * open the content URI.
     */
    fun openDownloadedExcel() {
        try {
            val authority = applicationContext.packageName + ".provider"
            val file = FileProvider.getUriForFile(this@StockAnalysisDetailParentActivity,
                authority,
                downloadedFile)
            val newIntent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(file, "application/vnd.ms-excel")
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            }
            try {
                startActivity(newIntent)
            }catch (e:ActivityNotFoundException){
                Toast.makeText(this,"No Application available to viewExcel",Toast.LENGTH_SHORT).show()
            }
        }catch (e:Throwable){
            // Errors such as getUriForFile rejecting a path outside the provider's configured
            // roots are only logged.
            Log.e("StockAnalysisDetail","openExcelApp: failure => ${e.localizedMessage}")
        }
    }

    /**
     * These accessors let other code keep the current and previous technical-analysis models on
     * the activity; this class never sets them itself.
     */
    fun getPrevTechnicalAnalysisModel(): StockTechnicalAnalysisModel? {
        return prevTechnicalAnalysisModel
    }

    fun setPrevTechnicalAnalysisModel(model: StockTechnicalAnalysisModel?) {
        prevTechnicalAnalysisModel = model
    }

    fun getTechnicalAnalysisModel(): StockTechnicalAnalysisModel? {
        return technicalAnalysisModel
    }

    fun setTechnicalAnalysisModel(model:StockTechnicalAnalysisModel?) {
        technicalAnalysisModel = model
    }

     /**
      * Returns false, letting the download proceed, only for a logged-in user whose plan is not
      * expired; a null isPlanExpired counts as not expired. Otherwise it shows the top-up dialog
      * and returns true.
      */
     private fun showPlansDialogIfNeeded(): Boolean {
         val isUserIdEmpty = userModel?.userId?.trim()?.isEmpty() == true
         if (!isUserIdEmpty && userModel?.isPlanExpired != true) {
             return false
         }
         val dialog = MyDialog(this).createDialog(R.layout.dialog_topup)
         val txt_ok = dialog.findViewById<TextView>(R.id.txt_ok)
         val txt_later = dialog.findViewById<TextView>(R.id.txt_later)
         // OK sends a user without an id to login with the plans code, and a logged-in user with
         // an expired plan to the plans screen.
         txt_ok.setOnClickListener {
             dialog.dismiss()
             if (userModel?.userId?.trim()?.isEmpty() == true) {
                 val intent = Intent(this, LoginActivity::class.java)
                 intent.putExtra("from_screen", LoginActivity.plansPagerCode)
                 startActivity(intent)
                 return@setOnClickListener
             }
             if (userModel?.userId?.trim()?.isNotEmpty() == true && userModel?.isPlanExpired == true) {
                 startActivity(Intent(this, PlansPagerActivity::class.java))
             }
         }
         txt_later.setOnClickListener { dialog.dismiss() }
         // The dialog is not shown while the activity is finishing, because showing a window for a
         // finishing activity can fail.
         if (!isFinishing) {
             dialog.show()
         }
         return true
     }

    /**
     * The duration 1000 is passed as milliseconds, a custom length rather than one of the Snackbar
     * constants; success uses a green background and failure uses pink.
     */
    fun showSnackbar(msg: String, isSuccess: Boolean) {
        val snackBar = Snackbar
            .make(
                mainLayoutRelative,
                msg,
                1000
            )
        snackBar.setTextColor(ContextCompat.getColor(this, R.color.white))
        val sbView: View = snackBar.view
        val backgroundColorRes = if (isSuccess) R.color.dark_green
            else R.color.pink
        sbView.setBackgroundColor(ContextCompat.getColor(this, backgroundColorRes))
        snackBar.show()
    }

    /**
     * Fills the toolbar only while the live container is still invisible, so once socket ticks
     * have shown it, these values are ignored. The colour comes from a "-" in the difference
     * string.
     */
    fun setToolbarData(strNiftyValue: String, strNiftyDiffVal: String, dNiftyDiffPerc: Double) {
        if (liveDataContainer.isInvisible) {
            niftySpotPrice.text = strNiftyValue
            val niftyIcon: Drawable
            if (strNiftyDiffVal.contains("-")) {
                toolbarChange.textColor = lowColor
                niftyIcon = lowIcon
            } else {
                toolbarChange.textColor = highColor
                niftyIcon = highIcon
            }
            toolbarChange.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                niftyIcon,
                null
            )
            toolbarChange.text = "$dNiftyDiffPerc ($strNiftyDiffVal)"
            liveDataContainer.show()
        }
    }

    /**
     * Hiding also disables swiping on the pager so the full-screen chart keeps horizontal
     * gestures; any failure is swallowed.
     */
    fun setAppBarVisible(visible: Boolean) {
        try {
            if (visible) {
                appbar.show()
                tabLayout.show()
                viewPager.setPagingEnabled(true)
            } else {
                appbar.hide()
                tabLayout.hide()
                viewPager.setPagingEnabled(false)
            }
        } catch (ignored: Throwable) {
        }

    }

    companion object

}
