/*
 * Shows a live option chain for one symbol and expiry: strike rows in a recycler, spot price, max
 * pain, lot size, PCR, totals, filtering, settings, auto refresh and a spreadsheet download. Data
 * moves through a chain of view model observers: app settings trigger spot and summary requests,
 * the spot result copies lot size into the settings and requests the strike list, and the strike
 * list is ranked and handed to the adapter directly or through the filter path. The expiry
 * observer picks the expiry and connects both web socket handlers, whose updates refresh the spot
 * price and table. Symbol, expiry, settings and the full row list are shared fields read by every
 * path, so changing symbol or expiry reruns the same observers. Sockets are closed in onPause and
 * reopened in onResume when an expiry is known.
 */
package `in`.valririx.activities

import android.Manifest
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import `in`.valririx.R
import `in`.valririx.adapter.OptionChainAdapter
import `in`.valririx.databinding.ActivityOptionChainBinding
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.dialogs.OptionChainFilterDialog
import `in`.valririx.dialogs.OptionChainSettingsDialog
import `in`.valririx.model.OpNewData
import `in`.valririx.model.OptionChainFilterModel
import `in`.valririx.model.OptionChainSettings
import `in`.valririx.model.SymbolResultData
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.CheckPermission
import `in`.valririx.utils.Constants
import `in`.valririx.utils.GetSetSharedPrefs
import `in`.valririx.utils.GoToOptionChainGraphInterface
import `in`.valririx.utils.MyUtils
import `in`.valririx.utils.WebSocketHandler
import `in`.valririx.utils.WebSocketHandlerWithOptionChain
import `in`.valririx.viewmodels.MyViewModelFactory
import `in`.valririx.viewmodels.OptionChainStockViewModel
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.util.Calendar
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import kotlin.math.abs
import kotlinx.android.synthetic.main.activity_option_chain.autoRefresh
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.startActivity

/**
 * Passed as both constructor arguments of OptionChainAdapter, so the adapter can call the three
 * graph methods below; internal fields let other classes in the module, such as the socket update
 * handler, reach activity state.
 */
class OptionChainActivity : AppCompatActivity(), GoToOptionChainGraphInterface {
    companion object {
        @JvmStatic
        fun onBottomSheetClick(bottomSheet: BottomSheetBehavior<*>, view: View) {
            if (bottomSheet.state == BottomSheetBehavior.STATE_EXPANDED)
                bottomSheet.state = BottomSheetBehavior.STATE_COLLAPSED
            else
                bottomSheet.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    internal lateinit var binding: ActivityOptionChainBinding
    internal lateinit var userModel: UserModel
    /**
     * Created lazily on first access in onCreate; ViewModelProvider keeps one instance per
     * activity owner across configuration changes.
     */
    internal val viewModel: OptionChainStockViewModel by lazy {
        ViewModelProvider(
            this,
            MyViewModelFactory(null)
        ).get(OptionChainStockViewModel::class.java)
    }
    private lateinit var dialogMsg: DialogMsg

    private val disposables = CompositeDisposable()
    /**
     * Each symbolList emission is appended with addAll without clearing; the symbol dialog reads
     * this list at click time.
     */
    private val symbolList: ArrayList<SymbolResultData> = ArrayList()
    /**
     * Replaced on every non-empty expDates emission; the expiry dialog offers these strings.
     */
    private val expiryDates: ArrayList<String> = ArrayList()
    /**
     * Full, unfiltered rows of the last strike list; filtered views are built from it and clearing
     * the filter shows it again.
     */
    internal val optionChainList: ArrayList<OpNewData> = ArrayList()

    /**
     * Default used when the launching intent carries no "TITLE" extra.
     */
    internal var symbol: String = "NIFTY"
    /**
     * Empty until the expDates observer sets it; applySymbol empties it so the next date list
     * supplies its first entry, and onResume reconnects only when it is non-empty.
     */
    internal var selectedExpiry: String = ""
    /**
     * Date part of selectedExpiry used in the download name and request; set only in
     * checkAndStartDownload.
     */
    private var expiryDate: String = ""
    /**
     * Spot price truncated to a whole number by the spot observer; findAtmStrike compares strikes
     * against it.
     */
    private var lastTradePrice = 0L
    private val fileExtension = ".xlsx"
    private var fileName: String = ""
    private var downloadTimestamp: String = ""

    private var pendingSymbol: String = ""
    private var pendingExpiry: String = ""
    private var pendingTitle: String = ""

    internal lateinit var webSocketForTable: WebSocketHandlerWithOptionChain
    internal lateinit var webSocket: WebSocketHandler

    private var autoRefreshEnabled = false
    private var refreshTimer: Timer? = null
    private lateinit var prefs: GetSetSharedPrefs

    internal lateinit var layoutManager: LinearLayoutManager
    internal lateinit var adapter: OptionChainAdapter
    /**
     * First set by the appSettings observer; the spot observer writes lotSize into it, so spot
     * data must not arrive before settings, or the lateinit access throws.
     */
    private lateinit var optionChainSettings : OptionChainSettings
    /**
     * Latest price from the watchlist socket; 0.0 means no tick has arrived yet.
     */
    private var spotPrice: Double = 0.0
    /**
     * Set in checkAndStartDownload before a download is queued; the receiver checks this path, so
     * it must point at the same file the download request writes.
     */
    private lateinit var downloadFile: File
    /**
     * Last filter applied from filterObject; its isFilter flag decides whether fresh strike rows
     * go through the filter path.
     */
    private var filterModel = OptionChainFilterModel()
    /**
     * Guards both the single registration in enqueueDownload and the unregister in onDestroy,
     * since unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    private var receiverRegistered = false
    private val downloadReceiver = object : BroadcastReceiver() {
        // Runs for each download-complete broadcast and decides success only by whether the
        // expected file now exists, then opens it.
        override fun onReceive(context: Context?, intent: Intent) {
            Log.e("TAG", "onReceive: ${downloadFile.absolutePath}")
            if (downloadFile.exists()) {
                Toast.makeText(
                    this@OptionChainActivity,
                    "File Downloaded Successfully",
                    Toast.LENGTH_SHORT
                ).show()
                openExcelApp()
            } else Toast.makeText(
                this@OptionChainActivity,
                "File Download Failed",
                Toast.LENGTH_SHORT
            ).show()
        }

    }

    /**
     * Order matters: binding must exist before any view access, both socket handlers before
     * observeWebSockets, the adapter before observeViewModel writes to it, and the click listeners
     * before restoreAutoRefreshState, because checking the switch fires its listener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_option_chain)
        // Keeps the display awake while this activity is in front, so live prices stay visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        userModel = UserDetails(this@OptionChainActivity).loadUser()
        dialogMsg = DialogMsg(this@OptionChainActivity)

        // Initial binding values; setExpiryTimestamp later receives the lot size in the spot
        // observer and setLoadingState the isLotSize setting.
        binding.setExpiryTimestamp(1L)
        binding.setLoadingState(false)
        webSocketForTable = WebSocketHandlerWithOptionChain(this@OptionChainActivity)
        webSocket = WebSocketHandler(this@OptionChainActivity)
        symbol = intent.getStringExtra("TITLE") ?: "NIFTY"
        binding.textToolbarTitle.text = symbol
        setupClickListeners()
        setupBottomSheet()
        observeWebSockets()
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.optionChainRecycler.layoutManager = layoutManager
        adapter = OptionChainAdapter(this@OptionChainActivity, this)
        binding.optionChainRecycler.adapter = adapter
        // Asks for the symbol dropdown list; the result arrives through the symbolList observer
        // below.
        viewModel.getOptionDropdownList(userModel.token, this)
        viewModel.symbolList.observe(this, Observer {
            symbolList.addAll(it)
        })
        prefs = GetSetSharedPrefs(this)
        // For a logged-in user with showAds false this checks the switch, which calls
        // handleAutoRefreshToggle(true) through the listener.
        restoreAutoRefreshState()
        observeViewModel()
    }

    /**
     * "NIFTY" opens analytics at once; the other three index symbols first call showPlansDialog
     * and stop when it returns true; any other symbol opens the stock detail page. The extras
     * follow the conditions as written: IsNifty is true only for "MIDCPNIFTY" in the second
     * branch, IsFinNifty for "FINNIFTY" or "MIDCPNIFTY".
     */
    fun openAnalytics(view: View) {
        when (symbol) {
            "NIFTY" -> {
                startActivity(
                    Intent(this, LiveAnalyticsActivity::class.java)
                        .putExtra("IsNifty", true)
                )
            }

            "MIDCPNIFTY", "FINNIFTY", "BANKNIFTY" -> {
                if (LiveAnalyticsActivity.showPlansDialog(this@OptionChainActivity)) return
                startActivity(
                    Intent(this@OptionChainActivity, LiveAnalyticsActivity::class.java)
                        .putExtra("IsNifty", symbol == "MIDCPNIFTY")
                        .putExtra("IsFinNifty", symbol == "FINNIFTY" || symbol == "MIDCPNIFTY")
                )
            }

            else -> MyUtils.goToStockDetailPage(this@OptionChainActivity, symbol, true, false)
        }
    }

    /**
     * The watchlist socket drives the spot price header; the table socket drives row updates.
     */
    private fun observeWebSockets(){
        webSocket.items.observe(this@OptionChainActivity, Observer { list ->
            val data = list[0]
            if (spotPrice == 0.0) {
                spotPrice = data.lastTradePrice
            }
            updateSpotPriceUi(
                data.change,
                data.changePercent,
                data.lastTradePrice
            )
            spotPrice = data.lastTradePrice
        })

        // Row updates from the table socket are handed to OptionChainSocketUpdateHandler, which is
        // given this activity.
        webSocketForTable.items.observe(this@OptionChainActivity, Observer(OptionChainSocketUpdateHandler(this@OptionChainActivity)))
    }

    /**
     * View ids do not match their actions: arrowStrike goes back, arrowCall opens stock detail,
     * arrowExpiry opens the OI chart, imageRefresh opens analytics and arrowTotal starts the
     * download.
     */
    private fun setupClickListeners() {
        binding.arrowStrike.setOnClickListener {
            handleHomeClick(it)
        }

        binding.textToolbarTitle.setOnClickListener {
            showSymbolDialog(it)
        }

        binding.textExpiry.setOnClickListener {
            showExpiryDialog(it)
        }

        binding.arrowCall.setOnClickListener {
            openStockDetail(it)
        }

        // Also fires when code changes isChecked, so restoreAutoRefreshState, timeCounter and the
        // resets in handleAutoRefreshToggle all re-enter handleAutoRefreshToggle.
        binding.switchMaterial.setOnCheckedChangeListener { _, isChecked ->
            handleAutoRefreshToggle(isChecked)
        }

        binding.arrowExpiry.setOnClickListener {
            openInterestChart(it)
        }

        binding.imageRefresh.setOnClickListener {
            openAnalytics(it)
        }

        binding.arrowTotal.setOnClickListener {
            handleDownloadClick(it)
        }

        binding.swipeRefresh.setOnRefreshListener {
            refreshData()
        }

        binding.arrowFilter.setOnClickListener {
            showFilterDialog(it)
        }

        binding.imageSettings.setOnClickListener {
            showSettingsDialog(it)
        }

    }

    fun handleDownloadClick(view: View) {
        checkAndStartDownload()
    }

    /**
     * The chosen filter is applied when viewModel.filterObject emits with isUpdated or isClear
     * set; see the filterObject observer.
     */
    fun showFilterDialog(view : View){
        OptionChainFilterDialog().show(supportFragmentManager,"filter_dialog_for_option_chain")
    }

    fun showSettingsDialog(view : View){
        // A blank or whitespace-only userId counts as logged out, and that user gets a login
        // prompt instead of the dialog.
        if(userModel.userId.trim().isNotEmpty()){
            OptionChainSettingsDialog().show(supportFragmentManager,"settings_dialog_for_option_chain")
        }else{
            dialogMsg.showYesNoDialog(
                "Please login to access Settings functionality.",
                {openLoginScreen()},
                {dismissDialog()},
                "Login"
            )
        }

    }

    /**
     * When opened from a notification the flag is cleared before launching HomeActivity, and
     * finishAffinity removes this task's activities so back does not return here.
     */
    fun handleHomeClick(view: View) {
        if (Constants.isFromNotification) {
            Constants.isFromNotification = false
            val intent = Intent(this, HomeActivity::class.java)
            startActivity(intent)
            finishAffinity()
        } else {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    fun showSymbolDialog(view: View) {
        // Names come from symbolList at click time, so before the dropdown data arrives the list
        // is empty; the Pair's first value is a fixed 0 that applySymbol does not read.
        dialogMsg.showNewSpinnerDialog(
            this@OptionChainActivity, 4, "Select Symbol",
            symbolList.map { it.symbolName }, false, null, {
                applySymbol(Pair(0, it.toString()))
            }, disposables, true, false
        )
    }

    fun showExpiryDialog(view: View) {
        // The chosen string is passed on as is; applyExpiryDate reads only the Pair's second
        // value.
        dialogMsg.showNewSpinnerDialog(
            this@OptionChainActivity, 3, "Select Expiry Date", expiryDates, false,
            null, {
                applyExpiryDate(Pair(0, it.toString()))
            }, disposables, false
        )
    }


    fun openStockDetail(view: View) {
        // Does nothing for the four index symbols; any other symbol opens the detail screen on
        // page 8.
        if (symbol != "NIFTY" &&
            symbol != "BANKNIFTY" &&
            symbol != "FINNIFTY" &&
            symbol != "MIDCPNIFTY"
        ) startActivity(
            Intent(
                this@OptionChainActivity,
                StockAnalysisDetailParentActivity::class.java
            )
                .putExtra("StockTitle", symbol)
                .putExtra("GoToMaxPain", false)
                .putExtra("GoToCandleStick", false)
                .putExtra("currentPage", 8)
        )
    }

    /**
     * Logged in and no plans dialog: checking starts the timer only between 9:15 and 15:30,
     * leaving the switch checked with no timer outside those hours, and unchecking stops it. Plans
     * dialog shown: the autoRefresh view is unchecked. Logged out: the switch is unchecked and a
     * login prompt is shown.
     */
    fun handleAutoRefreshToggle(isChecked: Boolean) {
        if (userModel.userId.trim().isNotEmpty()) {
            if (!LiveAnalyticsActivity.showPlansDialog(this@OptionChainActivity)) {
                if (isChecked) {
                    if (isMarketOpen()) {
                        startAutoRefresh()
                    }
                } else {
                    stopAutoRefresh()
                }
            } else {
                autoRefresh.isChecked = false
            }
        } else {
            binding.switchMaterial.isChecked = false
            dialogMsg.showYesNoDialog(
                "Please login to access auto refresh functionality.",
                {onDialogLoginClick()},
                {dismissDialogOnly()},
                "Login"
            )
        }
    }

    fun onDialogLoginClick(){
        // Dismisses the prompt before starting login so it does not stay over the login screen;
        // from_screen tells LoginActivity which screen started it.
        dialogMsg.dismissIfShowing()
        startActivity(
            Intent(this, LoginActivity::class.java)
                .putExtra("from_screen", LoginActivity.optionChainCode)
        )
    }

    private fun dismissDialogOnly(){
        dialogMsg.dismissIfShowing()
    }

    fun openLoginScreen(){
        dialogMsg.dismissIfShowing()
        startActivity(
            Intent(this, LoginActivity::class.java)
                .putExtra("from_screen", LoginActivity.optionChainCode)
        )
    }

    fun dismissDialog(){
        dialogMsg.dismissIfShowing()
    }

    /**
     * Each index symbol maps to its title, the chart title and a tab position, for example
     * "BANKNIFTY" opens the chart screen at position 7; any other symbol opens the stock detail
     * screen on page 6.
     */
    fun openInterestChart(view: View) {
        val strikeData = mapOf(
            "NIFTY" to Triple(getString(R.string.title_nifty), "Open Interest Chart", 0),
            "BANKNIFTY" to Triple(getString(R.string.title_bank_nifty), "Open Interest Chart", 7),
            "FINNIFTY" to Triple(getString(R.string.title_fin_nifty), "Open Interest Chart", 14),
            "MIDCPNIFTY" to Triple(getString(R.string.title_mid_cap_nifty), "Open Interest Chart", 22)
        )

        if (strikeData.containsKey(symbol)) {
            // The non-null assertion cannot fail here because containsKey was checked just above.
            val (title, chartTitle, position) = strikeData[symbol]!!

            startActivity(
                Intent(this, NiftyBankNiftyChartTabActivity::class.java)
                    .putExtra("OiTitle", "$title ?? $chartTitle")
                    .putExtra("position", position)
            )
        } else {
            startActivity(
                Intent(this, StockAnalysisDetailParentActivity::class.java)
                    .putExtra("StockTitle", symbol)
                    .putExtra("GoToMaxPain", false)
                    .putExtra("GoToCandleStick", false)
                    .putExtra("currentPage", 6)
            )
        }
    }

    /**
     * Clears the rows and reloads settings; the appSettings observer then requests spot, summary
     * and strike list with the new selectedExpiry. Socket connections are left as they are, since
     * only the expDates observer and onResume call connect.
     */
    private fun applyExpiryDate(expiryData: Pair<Int, String>) {
        selectedExpiry = expiryData.second
        binding.textExpiry.text = selectedExpiry
        binding.progressMain.visibility = View.VISIBLE

        optionChainList.clear()

        viewModel.getAppSettingsNew(userModel.token)
    }

    /**
     * Emptying selectedExpiry makes the expDates observer take the new symbol's first date and
     * reconnect both sockets for it; dates and settings are requested in the same step.
     */
    private fun applySymbol(symbolData: Pair<Int, String>) {
        symbol = symbolData.second
        selectedExpiry = ""

        binding.progressMain.visibility = View.VISIBLE
        binding.textToolbarTitle.text = symbol

        viewModel.getExpDates(symbol, this, userModel.token)
        viewModel.getAppSettingsNew(userModel.token)
    }

    /**
     * Filters one side, calls or puts by isCall, in stages: OI change direction, open equal to
     * high or low, a strike band around the displayed spot, then OI, volume or LTP thresholds. Any
     * chosen buildup categories then replace the staged result with their union.
     */
    private fun filterOptionList(list: List<OpNewData>, filter: OptionChainFilterModel): List<OpNewData> {
        var result = list.toList()

        val currentSide = if (filter.isCall) "Calls" else "Puts"

        // "None" maps to 0, which turns the threshold off; any other value must parse as an Int,
        // or toInt throws NumberFormatException.
        val oiThreshold = if (filter.includeIfOI == "None") 0 else filter.includeIfOI.toInt()
        val volumeThreshold = if (filter.includeIfVolume == "None") 0 else filter.includeIfVolume.toInt()
        // A range such as "2%" becomes 2 after the percent sign is removed.
        val proximityValue = if (filter.proximityRange == "None") 0 else filter.proximityRange.replace("%", "").toInt()

        val isCallsSide = currentSide == "Calls"
        val oiIncrease = filter.isOpenIntIncrease
        val oiDecrease = filter.isOpenIntDecrease

        when {
            // With both flags set, rows with any nonzero change pass; with one flag set, only the
            // matching sign passes, and rows with zero change are dropped.
            oiIncrease && oiDecrease -> result = result.filter { if (isCallsSide) it.callsChangeOi != 0L else it.putsChangeOi != 0L }
            oiIncrease -> result = result.filter { if (isCallsSide) it.callsChangeOi > 0L else it.putsChangeOi > 0L }
            oiDecrease -> result = result.filter { if (isCallsSide) it.callsChangeOi < 0L else it.putsChangeOi < 0L }
        }
        when {
            // Both flags keep rows whose open equals either the high or the low; one flag keeps
            // only that match.
            filter.isOpenEqualHigh && filter.isOpenEqualLow -> result = result.filter { if (isCallsSide) it.callsOpen == it.callsHigh || it.callsOpen == it.callsLow else it.putsOpen == it.putsHigh || it.putsOpen == it.putsLow }
            filter.isOpenEqualHigh -> result = result.filter { if (isCallsSide) it.callsOpen == it.callsHigh else it.putsOpen == it.putsHigh }
            filter.isOpenEqualLow -> result = result.filter { if (isCallsSide) it.callsOpen == it.callsLow else it.putsOpen == it.putsLow }
        }

        if (proximityValue > 0) {
            // Reads the spot from the header text, not from spotPrice, so the band follows
            // whatever updateSpotPriceUi or the spot observer last displayed.
            val spotPrice = binding.textSpot.text.toString().toDouble()
            val delta = spotPrice * (proximityValue / 100.0)
            // Example: spot 22000.00 and range 2 give delta 440, keeping strikes from 21560 to
            // 22440 inclusive.
            result = result.filter { op -> op.strikePrice >= spotPrice - delta && op.strikePrice <= spotPrice + delta }
        }

        if (oiThreshold > 0 || volumeThreshold > 0 || filter.isLTPGreaterThanZero) {
            // A row passes if any one condition holds. Example: OI threshold 1000, volume
            // threshold 0, LTP flag off: a row with OI 500 and volume 10 still passes because 10 >
            // 0.
            result = result.filter { if (isCallsSide) it.callsOi > oiThreshold || it.callsVolume > volumeThreshold || it.callsLtp > 0 else it.putsOi > oiThreshold || it.putsVolume > volumeThreshold || it.putsLtp > 0 }
        }

        // Categories by sign of OI change and net change: buying is up/up, writing up/down, long
        // coverage down/down, short coverage down/up; a zero in either value puts a row in none of
        // them.
        val buyingList = if (filter.is_buying) result.filter { if (isCallsSide) it.callsChangeOi > 0 && it.callsNetChange > 0 else it.putsChangeOi > 0 && it.putsNetChange > 0 } else emptyList()
        val writingList = if (filter.is_writing) result.filter { if (isCallsSide) it.callsChangeOi > 0 && it.callsNetChange < 0 else it.putsChangeOi > 0 && it.putsNetChange < 0 } else emptyList()
        val longCoverageList = if (filter.is_long_coverage) result.filter { if (isCallsSide) it.callsChangeOi < 0L && it.callsNetChange < 0 else it.putsChangeOi < 0L && it.putsNetChange < 0 } else emptyList()
        val shortCoverageList = if (filter.is_short_coverage) result.filter { if (isCallsSide) it.callsChangeOi < 0L && it.callsNetChange > 0 else it.putsChangeOi < 0L && it.putsNetChange > 0 } else emptyList()

        // The categories are disjoint by sign, so no row appears twice; order is buying, writing,
        // long, then short coverage.
        val newList = buyingList + writingList + longCoverageList + shortCoverageList

        if (filter.isOpenIntIncrease || filter.isOpenIntDecrease || filter.isOptionLtpIncrease || filter.isOptionLtpDecrease || filter.isOpenEqualHigh || filter.isOpenEqualLow || filter.isLTPGreaterThanZero || oiThreshold > 0 || volumeThreshold > 0 || proximityValue > 0 || filter.is_writing || filter.is_buying || filter.is_long_coverage || filter.is_short_coverage) {
            // When some filter is on, a chosen category replaces the staged result; with no
            // category chosen, the staged result is returned.
            if (filter.is_writing || filter.is_buying || filter.is_long_coverage || filter.is_short_coverage) {
                result = newList
            }
        } else {
            // In this branch no category flag is set, so newList is empty and the list is returned
            // unchanged.
            if (newList.isNotEmpty()) result = newList
        }

        return result
    }


    /**
     * Builds the name and target file first so the receiver has a path to check, then queues the
     * download when the permission step passes and showPlansDialog returns false.
     */
    private fun checkAndStartDownload() {

        // Keeps the text before the first "T", so a date-time string keeps only its date; a string
        // without "T" is kept whole.
        expiryDate = selectedExpiry.split("T")[0]
        downloadTimestamp = Date().time.toString()
        // Millisecond timestamp keeps names of repeated downloads for the same symbol and expiry
        // apart; the file on disk gets a "File_" prefix.
        fileName = "${symbol}_${expiryDate}-${downloadTimestamp}${fileExtension}"
        Log.e("TAG", "checkPermissions: $fileName")
        downloadFile = createDownloadFile()

        // API 34 and above skip the storage permission request
        if ((Build.VERSION.SDK_INT >= 34 || getPermissionFlag())
            && !LiveAnalyticsActivity.showPlansDialog(this@OptionChainActivity)
        ) enqueueDownload()
    }

    fun openExcelApp() {

        //open excel app
        try {
            // The authority is the package name plus ".provider" and must match a FileProvider
            // declared in the manifest, or getUriForFile throws IllegalArgumentException, which
            // the outer catch logs.
            val uriForFile = FileProvider.getUriForFile(
                this, applicationContext.packageName + ".provider", downloadFile
            )
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(uriForFile, "application/vnd.ms-excel")
            // Lets the chosen viewer read the content URI without storage permission.
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(this, "No Application available to viewExcel", Toast.LENGTH_SHORT)
                    .show()
            }
        } catch (e: Throwable) {
            Log.e("TAG", "openExcelApp: failure => ${e.localizedMessage}")
        }

    }

    private fun enqueueDownload() {
        // The local named downloadFile is the DownloadManager request, not the File field the
        // receiver checks; the token comes from a fresh loadUser call.
        val downloadUri = buildDownloadUrl(UserDetails(this).loadUser().token)
        val downloadFile = buildDownloadRequest(downloadUri)
        val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        // Registered on the first download only: each extra registration would deliver the
        // broadcast again. The receiver tests the file path rather than a download id, so any
        // completion broadcast it receives leads to that same check.
        if (!receiverRegistered) {
            // RECEIVER_EXPORTED lets the receiver get the completion broadcast sent by the system
            // download manager on API 33 and above.
            if (Build.VERSION.SDK_INT >= 33) registerReceiver(
                downloadReceiver,
                filter,
                Context.RECEIVER_EXPORTED
            ) else registerReceiver(downloadReceiver, filter)
            receiverRegistered = true
        }
        Log.e("ContextCompat", "downloadFile: $downloadFile")
        val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // The id returned by enqueue is not kept; completion is matched only through the file
        // path.
        downloadManager.enqueue(downloadFile)
        Toast.makeText(this@OptionChainActivity, "Downloading started", Toast.LENGTH_SHORT)
            .show()
    }

    /**
     * Symbol and expiry are URL-encoded; the token is appended as is and the strike price is fixed
     * at 0.
     */
    private fun buildDownloadUrl(token: String): String {
        return "https://api.optiondata.example/webapi/Symbol/fetchNseOptionDataExcel?symbol=${Uri.encode(symbol)}&strikePrice=0&date=${Uri.encode(expiryDate)}&token=${token}"
    }

    /**
     * The destination name must equal the one in createDownloadFile, since the receiver judges
     * success by that file existing.
     */
    private fun buildDownloadRequest(url: String): DownloadManager.Request {
        val request = DownloadManager.Request(Uri.parse(url))
        // Mobile and Wi-Fi are both allowed, so the download is not held back for one network
        // type.
        request.setAllowedNetworkTypes(
            DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI
        )
        request.setTitle("${symbol}_${expiryDate}")
        request.setDescription("Downloading ${symbol}_${expiryDate}")
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
        request.setMimeType("application/vnd.ms-excel")
        request.setDestinationInExternalPublicDir(
            Environment.DIRECTORY_DOWNLOADS, "File_$fileName"
        )
        return request
    }

    private fun createDownloadFile(): File = File(
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
        "File_$fileName"
    )

    // Returns true only if the permission callback ran synchronously
    private fun getPermissionFlag(): Boolean {
        // When the callback runs later instead, this returns false and no download is queued for
        // that click.
        var permissionFlag = false
        CheckPermission.handlePermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) {
            downloadFile = createDownloadFile()
            permissionFlag = true
        }
        return permissionFlag
    }


    /**
     * Puts the strike with the largest puts OI first and the largest calls OI second into the
     * label; on ties maxByOrNull keeps the first row. Example: calls peak at 24000 and puts peak
     * at 23500 format as "23500.00" and "24000.00".
     */
    private fun updateStrikeLabels(list: List<OpNewData>): List<OpNewData> {
        val maxCallsOi = list.maxByOrNull { it.callsOi }
        val maxPutsOi = list.maxByOrNull { it.putsOi }

        val callsOiStrike = maxCallsOi?.strikePrice?.toFloat()
        val putsOiStrike = maxPutsOi?.strikePrice?.toFloat()

        binding.textIvCall.text = getString(
            R.string.call_put_change,
            String.format("%.2f", putsOiStrike),
            String.format("%.2f", callsOiStrike)
        )
        return list
    }

    /**
     * The first run is immediate (delay 0), then every 120000 ms; the Timer thread posts each tick
     * to the main thread through lifecycleScope, which stops launching work once the activity is
     * destroyed.
     */
    private fun startAutoRefresh() {
        refreshTimer = Timer()
        refreshTimer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                lifecycleScope.launch(Dispatchers.Main) {
                    timeCounter()
                }
            }
        }, 0, (60000 * 2).toLong()) //auto refresh every two minutes(60 sec * 2)
    }

    private fun stopAutoRefresh() {
        // A cancelled Timer cannot be scheduled again, so startAutoRefresh builds a new one each
        // time.
        refreshTimer?.cancel()
        refreshTimer = null
    }

    /**
     * The sheet starts collapsed at the peek height; tapping it toggles through
     * OptionChainSheetClickListener.
     */
    private fun setupBottomSheet() {
        val bottomSheet = BottomSheetBehavior.from(binding.bottomSheet)
        val peekHeight = resources.getDimensionPixelSize(R.dimen._140sdp)
        bottomSheet.peekHeight = peekHeight
        bottomSheet.state = BottomSheetBehavior.STATE_COLLAPSED
        binding.bottomSheet.setOnClickListener(OptionChainSheetClickListener(bottomSheet))
        bottomSheet.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                if (slideOffset > 91501416f) {
                    binding.imageRetry.visibility = View.VISIBLE
                }
                if (slideOffset > 0.30311614) {
                    binding.imageEmpty.visibility = View.VISIBLE
                }
                // At offset 0 all three header views are made visible; a final collapsed state
                // then hides them in onStateChanged.
                if (slideOffset == 0f) {
                    binding.bottomSheetHeader.visibility = View.VISIBLE
                    binding.imageRetry.visibility = View.VISIBLE
                    binding.imageEmpty.visibility = View.VISIBLE
                }
                Log.i("BottomSheetStatus:", "" + slideOffset)
            }

            // Expanded shows and collapsed hides the header views; dragging, settling and other
            // states leave them as onSlide set them.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        binding.bottomSheetHeader.visibility = View.VISIBLE
                        binding.imageRetry.visibility = View.VISIBLE
                        binding.imageEmpty.visibility = View.VISIBLE
                    }

                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        binding.bottomSheetHeader.visibility = View.GONE
                        binding.imageRetry.visibility = View.GONE
                        binding.imageEmpty.visibility = View.GONE
                    }
                }
            }
        })

    }

    /**
     * Reruns the settings → spot → strike list chain, with progressMain showing the load; the
     * swipe spinner is switched off right away rather than when data arrives.
     */
    fun refreshData() {
        binding.progressMain.visibility = View.VISIBLE
        viewModel.getAppSettingsNew(userModel.token)
        lifecycleScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                binding.swipeRefresh.isRefreshing = false
            }
        }
    }

    /**
     * Logged-in users whose showAds is false get the switch checked, which goes through
     * handleAutoRefreshToggle and its plan and market-hour checks.
     */
    private fun restoreAutoRefreshState() {
        if (userModel.userId.trim().isNotEmpty()) {
            autoRefreshEnabled = !userModel.showAds
            if (autoRefreshEnabled) {
                binding.switchMaterial.isChecked = true
            }
        }
    }

    private fun updateSpotPriceUi(change: Double, changePercent: Double, lastPrice: Double) {
        try {
            // A change of exactly zero counts as up and is shown green.
            val isUp = changePercent >= 0
            // Example: change 12.5 and percent 0.057 give "12.50 (0.06%)".
            val changeText = "${String.format("%.2f", change)} (${String.format("%.2f", changePercent)}%)"
            val dir = if (isUp) R.drawable.up else R.drawable.down
            val color = if (isUp) ContextCompat.getColor(this, R.color.green)
            else ContextCompat.getColor(this, R.color.red)
            binding.txtChangePercentOptionChain.text = changeText
            binding.imgArrowUpDownOptionChain.setImageResource(dir)
            binding.textSpot.setTextColor(color)
            binding.txtChangePercentOptionChain.setTextColor(color)
            binding.imgArrowUpDownOptionChain.setColorFilter(color)
            binding.imgArrowUpDownOptionChain.visibility = View.VISIBLE
            binding.txtChangePercentOptionChain.visibility = View.VISIBLE
            binding.textSpot.text = String.format("%.2f", lastPrice)
        } catch (e: Exception) {
            Log.e("ExcUi_Nifty_BankN", "" + e)
        }
    }

    /**
     * The first two requests go out before the observers are registered; LiveData gives a new
     * observer its latest value, so results that have already arrived are still delivered.
     */
    private fun observeViewModel() {
        viewModel.getAppSettingsNew(userModel.token)
        viewModel.getExpDates(symbol, this, userModel.token)

        // Each settings emission, from start, symbol, expiry, swipe or applied settings, restarts
        // the chain: spot data here leads to the strike list, and the summary is fetched
        // alongside.
        viewModel.appSettings.observe(this, Observer {
            binding.progressMain.visibility = View.VISIBLE
            optionChainSettings = it
            viewModel.optionChainSpotPriceData(symbol, this)
            viewModel.getOptionSummaryData(this, symbol, userModel.token, selectedExpiry)
        })

        viewModel.sportData.observe(this, Observer {
            // Set with toString here, then replaced by the two-decimal text from updateSpotPriceUi
            // a few lines below.
            binding.textSpot.text = it.resultData.lastTradePrice.toString()
            // Truncates, for example 22015.85 becomes 22015, and this value picks the ATM strike.
            lastTradePrice = it.resultData.lastTradePrice.toLong()
            // Max pain is shown as a whole number with the fraction dropped.
            binding.textMaxPain.text = it.resultData.maxPain.toInt().toString()
            // Lot size is copied into the settings before adapter.settings is set so the adapter sees
            // the current value.
            optionChainSettings.lotSize = it.resultData.lotSize.toLong()

            binding.setExpiryTimestamp(it.resultData.lotSize.toLong())
            binding.setLoadingState(optionChainSettings.isLotSize)
            Log.i("SportData", "${it.resultData.lotSize}")
            binding.textLotSize.text = it.resultData.lotSize.toLong().toString()

            // The adapter gets the settings here with the new lot size; computeHighestAndLowest
            // assigns them again with ranks and ATM strike.
            adapter.settings = optionChainSettings

            updateSpotPriceUi(
                it.resultData.changeValue,
                it.resultData.changePer,
                it.resultData.lastTradePrice
            )
            // The strike list is requested only after spot data arrives, so lastTradePrice is
            // current when the ATM strike is found.
            viewModel.getOptionStockList(this@OptionChainActivity, symbol, userModel.token, selectedExpiry)
        })

        // A previously chosen expiry is kept only if it still appears in the new list; otherwise
        // the first date is used. A symbol without expiries leaves the screen as it is.
        viewModel.expDates.observe(this, Observer { dateList ->
            if (dateList.isEmpty()) return@Observer
            expiryDates.clear()
            expiryDates.addAll(dateList)
            if (selectedExpiry.isNotEmpty()) {
                selectedExpiry = if (expiryDates.firstOrNull { it == selectedExpiry } != null) {
                    selectedExpiry
                } else {
                    expiryDates[0]
                }
                binding.textExpiry.text = selectedExpiry
            } else {
                selectedExpiry = expiryDates[0]
                binding.textExpiry.text = expiryDates[0]
            }

            // Reconnects the table socket for the chosen symbol and expiry on every non-empty date
            // list.
            webSocketForTable.connect(symbol, selectedExpiry)
            // The four index symbols use their watchlist names; any other symbol is sent
            // unchanged. onResume uses the same mapping, so both must be changed together.
            val param = when (symbol) {
                "MIDCPNIFTY" -> "NIFTY MID SELECT"
                "NIFTY" -> "NIFTY 50"
                "FINNIFTY" -> "NIFTY FIN SERVICE"
                "BANKNIFTY" -> "NIFTY BANK"
                else -> symbol
            }

            webSocket.connect(listOf(param), "watchlist")
        })

        viewModel.optionChainSummaryData.observe(this, Observer {
            binding.setOpNewTotals(it.opTotals)
            // PCR is shown to four decimals, for example 0.98765 becomes "0.9877".
            binding.textPcr.text = String.format(
                "%.4f",
                it.pcrData.pcr
            )
        })

        viewModel.optionChainStockData.observe(this, Observer {
            try {
                // An empty list leaves the progress bar visible and the previous rows on screen.
                if (it.resultData.opDatas.isNotEmpty()) {
                    binding.progressMain.visibility = View.GONE
                    binding.progressSecondary.visibility = View.GONE

                    optionChainList.clear()
                    optionChainList.addAll(it.resultData.opDatas)
                    // Ranks and ATM strike are computed before the adapter receives rows, and that
                    // call also sets adapter.settings.
                    computeHighestAndLowest(it.resultData.opDatas, optionChainSettings)
                    // With a filter active, the filter is run again through the view model; the
                    // filterObject observer then applies it to the new optionChainList.
                    if(filterModel.isFilter) {
                        filterModel.isUpdated = true
                        viewModel.updateFilterObject(filterModel)
                    } else adapter.items = optionChainList

                    // The summary observer also sets these totals; whichever result arrives last
                    // is shown.
                    binding.setOpNewTotals(it.resultData.opTotals)
                    binding.progressMain.visibility = View.GONE
                    updateStrikeLabels(it.resultData.opDatas)
                }
            } catch (e: Exception) {
                Log.e("errorInOptionChain", e.toString())
            }
        })

        viewModel.getIndiaVixValue(userModel.token).observe(this, Observer {
            // A null result is skipped; the two values are read as strings from resultData and put
            // into the label unchanged.
            if (it == null) return@Observer
            val lastTradePrice = it.getJSONObject("resultData").getString("last_trade_price")
            val change = it.getJSONObject("resultData").getString("change")
            binding.textCallOi.text = getString(
                R.string.call_vix, lastTradePrice, change
            )
        })

        viewModel.filterObject.observe(this, Observer {
            // The flag is reset and pushed back before filtering, so the following emission of the
            // same object does not filter again.
            if(it.isUpdated){
                filterModel = it
                it.isUpdated = false
                viewModel.updateFilterObject(filterModel)
                val filteredList = filterOptionList(optionChainList,it)
                // On an empty result the strike row placeholder replaces the recycler, and the
                // adapter keeps its previous items.
                if(filteredList.isEmpty()) {
                    binding.linearStrikeRow.visibility = View.VISIBLE
                    binding.optionChainRecycler.visibility = View.GONE
                }else{
                    adapter.items = filteredList
                    binding.linearStrikeRow.visibility = View.GONE
                    binding.optionChainRecycler.visibility = View.VISIBLE
                }
            }

            // Clearing restores the full list and shows the recycler; the flag is reset first so
            // the next emission does not clear again.
            if(it.isClear){
                it.isClear = false
                viewModel.updateFilterObject(it)
                adapter.items = optionChainList
                binding.linearStrikeRow.visibility = View.GONE
                binding.optionChainRecycler.visibility = View.VISIBLE
            }
        })

        viewModel.applySettings.observe(this, Observer {
            // The flag is set back to false before reloading, so the observer does not reload
            // again on the next emission.
            if(it){
                viewModel.changeSetting(false)
                binding.progressMain.visibility = View.VISIBLE
                viewModel.getAppSettingsNew(userModel.token)
            }
        })
    }

    /**
     * Compares hour and minute in the device's time zone, inclusive at both ends: 15:30 gives 930
     * and is open, 15:31 gives 931 and is closed. Only the time of day is checked.
     */
    private fun isMarketOpen(): Boolean {
        val calendar = Calendar.getInstance()
        val currentTime = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)
        val openTime = 9 * 60 + 15  // 9:15 AM
        val closeTime = 15 * 60 + 30  // 3:30 PM
        return currentTime in openTime..closeTime
    }

    /**
     * Each tick refreshes the strike list and summary but not settings or spot data; once outside
     * market hours it stops the timer and unchecks the switch, which calls
     * handleAutoRefreshToggle(false).
     */
    private fun timeCounter() {
        viewModel.getOptionStockList(this, symbol, userModel.token, selectedExpiry)

        viewModel.getOptionSummaryData(this, symbol, userModel.token, selectedExpiry)

        if (!isMarketOpen()) {
            stopAutoRefresh()
            autoRefreshEnabled = false
            binding.switchMaterial.isChecked = false
        }
    }

    /**
     * Call and put graphs differ only in isChartFor, "0" here and "1" below; all numbers are sent
     * as strings.
     */
    override fun openCallOptionGraph(
        strikePrice0: Double,
        strikePrice1: Long,
        strikePrice2: Double,
        posMinus2: Double,
        posPlus2: Double,
        s: String
    ) {
        startActivity<OptionChainBubbleGraphActivity>(
            "symbol" to symbol,
            "strikePrice0" to strikePrice0.toString(),
            "strikePrice1" to strikePrice1.toString(),
            "strikePrice2" to strikePrice2.toString(),
            "posMinus2" to posMinus2.toString(),
            "posPlus2" to posPlus2.toString(),
            "selectedExpiryDate" to selectedExpiry,
            "isChartFor" to "0"
        )
    }

    override fun openPutOptionGraph(
        strikePrice0: Double,
        strikePrice1: Long,
        strikePrice2: Double,
        posMinus2: Double,
        posPlus2: Double,
        s: String
    ) {
        startActivity<OptionChainBubbleGraphActivity>(
            "symbol" to symbol,
            "strikePrice0" to strikePrice0.toString(),
            "strikePrice1" to strikePrice1.toString(),
            "strikePrice2" to strikePrice2.toString(),
            "posMinus2" to posMinus2.toString(),
            "posPlus2" to posPlus2.toString(),
            "selectedExpiryDate" to selectedExpiry,
            "isChartFor" to "1"
        )
    }

    /**
     * Opens the OI graph for one strike, passing s as the selected type along with the current
     * symbol and expiry.
     */
    override fun openChartForSymbol(strikePrice: Long, s: String) {
        startActivity<OptionChainOIGraphActivity>(
            "symbol" to symbol,
            "strikePrice" to strikePrice.toString(),
            "selectedType" to s,
            "selectedExpiryDate" to selectedExpiry
        )
    }

    /**
     * For six metrics, rows with value 0 are dropped, the rest sorted descending, and distinctBy
     * keeps the first row of each value, so ranks go by value. Example: calls OI 900, 900, 500,
     * 300 give 900, 500, 300: first highest 900, first lowest 300, second lowest (size−2) 500,
     * third lowest (size−3) 900. With fewer than three values one row can hold both kinds of rank,
     * and missing ranks are null, for example size 1 gives index −1.
     */
    private fun computeHighestAndLowest(
        initialData: List<OpNewData>,
        settings: OptionChainSettings
    ) {
        val callsOiDatas = initialData.filter {
            it.callsOi != 0L
        }.sortedByDescending {
            it.callsOi
        }.distinctBy { it.callsOi }

        // Change values include negatives, so the lowest ranks here are the most negative changes.
        val callsOiChangeDatas = initialData.filter {
            it.callsChangeOi != 0L
        }.sortedByDescending {
            it.callsChangeOi
        }.distinctBy { it.callsChangeOi }

        val callsVolumeDatas = initialData.filter {
            it.callsVolume != 0L
        }.sortedByDescending {
            it.callsVolume
        }.distinctBy { it.callsVolume }

        val putOiDatas = initialData.filter {
            it.putsOi != 0L
        }.sortedByDescending {
            it.putsOi
        }.distinctBy { it.putsOi }

        val putsOiChangeDatas = initialData.filter {
            it.putsChangeOi != 0L
        }.sortedByDescending {
            it.putsChangeOi
        }.distinctBy { it.putsChangeOi }

        val putsVolumeDatas = initialData.filter {
            it.putsVolume != 0L
        }.sortedByDescending {
            it.putsVolume
        }.distinctBy { it.putsVolume }

        /** ---------------- CALL OI --------------------------------*/
        settings.firstHighestCallsOi =
            callsOiDatas.getOrNull(0)
        settings.secondHighestCallsOi =
            callsOiDatas.getOrNull(1)
        settings.thirdHighestCallsOi =
            callsOiDatas.getOrNull(2)

        settings.firstLowestCallsOi =
            callsOiDatas.lastOrNull()
        settings.secondLowestCallsOi =
            callsOiDatas.getOrNull(callsOiDatas.size - 2)
        settings.thirdLowestCallsOi =
            callsOiDatas.getOrNull(callsOiDatas.size - 3)

        /**------------------ CALL OI Change -------------------------------*/
        settings.firstHighestCallsChangeOi =
            callsOiChangeDatas.getOrNull(0)
        settings.secondHighestCallsChangeOi =
            callsOiChangeDatas.getOrNull(1)
        settings.thirdHighestCallsChangeOi =
            callsOiChangeDatas.getOrNull(2)

        settings.firstLowestCallsChangeOi =
            callsOiChangeDatas.lastOrNull()
        settings.secondLowestCallsChangeOi =
            callsOiChangeDatas.getOrNull(callsOiChangeDatas.size - 2)
        settings.thirdLowestCallsChangeOi =
            callsOiChangeDatas.getOrNull(callsOiChangeDatas.size - 3)

        /**------------------CALL OI VOLUME -------------------------------*/
        settings.firstHighestCallsVolume =
            callsVolumeDatas.getOrNull(0)
        settings.secondHighestCallsVolume =
            callsVolumeDatas.getOrNull(1)
        settings.thirdHighestCallsVolume =
            callsVolumeDatas.getOrNull(2)

        settings.firstLowestCallsVolume =
            callsVolumeDatas.lastOrNull()
        settings.secondLowestCallsVolume =
            callsVolumeDatas.getOrNull(callsVolumeDatas.size - 2)
        settings.thirdLowestCallsVolume =
            callsVolumeDatas.getOrNull(callsVolumeDatas.size - 3)

        /**------------------PUTS OI -------------------------------*/
        settings.firstHighestPutsOi =
            putOiDatas.getOrNull(0)
        settings.secondHighestPutsOi =
            putOiDatas.getOrNull(1)
        settings.thirdHighestPutsOi =
            putOiDatas.getOrNull(2)

        settings.firstLowestPutsOi =
            putOiDatas.lastOrNull()
        settings.secondLowestPutsOi =
            putOiDatas.getOrNull(putOiDatas.size - 2)
        settings.thirdLowestPutsOi =
            putOiDatas.getOrNull(putOiDatas.size - 3)

        /**------------------PUTS OIChange -------------------------------*/
        settings.firstHighestPutsChangeOi =
            putsOiChangeDatas.getOrNull(0)
        settings.secondHighestPutsChangeOi =
            putsOiChangeDatas.getOrNull(1)
        settings.thirdHighestPutsChangeOi =
            putsOiChangeDatas.getOrNull(2)

        settings.firstLowestPutsChangeOi =
            putsOiChangeDatas.lastOrNull()
        settings.secondLowestPutsChangeOi =
            putsOiChangeDatas.getOrNull(putsOiChangeDatas.size - 2)
        settings.thirdLowestPutsChangeOi =
            putsOiChangeDatas.getOrNull(putsOiChangeDatas.size - 3)

        /**------------------PUTS VOLUME -------------------------------*/
        settings.firstHighestPutsVolume =
            putsVolumeDatas.getOrNull(0)
        settings.secondHighestPutsVolume =
            putsVolumeDatas.getOrNull(1)
        settings.thirdHighestPutsVolume =
            putsVolumeDatas.getOrNull(2)

        settings.firstLowestPutsVolume =
            putsVolumeDatas.lastOrNull()
        settings.secondLowestPutsVolume =
            putsVolumeDatas.getOrNull(putsVolumeDatas.size - 2)
        settings.thirdLowestPutsVolume =
            putsVolumeDatas.getOrNull(putsVolumeDatas.size - 3)

        //scroll recyclerview according to strike price if strike price is found
        val atmStrike = findAtmStrike(lastTradePrice, initialData, settings.atmValue)
        settings.atmValue = atmStrike

        val data = initialData.firstOrNull { it.strikePrice == atmStrike }
        // Scrolls to two rows above the ATM strike so it is not pinned to the top of the list.
        binding.optionChainRecycler.scrollToPosition(initialData.indexOf(data) - 2)

        adapter.settings = settings
    }

    // Strike closest to the last traded price, or 0 for an empty list
    private fun findAtmStrike(lastPrice: Long, data: List<OpNewData>, current : Long): Long {
        return data.indexOfFirst {
            abs(it.strikePrice - lastPrice) <= abs(data.minByOrNull { strike ->
                abs(strike.strikePrice - lastPrice)
            }!!.strikePrice - lastPrice)
        }.let { if (it != -1) data[it].strikePrice else 0L }
    }

    internal fun parseRoundedLong(value: String): Long {
        // %.0f rounds half up, so "22015.5" gives "22016" and "22015.4" gives "22015".
        return String.format("%.0f", value.toDouble()).toLong()
    }

    fun sanitizeInput(input: String): String {
        // Every '&' becomes '_', for example "A&B" becomes "A_B"; other input is returned
        // unchanged.
        return if (input.contains('&')) input.replace("&", "_") else input
    }

    override fun onPause() {
        // Both sockets are closed whenever the screen leaves the foreground; onResume reconnects
        // them under its conditions.
        webSocketForTable.disconnect()
        webSocket.disconnect()
        super.onPause()
    }

    override fun onResume() {
        // Skipped until an expiry is known, so on the first resume after creation the expiry
        // observer connects instead. Reconnecting also needs a non-zero
        // HomeActivity.getActiveTab() and the signalrActiveKey preference.
        if (selectedExpiry.isNotEmpty() && symbol.isNotEmpty()) {
            if(HomeActivity.getActiveTab() != 0){
                if (prefs.getBoolean(Constants.signalrActiveKey)) {
                    val symbolParam = when (symbol) {
                        "MIDCPNIFTY" -> "NIFTY MID SELECT"
                        "BANKNIFTY" -> "NIFTY BANK"
                        "NIFTY" -> "NIFTY 50"
                        "FINNIFTY" -> "NIFTY FIN SERVICE"
                        else -> symbol
                    }
                    webSocketForTable.connect(symbol, selectedExpiry)
                    webSocket.connect(listOf(symbolParam), "watchlist")
                }
            }
        }
        super.onResume()
    }

    override fun onDestroy() {
        // Cancelling the timer stops further ticks, and the receiver is unregistered only if
        // enqueueDownload registered it.
        super.onDestroy()
        pendingExpiry = ""
        pendingTitle = ""
        webSocketForTable.disconnect()
        webSocket.disconnect()
        stopAutoRefresh()
        if (receiverRegistered) unregisterReceiver(downloadReceiver)
    }

}
