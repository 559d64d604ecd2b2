/*
 * Shows live analytics for one of four indices, picked by the two companion flags isNifty and
 * isFinNifty: true/true is MIDCPNIFTY, true/false is Nifty 50, false/true is Fin Nifty and
 * false/false is Bank Nifty. onCreate reads the flags from the intent extras. initViews then wires
 * the price socket, the labels, the intraday chart and the first fetch. loadLiveAnalytics calls
 * the endpoint for the chosen index and passes the JSON to parseLiveAnalytics, which fills the SAR
 * table, the past-performance text and the day high/low rows. It then calls onNiftyResult, whose
 * observer loads the live index value before computing ATR zones, OI sentiment and spot messages,
 * because those all read niftyValue.
 */
package `in`.valririx.activities

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.androidnetworking.error.ANError
import com.google.gson.Gson
import com.robinhood.spark.SparkAdapter
import com.tooltip.Tooltip
import `in`.valririx.R
import `in`.valririx.adapter.AtrAdapter
import `in`.valririx.adapter.LiveAnalyticsAdapter
import `in`.valririx.adapter.LiveAnalyticsDateAdapter
import `in`.valririx.adapter.LiveAnalyticsDayHighLowAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.custom.CustomFont
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.dialogs.MyDialog
import `in`.valririx.extension_funcs.gone
import `in`.valririx.extension_funcs.isGone
import `in`.valririx.extension_funcs.roundOff
import `in`.valririx.extension_funcs.strClientId
import `in`.valririx.extension_funcs.toRoundedDouble
import `in`.valririx.extension_funcs.visible
import `in`.valririx.fcm_package.MyFirebaseAppIndexing
import `in`.valririx.model.AtrModel
import `in`.valririx.model.JnSarJ10SarModel
import `in`.valririx.model.LiveAnalyticsDayHighLowModel
import `in`.valririx.model.LiveAnalyticsModel
import `in`.valririx.model.WatchListIntraDayCharData
import `in`.valririx.model.WatchListIntraDayChartModel
import `in`.valririx.repositories.FastNetworkingCalls
import `in`.valririx.repositories.NiftyValueRepo
import `in`.valririx.user_details.UserDetails
import `in`.valririx.utils.AdClass
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.Constants
import `in`.valririx.utils.GetSetSharedPrefs
import `in`.valririx.utils.GuideSetSharedPrefs
import `in`.valririx.utils.InternetErrorOrNoData
import `in`.valririx.utils.MyUtils
import `in`.valririx.utils.WebSocketHandler
import `in`.valririx.viewmodels.MyViewModelFactory
import `in`.valririx.viewmodels.WatchListViewModel
import io.reactivex.disposables.CompositeDisposable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashSet
import java.util.Locale
import kotlinx.android.synthetic.main.activity_live_analytics.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import org.json.JSONObject
import smartdevelop.ir.eram.showcaseviewlib.GuideView
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType

/**
 * Screen state lives in fields that the parse and UI methods share. arrayModel feeds both table
 * adapters, lastResponse lets View More re-parse without a fetch, and isActive (set in onStart and
 * onStop) keeps late network callbacks away from the views while the screen is stopped. As a
 * View.OnClickListener it handles only the two SAR info icons.
 */
@Suppress("PropertyName", "DEPRECATION", "NAME_SHADOWING")
class LiveAnalyticsActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * The index flags sit in the companion, so every instance shares them and they outlive the
     * finish-and-relaunch used to switch index; onCreate overwrites both from the extras each
     * time.
     */
    companion object {
        private var isNifty = true
        private var isFinNifty = true

        /**
         * Returns false and shows nothing only when the user is logged in (non-blank userId) and
         * showAds is off. Otherwise it builds the login/plans dialog and returns true, even when
         * the activity is finishing and the dialog is never shown. Callers read true as "access
         * denied".
         */
        fun showPlansDialog(act: Activity): Boolean {

            val userModel = UserDetails(act.applicationContext).loadUser()

            // trim { it <= ' ' } strips spaces and control characters, so a userId made only of
            // whitespace counts as logged out.
            if (userModel.userId.trim { it <= ' ' }.isNotEmpty() && !userModel.showAds) {
                return false
            }

            val dialog = MyDialog(act).createDialog(R.layout.dialog_login_signup)
            val tvLogin = dialog.findViewById<TextView>(R.id.tvLogin)
            val tvNoThanks = dialog.findViewById<TextView>(R.id.tvNoThanks)

            // The login button routes by the account state loaded when the dialog was built. A
            // blank userId opens LoginActivity tagged with its from_screen value; a logged-in user
            // who still sees ads goes to the plans pager. Both branches dismiss the dialog first.
            tvLogin.setOnClickListener {
                dialog.dismiss()

                if (userModel.userId.trim { it <= ' ' }.isEmpty()) {
                    val intent = Intent(act, LoginActivity::class.java)
                    intent.putExtra("from_screen", LoginActivity.fromScreenValue())
                    act.startActivity(intent)
                } else if (userModel.userId.trim().isNotEmpty() && userModel.showAds) {
                    act.startActivity(Intent(act, PlansPagerActivity::class.java))
                }
            }

            tvNoThanks.setOnClickListener {
                dialog.dismiss()
            }

            // show() is skipped while the activity is finishing, but the gate still returns true
            // below.
            if (!act.isFinishing) {
                dialog.show()
            }

            return true

        }

        /**
         * Lets other screens preset isNifty. onCreate here replaces it with the IsNifty extra, or
         * with true when the intent carries no extras.
         */
        fun setNiftyFlag(b: Boolean) {
            isNifty = b
        }

        // The premium gates below are the plans check under the names their callers use: each
        // returns true (and shows the login/plans dialog) unless a logged-in user has a plan
        // (showAds off).
        fun isAccessBlocked(act: Activity): Boolean = showPlansDialog(act)

        fun isAccessRestricted(act: Activity): Boolean = showPlansDialog(act)

        fun isRestricted(act: Activity): Boolean = showPlansDialog(act)

        fun isPremiumLocked(act: Activity): Boolean = showPlansDialog(act)

        fun shouldRestrictAccess(act: Activity): Boolean = showPlansDialog(act)

        fun showUpgradeDialogIfNeeded(act: Activity): Boolean = showPlansDialog(act)

        fun isAutoRefreshBlocked(act: Activity): Boolean = showPlansDialog(act)

        fun isDownloadBlocked(act: Activity): Boolean = showPlansDialog(act)

        fun isLiveAnalyticsOpen(act: Activity): Boolean = showPlansDialog(act)

        fun isLoading(act: Activity): Boolean = showPlansDialog(act)

        fun isNetworkConnected(act: Activity): Boolean = showPlansDialog(act)

        /**
         * Builds a tooltip anchored to v that can be cancelled and dismisses on tap. It uses the
         * app's tooltip background colour, white 13sp Rubik text, 12px corners and dimension
         * resources for padding and line spacing. onClick uses it for the SAR past-performance
         * text.
         */
        fun showTooltip(act: Activity, v: View, strMsg: String) {
            Tooltip.Builder(v)
                .setText(strMsg)
                .setBackgroundColor(ContextCompat.getColor(act, R.color.colorTooltipBackground))
                .setTextColor(Color.WHITE)
                .setTextSize(13f)
                .setPadding(R.dimen.tooltip_padding)
                .setLineSpacing(R.dimen.tooltip_line_spacing, 1.2f)
                .setTypeface(CustomFont.loadRubikRegular(act.assets))
                .setCancelable(true)
                .setCornerRadius(12f)
                .setDismissOnClick(true)
                .show()
        }
    }

    /**
     * When Constants.isFromNotification is set, back clears that one-shot flag, opens HomeActivity
     * and calls finishAffinity to remove this activity and those below it in the task. Otherwise
     * the default back handling runs.
     */
    override fun onBackPressed() {

        if (Constants.isFromNotification) {

            Constants.isFromNotification = false
            startActivity<HomeActivity>()
            finishAffinity()

        } else {
            super.onBackPressed()
        }

    }

    /**
     * Text for the SAR info tooltips. parseLiveAnalytics rebuilds it whenever the response carries
     * a non-empty past-performance array: a header line, then one line per trigger. A later
     * response without the array leaves the previous text in place.
     */
    private val strPastJnBnSarPerformance by lazy {
        StringBuilder()
    }
    private val strPastJ10B10SarPerformance by lazy {
        StringBuilder()
    }

    /**
     * Only the two info icons registered in setClickListeners reach this method. Each shows its
     * builder's text trimmed and deduplicated. Before the first successful parse the builders are
     * empty, so the tooltip shows an empty string.
     */
    override fun onClick(v: View) {

        when (v.id) {

            R.id.imgJ10B10SarInfo -> {
                showTooltip(this, v, formatPastPerformance(strPastJ10B10SarPerformance.toString().trim { it <= ' ' }))
            }
            R.id.imgJnBnSarInfo -> {
                showTooltip(this, v, formatPastPerformance(strPastJnBnSarPerformance.toString().trim { it <= ' ' }))
            }

        }

    }

    // Drops repeated lines and separates the remaining ones with a blank line
    private fun formatPastPerformance(strPerformance: String): String {
        val lines = strPerformance.split("\n")
        val uniqueLines = LinkedHashSet<String>()
        for (line in lines) {
            // Each line is trimmed before insertion, so copies that differ only in surrounding
            // whitespace collapse into one, and LinkedHashSet keeps first-seen order. For example,
            // header, A, A, B comes out as header, A, B with a blank line between each.
            uniqueLines.add(line.trim())
        }
        return uniqueLines.joinToString("\n\n")
    }

    /**
     * Starts true and changes only in onConfigurationChanged. setupAdapters reads it to choose
     * between the portrait table pair and the single landscape table.
     */
    private var isPortrait = true

    /**
     * Number of blog_data rows parsed while the list is collapsed. View More sets it to
     * totalItemCount and View Less puts it back to 7.
     */
    private var visibleItemLimit = 7
    /**
     * Parsed rows in response order, shared by the table adapter and the date adapter. Index 0 is
     * the row setNiftyAndTextsUi compares the live value against.
     */
    private var arrayModel = arrayListOf<LiveAnalyticsModel>()
    private var jnsarPerformance = arrayListOf<JnSarJ10SarModel>()
    private var j10sarPerformance = arrayListOf<JnSarJ10SarModel>()
    private var intraDayChartData = arrayListOf<WatchListIntraDayCharData>()

    private var dayHighLowList = arrayListOf<LiveAnalyticsDayHighLowModel>()
    /**
     * Latest SAR trigger details from the jnsar and j10sar objects, with times formatted by
     * formatSlashDate. They keep their previous values when a response omits those objects.
     */
    private var jnsarTime = ""
    private var jnsarDirection = ""
    private var j10sarTime = ""
    private var j10sarDirection = ""
    /**
     * Last momentum trigger direction (compared case-insensitively with Upside or Downside) and
     * its formatted time, filled from the momentum object.
     */
    private var momentumTrigger = ""
    private var momentumTime = ""
    /**
     * Index-specific display names set by setupLabels. The tooltips, trigger sentences and spot
     * messages all use them, so setupLabels must run before any parse.
     */
    private var jnsarLabel = "JNSAR"
    private var j10sarLabel = "J10SAR"
    private var indexName = "Nifty 50"

    /**
     * Text values written by the live value observer. changePoints is the point difference rounded
     * to two places; changePercent is signed and ends in %, e.g. +0.50%.
     */
    private var changePoints = ""
    private var changePercent = ""

    /**
     * Rebuilds the adapters for the new orientation from the already parsed arrayModel, with no
     * network call. Because this callback handles the change, the activity instance and its fields
     * stay as they are.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
        setupAdapters()
    }

    /**
     * Shared retry action for the error views: reloads the chart for the current symbol, then runs
     * a non-silent fetch, which shows the spinner and hides the content.
     */
    var retryClickListener = View.OnClickListener {
        fetchIntradayData(currentSocketSymbol())
        loadLiveAnalytics(false)
    }

    /**
     * Raw response last passed to parseLiveAnalytics. View More re-parses it to change how many
     * rows are shown.
     */
    private var lastResponse = ""

    /**
     * created_at of quote10 from the latest parse. isWithinQuoteHour reads it to decide whether
     * quotes dated on other days still belong in the list.
     */
    private var quoteCreatedAt = ""

    private var actionMenuItem: MenuItem? = null
    var popupMenu: PopupMenu? = null
    /**
     * Flash animation for the tick indicator. It must be loaded in onCreate before initViews,
     * because keepObserving attaches its listener right away.
     */
    internal lateinit var tickerAnim: Animation

    /**
     * Resolved colour ints for falling and rising values, used for the tick flash and the change
     * text. They are set in onCreate before any socket tick can arrive.
     */
    internal var negativeColor: Int = 0
    internal var positiveColor: Int = 0

    private var negativeDrawable: Drawable? = null
    private var positiveDrawable: Drawable? = null
    /**
     * Last trade price the socket reported for this screen's symbol. It is null until the first
     * tick, so that tick only records a price and does not flash.
     */
    internal var spotPrice: Double? = null

    private lateinit var webSocket: WebSocketHandler

    /**
     * True while the portrait list is expanded by View More. parseLiveAnalytics then parses every
     * row instead of visibleItemLimit rows.
     */
    private var showingAll = false
    private lateinit var errorOrNoData: InternetErrorOrNoData
    private lateinit var adClass: AdClass
    /**
     * True between onStart and onStop. hideLoading, setNiftyAndTextsUi and the day high/low
     * adapter update touch views only while it is set.
     */
    private var isActive: Boolean = false
    /**
     * Length of blog_data in the last parse. It decides whether View More is offered (more than 7
     * rows) and how many rows the expanded list shows.
     */
    private var totalItemCount: Int = 0
    private lateinit var viewModel: WatchListViewModel


    private var adapter: LiveAnalyticsAdapter? = null
    private var dayHighLowAdapter: LiveAnalyticsDayHighLowAdapter? = null


    /**
     * Live index value as a number with commas removed. The observer sets it before calling
     * updateAtrLevels and updateOiLevels, which both compare against it.
     */
    private var niftyValue: Double = 0.0
    private var niftyValueText = ""
    /**
     * Trigger values from the jnsar and j10sar objects, shown in the trigger sentences; they
     * default to 0 until a response carries them.
     */
    private var jnsarValue: Int = 0
    private var j10sarValue: Int = 0
    /**
     * Popup entries kept so the entry for the index already on screen can be hidden. Only the one
     * matching the current flags is looked up.
     */
    private var niftyMenuItem: MenuItem? = null
    private var bankNiftyMenuItem: MenuItem? = null
    private var finNiftyMenuItem: MenuItem? = null

    lateinit var guideSharedPref: GuideSetSharedPrefs

    /**
     * The socket handler, the guide prefs, the animation and the view model are created before
     * initViews, because keepObserving and fetchIntradayData use them immediately.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_analytics)
        webSocket = WebSocketHandler(this)
        guideSharedPref = GuideSetSharedPrefs(this)
        tickerAnim = AnimationUtils.loadAnimation(this, R.anim.fade_in_watchlist_ticker)
        viewModel = ViewModelProvider(this, MyViewModelFactory(null)).get(
            WatchListViewModel::class.java
        )

        negativeColor = ContextCompat.getColor(this, R.color.colorNegative)
        positiveColor = ContextCompat.getColor(this, R.color.colorPositive)
        negativeDrawable = MyUtils.getTintedDrawable(this, R.drawable.ic_none_bounce, R.color.colorNegative)
        positiveDrawable = MyUtils.getTintedDrawable(this, R.drawable.ic_none_bounce_down, R.color.colorPositive)

        try {
            // When the intent has no extras, the !! throws and the catch sets both flags to true,
            // which is the MIDCPNIFTY combination. A bundle that is present but lacks a key yields
            // false for that key.
            isNifty = intent.extras!!.getBoolean("IsNifty")
            isFinNifty = intent.extras!!.getBoolean("IsFinNifty")
        } catch (e: Exception) {
            isNifty = true
            isFinNifty = true
        }

        ivYoutube.setOnClickListener {
            MyUtils.openUrl(this, getString(R.string.youtube_live_analytics))
        }

        initViews()
    }

    /**
     * Wires the views and listeners, applies the plans gate to the chosen index, then starts the
     * chart load and the first live analytics fetch. Toolbar and labels are set before the fetch,
     * which depends on them.
     */
    private fun initViews() {
        // Attaches the socket observer first. The connect inside it uses the flags as they stand
        // before the plans check below; onResume connects again later with the final flags.
        keepObserving()
        adClass = AdClass(this)
        rvLiveAnalyticsDate.layoutManager = LinearLayoutManager(this@LiveAnalyticsActivity)
        rvLiveAnalytics.layoutManager = LinearLayoutManager(this@LiveAnalyticsActivity)
        rvLiveAnalyticsLandscape.layoutManager = LinearLayoutManager(this@LiveAnalyticsActivity)
        rvDayHighLow.layoutManager = LinearLayoutManager(this@LiveAnalyticsActivity)
        errorOrNoData = InternetErrorOrNoData(this)
        rvAtrResults.layoutManager = LinearLayoutManager(this@LiveAnalyticsActivity)
        swipeRefresh.setColorSchemeResources(R.color.red, R.color.light_red, R.color.colorAccent, R.color.color_steel)
        // Pull-to-refresh runs a silent fetch: the current content stays visible, and hideLoading
        // stops the refresh spinner when the call finishes.
        swipeRefresh.setOnRefreshListener {
            loadLiveAnalytics(true)
        }
        // Swaps the refresh icon for a progress indicator. parseLiveAnalytics, the error callback
        // or the offline branch swap them back.
        ivRefresh.setOnClickListener {
            ivRefresh.visibility = View.GONE
            pbCountDown.visibility = View.VISIBLE
            loadLiveAnalytics(true)
        }

        isActive = true

        adClass.showAd()

        val getSetSharedPrefs = GetSetSharedPrefs(this)

        // The visit counter is stored across visits and includes this visit. An interstitial is
        // requested on every ninth visit (9, 18, 27 and so on).
        val visitCount = getSetSharedPrefs.getInt("LiveAnalyticsVisitCount") + 1


        Log.d("CountLiveAnalytics", "" + visitCount)

        if (visitCount % 9 == 0) {
            adClass.displayInterstitial()
        }

        getSetSharedPrefs.putInt("LiveAnalyticsVisitCount", visitCount)

        MyFirebaseAppIndexing(this).indexPage("Live Analytics", "live-analytics")

        setupLabels()

        // A non-Nifty index needs a plan. When the gate is closed, isNifty becomes true and the
        // labels are redone. Bank Nifty (false,false) falls back to Nifty 50, while Fin Nifty
        // keeps isFinNifty true and so lands on the MIDCPNIFTY combination. This runs before any
        // fetch, so every call below uses the final flags.
        if (!isNifty) {
            if (!showPlansDialog(this)) {
                isNifty = false
            } else {
                isNifty = true
                setupLabels()
            }
        }

        // Loads the intraday sparkline for the symbol that currentSocketSymbol derives from the
        // final flags.
        fetchIntradayData(currentSocketSymbol())

        // Sets tvToolbarTitle, which parseLiveAnalytics and setupAdapters compare with MIDCPNIFTY
        // to hide View More, so it must come before the first parse.
        setupToolbar()

        loadLiveAnalytics(false)
        // Toggles between all rows and the first 7 and updates the button label to match. The rows
        // are then rebuilt from the cached response.
        tvPortraitViewMore.setOnClickListener {

            if (!showingAll) {
                tvPortraitViewMore.text = "View Less .."
                showingAll = true
                visibleItemLimit = totalItemCount
            } else {
                tvPortraitViewMore.text = "View More .."
                showingAll = false
                visibleItemLimit = 7
            }

            // Re-parses the cached response instead of fetching. Before the first successful fetch
            // lastResponse is empty, so the JSONObject constructor throws and the catch only logs.
            parseLiveAnalytics(lastResponse)

        }

        setClickListeners()

    }

    /**
     * Builds ATR bands around close and places the live niftyValue in one of them. With close
     * 20000 and atr 200: buy zone 19850 to 19900, long stop 19840, breakdown target 19688, sell
     * zone 20100 to 20150, short stop 20160, breakout target 20312. The list shows the unrounded
     * values with two decimals; the classification uses the rounded ones. A missing key or a bad
     * number throws and is logged, and the previous views stay.
     */
    private fun updateAtrLevels(strResponseAtr: JSONObject?, strCealStrike: String, strPealStrike: String) {

        try {

            val currentClose = strResponseAtr!!.getString("close").toDouble()

            val atr = strResponseAtr.getString("atr").toDouble()

            val buyZoneFrom = currentClose - 0.75 * atr
            val roundedBuyZoneFrom = Math.round(buyZoneFrom).toDouble()
            val buyZoneTo = currentClose - 0.5 * atr
            val roundedBuyZoneTo = Math.round(buyZoneTo).toDouble()
            val longStopLoss = currentClose - 0.8 * atr
            val roundedLongStopLoss = Math.round(longStopLoss).toDouble()
            val breakDownTarget = currentClose - 1.56 * atr
            val roundedBreakDownTarget = Math.round(breakDownTarget).toDouble()

            val sellZoneFrom = 0.5 * atr + currentClose
            val roundedSellZoneFrom = Math.round(sellZoneFrom).toDouble()
            val sellZoneTo = 0.75 * atr + currentClose
            val roundedSellZoneTo = Math.round(sellZoneTo).toDouble()
            val shortStopLoss = currentClose + 0.8 * atr
            val roundedShortStopLoss = Math.round(shortStopLoss).toDouble()
            val breakOutTarget = currentClose + 1.56 * atr
            val roundedBreakOutTarget = Math.round(breakOutTarget).toDouble()

            val breakDownZone = "Buy Zone: From ${formatTwoDecimals(buyZoneFrom.toFloat())} to ${formatTwoDecimals(buyZoneTo.toFloat())}"

            val strLongStop = "Stop Loss for Longs (Breakdown Below): ${formatTwoDecimals(longStopLoss.toFloat())}"

            val breakDownTargetText = "Breakdown Target: ${formatTwoDecimals(breakDownTarget.toFloat())}"
            val breakOutZone = "Sell Zone: From ${formatTwoDecimals(sellZoneFrom.toFloat())} to ${formatTwoDecimals(sellZoneTo.toFloat())}"
            val strShortStop = "Stop Loss for Shorts (Breakout Above): ${formatTwoDecimals(shortStopLoss.toFloat())}"
            val strBreakOutTarget = "Breakout Target: ${formatTwoDecimals(breakOutTarget.toFloat())}"

            val callText = "Sell OTM Calls. Preferably $strCealStrike or higher strikes."
            val putText = "Sell OTM Puts. Preferably $strPealStrike or lower strikes."


            val atrModels = arrayListOf<AtrModel>()


            // Row colours: buy zone, short stop and breakout target are green; long stop,
            // breakdown target and sell zone are firebrick.
            atrModels.add(createAtrModel(breakDownZone, R.color.green))
            atrModels.add(createAtrModel(strLongStop, R.color.color_firebrick))
            atrModels.add(createAtrModel(breakDownTargetText, R.color.color_firebrick))
            atrModels.add(createAtrModel(breakOutZone, R.color.color_firebrick))
            atrModels.add(createAtrModel(strShortStop, R.color.green))
            atrModels.add(createAtrModel(strBreakOutTarget, R.color.green))


            val adapter = AtrAdapter(this, atrModels)
            rvAtrResults.adapter = adapter

            // strBuySellResult starts as Wait so that the neutral middle band can leave it
            // unchanged when neither edge is near.
            var strBuySellResult = "Wait"
            val strAtrPlaceOrder: String
            var textColor = R.color.green

            // Every test is strict, so a value exactly equal to a rounded boundary matches no
            // band, takes the else branch and blanks both texts. With a positive atr the branches
            // run from the lowest band to the highest.
            when {
                niftyValue < roundedBreakDownTarget -> {
                    textColor = R.color.color_white
                    strBuySellResult = "$indexName broken down. Already below breakdown target."
                    strAtrPlaceOrder = "Wait"
                }


                // Between the breakdown target and the long stop, risk is the distance up to the
                // top of the buy zone and reward is the distance down to the target. Example with
                // the bands above at 19700: SL 19900 (200 points) and Risk:Reward 200:12.
                niftyValue > roundedBreakDownTarget && niftyValue < roundedLongStopLoss -> {
                    textColor = R.color.color_white
                    strBuySellResult = "$indexName broken down."
                    strAtrPlaceOrder = "Short SL = $roundedBuyZoneTo (${MyUtils.roundToString(roundedBuyZoneTo - niftyValue)} points).\nRisk:Reward::${MyUtils.roundToString(roundedBuyZoneTo - niftyValue)}:${MyUtils.roundToString(niftyValue - roundedBreakDownTarget)}"

                }


                // Just under the buy zone, the long stop sits below and the reward runs up to the
                // start of the sell zone. Example at 19845: SL 19840, 5 points of risk, 255 of
                // reward.
                niftyValue > roundedLongStopLoss && niftyValue < roundedBuyZoneFrom -> {
                    strBuySellResult = "$indexName near breakdown zone. High Risk-reward longs. Keep strict SL of long positions at $roundedLongStopLoss"
                    strAtrPlaceOrder = "Long SL = $roundedLongStopLoss (${MyUtils.roundToString(niftyValue - roundedLongStopLoss)} points).\nRisk:Reward::${MyUtils.roundToString(niftyValue - roundedLongStopLoss)}:${MyUtils.roundToString(roundedSellZoneFrom - niftyValue)}"
                }


                // Inside the buy zone the advice adds putText, which names the put strike from the
                // intraday OI object. The stop and reward are measured as in the band below.
                niftyValue > roundedBuyZoneFrom && niftyValue < roundedBuyZoneTo -> {
                    strBuySellResult = "$indexName in buy zone. $putText"
                    strAtrPlaceOrder = "Long SL = $roundedLongStopLoss (${MyUtils.roundToString(niftyValue - roundedLongStopLoss)} points).\nRisk:Reward::${MyUtils.roundToString(niftyValue - roundedLongStopLoss)}:${MyUtils.roundToString(roundedSellZoneFrom - niftyValue)}"
                }


                // In the middle band, a value within 12 points of either edge points to the nearer
                // zone. For example, 19905 is below 19912, so it reads "approaching Buy zone", and
                // 20095 is above 20088, so it reads "approaching Sell zone". When atr is under 24
                // both tests can hold and the buy message wins.
                niftyValue > roundedBuyZoneTo && niftyValue < roundedSellZoneFrom -> {

                    if (niftyValue < roundedBuyZoneTo + 12) {
                        strBuySellResult = "$indexName approaching Buy zone."
                        strAtrPlaceOrder = "Look for Support to enter Long trade (Buy Future or sell Puts)."
                    } else if (niftyValue > roundedSellZoneFrom - 12) {
                        strBuySellResult = "$indexName approaching Sell zone."
                        strAtrPlaceOrder = "Look for Resistance to enter Short trade (Sell Future or sell Calls)."
                    } else {
                        strAtrPlaceOrder = "Wait for signal."
                    }

                    textColor = R.color.color_white
                }


                // In the sell zone, risk runs up to the short stop and reward runs down to the top
                // of the buy zone. Example at 20120: SL 20160, 40 points of risk, 220 of reward.
                niftyValue > roundedSellZoneFrom && niftyValue < roundedSellZoneTo -> {

                    strBuySellResult = "$indexName in sell zone. $callText"
                    strAtrPlaceOrder = "Short SL = ${MyUtils.roundToString(roundedShortStopLoss)} (${MyUtils.roundToString(roundedShortStopLoss - niftyValue)} points).\nRisk:Reward::${MyUtils.roundToString(roundedShortStopLoss - niftyValue)}:${MyUtils.roundToString(niftyValue - roundedBuyZoneTo)}"
                    textColor = R.color.color_firebrick

                }


                // Just above the sell zone, risk and reward are measured as in the sell zone, and
                // the message names the short stop as the line to keep.
                niftyValue > roundedSellZoneTo && niftyValue < roundedShortStopLoss -> {
                    strBuySellResult = "$indexName near breakout zone. High Risk-reward shorts. Keep strict SL of short positions at $roundedShortStopLoss"
                    strAtrPlaceOrder = "Short SL = ${MyUtils.roundToString(roundedShortStopLoss)} (${MyUtils.roundToString(roundedShortStopLoss - niftyValue)} points).\nRisk:Reward::${MyUtils.roundToString(roundedShortStopLoss - niftyValue)}:${MyUtils.roundToString(niftyValue - roundedBuyZoneTo)}"
                    textColor = R.color.color_white

                }


                // Past the short stop the move reads as a breakout. The suggested stop is the
                // start of the sell zone and the reward runs to the breakout target.
                niftyValue > roundedShortStopLoss && niftyValue < roundedBreakOutTarget -> {
                    strBuySellResult = "$indexName broken out. Heading towards breakout target $roundedBreakOutTarget"
                    strAtrPlaceOrder = "Long SL = ${MyUtils.roundToString(roundedSellZoneFrom)} (${MyUtils.roundToString(niftyValue - roundedSellZoneFrom)} points).\nRisk:Reward::${MyUtils.roundToString(niftyValue - roundedSellZoneFrom)}:${MyUtils.roundToString(roundedBreakOutTarget - niftyValue)}"
                    textColor = R.color.color_white
                }


                niftyValue > roundedBreakOutTarget -> {
                    strBuySellResult = "$indexName broken out. Already above breakout target."
                    textColor = R.color.color_white
                    strAtrPlaceOrder = "Wait"
                }


                else -> {
                    strBuySellResult = ""
                    strAtrPlaceOrder = ""
                    textColor = R.color.color_white
                }

            }

            // One colour resource and two texts are applied after the branch, so each branch only
            // has to choose the values.
            tvBuySellResult.setTextColor(ContextCompat.getColor(this, textColor))
            tvBuySellResult.text = strBuySellResult.trim { it <= ' ' }
            tvAtrPlaceOrder.text = strAtrPlaceOrder.trim { it <= ' ' }


        } catch (e: Exception) {

            Log.d("Json_atr", "" + e)

        }

    }

    /**
     * Formats with the default locale, so the decimal separator follows the device settings.
     */
    fun formatTwoDecimals(value: Float): String = String.format("%.2f", value)


    /**
     * Maps the flag pair to SAR labels, the index name and the day high/low header. The both-true
     * case is tested first because a check on isNifty alone would also match it.
     */
    private fun setupLabels() {


        when {


            isNifty && isFinNifty -> {

                jnsarLabel = "MIDNSAR"
                j10sarLabel = "MID10SAR"
                indexName = "MIDCPNIFTY"

                tvDayHighLowHeader.text = "MIDCPNIFTY 50 Day High Low Range"

            }

            isNifty -> {

                jnsarLabel = "JNSAR"
                j10sarLabel = "J10SAR"
                indexName = "Nifty 50"

                tvDayHighLowHeader.text = "Nifty 50 Day High Low Range"

            }

            !isNifty && isFinNifty -> {

                jnsarLabel = "FNSAR"
                j10sarLabel = "F10SAR"
                indexName = "Fin Nifty"

                tvDayHighLowHeader.text = "FinNifty Day High Low Range"


            }


            else -> {

                jnsarLabel = "BNSAR"
                j10sarLabel = "B10SAR"
                indexName = "Bank Nifty"

                tvDayHighLowHeader.text = "$indexName Day High Low Range"


            }

        }

        // Tags under the hero and performance cards repeat the labels chosen above, so they follow
        // the index on every call.
        tvHeroTradeTag.text = "$jnsarLabel & $j10sarLabel"

        tvPerformanceTag.text = jnsarLabel

        tvPerformanceTag2.text = jnsarLabel


        tvPerformanceTag3.text = j10sarLabel


        tvPerformanceTag4.text = j10sarLabel


        tvStrNiftySpot.text = "$indexName Spot"

    }

    /**
     * Two independent halves, and each runs only when both of its objects are non-null. The
     * intraday OI change picks bearish or bullish advice; the highest-OI strikes give the support
     * and resistance lines. A missing key or non-numeric value throws, is logged, and skips the
     * rest.
     */
    private fun updateOiLevels(
        strResponseCallsChange: JSONObject?,
        strResponsePealChange: JSONObject?,
        strResponseCallsHigh: JSONObject?,
        strResponsePealHigh: JSONObject?
    ) {

        try {


            if (strResponseCallsChange != null && strResponsePealChange != null) {


                val strCallsChangeOI = strResponseCallsChange.getString("calls_change_oi").toDouble()

                val strPealChangeOI = strResponsePealChange.getString("puts_change_oi").toDouble()

                val cealStrikeChangeStr = strResponseCallsChange.getString("strike_price")
                val cealStrikeChange = cealStrikeChangeStr.toDouble()

                val pealStrikeChangeStr = strResponsePealChange.getString("strike_price")
                val pealStrikeChange = pealStrikeChangeStr.toDouble()

                val colorRes: Int
                // Calls beating puts reads as bearish; a tie falls to the else branch and reads as
                // bullish. Example: calls change 5000 against puts 3000 at a call strike of 20100
                // is bearish, and a niftyValue of 20150, above 20100, makes it Ultra Bearish.
                val sentiment = if (strCallsChangeOI > strPealChangeOI) {

                    colorRes = R.color.color_firebrick

                    if (niftyValue > cealStrikeChange)
                        "Ultra Bearish OI. Sell $indexName Futures or Sell ITM Calls"
                    else
                        "Bearish OI. Sell OTM Calls. Preferably $cealStrikeChangeStr or higher strikes."


                } else {

                    colorRes = R.color.green

                    if (niftyValue < pealStrikeChange)
                        "Ultra Bullish OI. Buy $indexName Futures or Sell ITM Puts"
                    else
                        "Bullish OI. Sell OTM Puts. Preferably $pealStrikeChangeStr or lower strikes."

                }

                tvNetOIChange.text = sentiment
                tvNetOIChange.setTextColor(ContextCompat.getColor(this, colorRes))
            }

            if (strResponseCallsHigh != null && strResponsePealHigh != null) {


                val strCallsOIHigh = strResponseCallsHigh.getString("calls_oi").toDouble()

                val strPealOIHigh = strResponsePealHigh.getString("puts_oi").toDouble()

                val strStrikePriceCalls = strResponseCallsHigh.getString("strike_price")
                // Strikes are shown with two decimals after a Float conversion, so a strike of
                // 20000 displays as 20000.00.
                val cealStrikeHigh = String.format("%.2f", strStrikePriceCalls.toFloat())

                val strStrikePricePuts = strResponsePealHigh.getString("strike_price")
                val pealStrikeHigh = String.format("%.2f", strStrikePricePuts.toFloat())


                val sentiment: String
                val sentiment2: String
                // The side holding more open interest goes into tvResOIHigh first. A tie puts the
                // puts line first.
                if (strCallsOIHigh > strPealOIHigh) {

                    sentiment = "Highest Calls at strike price $cealStrikeHigh to act as resistance"
                    sentiment2 = "Highest Puts at strike price $pealStrikeHigh to act as support"

                } else {

                    sentiment = "Highest Puts at strike price $pealStrikeHigh to act as support"
                    sentiment2 = "Highest Calls at strike price $cealStrikeHigh to act as resistance"

                }

                // The range sentence always puts the put strike first and the call strike second,
                // whichever side holds more open interest.
                tvOiBasedSup.text = "Based on OI: $pealStrikeHigh ~ $cealStrikeHigh range likely to hold."
                tvResOIHigh.text = sentiment
                tvSupOIHigh.text = sentiment2


            }
        } catch (e: Exception) {

            Log.d("JsonExcCallPut", "" + e)

        }
    }

    /**
     * Turns on the up arrow and titles the toolbar with the same four-way flag order as
     * setupLabels.
     */
    private fun setupToolbar() {
        setSupportActionBar(toolbarLiveAnalytics)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        tvToolbarTitle.text = if (isNifty && isFinNifty) "MIDCPNIFTY" else if (isNifty) "Nifty" else if (isFinNifty) "Fin Nifty" else "Bank Nifty"
    }

    /**
     * Stops the pull-to-refresh spinner and hides the full-screen loader. Both are skipped when
     * the activity is stopped, because the callback may arrive late.
     */
    private fun hideLoading() {

        if (isActive) {
            swipeRefresh.isRefreshing = false
            pbLoadingLive.visibility = View.GONE
        }

    }

    /**
     * Fetches the analytics JSON for the current index with the user's token. It shows progress,
     * or an error view whose retry calls back here, and hands a usable body to parseLiveAnalytics.
     * With isSilent true, the existing content stays on screen during the call.
     */
    fun loadLiveAnalytics(isSilent: Boolean) {
        val dialogMsg = DialogMsg(this)
        val isNetwork: Boolean = ConnectionDetector.isNetworkAvailable(this)
        if (isNetwork) {
            if (!isSilent) {
                pbLoadingLive.visibility = View.VISIBLE
                contentLiveAnalytics.visibility = View.GONE
                errorOrNoData.hide()
            }

            val user = UserDetails(this).loadUser()

            // The endpoint follows the same flag order as setupLabels: MIDCPNIFTY, Nifty, Fin
            // Nifty, then Bank Nifty.
            val strUrl = if (isNifty && isFinNifty) "https://api.valririx.in/mobileapi/Nifty/midcpNiftyliveAnalysis" else if (isNifty) "https://api.valririx.in/api/NiftyAppAPI/m_liveanalysis/" else if (isFinNifty) "https://api.valririx.in/mobileapi/Nifty/fnliveAnalysis" else "https://api.valririx.in/api/NiftyAppAPI/m_bn_liveanalysis/"

            val rxCall = FastNetworkingCalls.makeRxCallGetWithParams(strUrl, null, token = user.token)

            val clientId = this@LiveAnalyticsActivity.strClientId() + " fastViewLiveAnalytics"
            // Passes compositeDisposable, the same container onDestroy disposes, together with a
            // client tag built from strClientId.
            FastNetworkingCalls.subscribeToJsonResult(rxCall, compositeDisposable, clientId, object : FastNetworkingCalls.OnApiResult {
                override fun onError(anError: ANError) {
                    Log.d("Err_live", "$anError\n" + anError.errorCode + "\n" + anError.errorDetail)
                    hideLoading()
                    ivRefresh.visibility = View.VISIBLE
                    pbCountDown.visibility = View.GONE
                    contentLiveAnalytics.visibility = View.GONE
                    // 401 opens the token-expired dialog. Error code 0, which carries no HTTP
                    // status, shows the internet error. Any other code shows the server error. The
                    // two error views offer retryClickListener.
                    if (anError.errorCode == 401) {
                        dialogMsg.showTokenExpiredDialog()
                    } else
                        if (anError.errorCode == 0)
                            errorOrNoData.showInternetErrorWithListener(retryClickListener)
                        else
                            errorOrNoData.showServerErrorWithListener(retryClickListener)
                }

                override fun onSuccess(`object`: JSONObject?) {
                    hideLoading()
                    Log.d("ResponseLive", `object`.toString())
                    // A null body, or one whose text is "null", only stops the loaders and leaves
                    // the previous content untouched.
                    if (`object` != null && !`object`.toString().equals("null", ignoreCase = true)) {
                        parseLiveAnalytics(`object`.toString())
                    }
                }
            })

        } else {
            // With no network, no call is made: the refresh icon comes back and the internet error
            // view offers retry.
            hideLoading()
            ivRefresh.visibility = View.VISIBLE
            pbCountDown.visibility = View.GONE
            contentLiveAnalytics.visibility = View.GONE
            errorOrNoData.showInternetErrorWithListener(retryClickListener)
        }
    }

    /**
     * Colours each day high/low row's highest and lowest values against the row after it: equal is
     * white, higher is green, lower is firebrick. Unlike updateColors, a tie gets its own white
     * colour. Models are changed in place, and the assignment back stores the same object.
     */
    private fun updateDayHighLowColors(arrayDayHighLowModel: ArrayList<LiveAnalyticsDayHighLowModel>) {
        try {
            arrayDayHighLowModel.forEachIndexed { j, model ->
                val nextValueHigh = arrayDayHighLowModel[j + 1]
                val curValueHigh = arrayDayHighLowModel[j]
                Log.e("LiveAnalyticsAct", "updateColorsHighLowCloseOpen: curValueHigh ${curValueHigh.highest.toDouble()}")
                Log.e("LiveAnalyticsAct", "updateColorsHighLowCloseOpen: nextValueHigh ${nextValueHigh.highest.toDouble()}")
                if (curValueHigh.highest.toDouble() == nextValueHigh.highest.toDouble()) {
                    model.colorResHighest = R.color.color_white
                } else if (curValueHigh.highest.toDouble() > nextValueHigh.highest.toDouble()) {
                    model.colorResHighest = R.color.green
                } else {
                    model.colorResHighest = R.color.color_firebrick
                }

                if (curValueHigh.lowest.toDouble() == nextValueHigh.lowest.toDouble()) {
                    model.colorResLowest = R.color.color_white
                } else if (curValueHigh.lowest.toDouble() > nextValueHigh.lowest.toDouble()) {
                    model.colorResLowest = R.color.green
                } else {
                    model.colorResLowest = R.color.color_firebrick
                }

                arrayDayHighLowModel[j] = model
            }
        } catch (e: Exception) {
            Log.d("Exc_color", "" + e)
        }
    }

    /**
     * Observes the view model's intraday LiveData for the symbol. Only a payload with result == 1
     * is parsed with Gson into the chart model; the shared chart list is then replaced and the
     * sparkline redrawn.
     */
    private fun fetchIntradayData(symbols: String) {
        Log.d("LiveAnalyticsActivity", "symbols for intraday api: $symbols")
        val user = UserDetails(this).loadUser()
        viewModel.getWatchListStockIntradayDataLiveData(this, symbols, user.token)
            .observe(this, Observer { intradayArray ->

                Log.d("LiveAnalyticsActivity", "IntradayArray: $intradayArray")

                if (intradayArray != null && intradayArray.getInt("result") == 1) {
                    val intraDayChartArray = Gson().fromJson(intradayArray.toString(), WatchListIntraDayChartModel::class.java)
                    Log.d("LiveAnalyticsActivity", "intraDayChartArray: $intraDayChartArray")
                    intraDayChartData.clear()
                    intraDayChartData.addAll(intraDayChartArray.resultData)
                    setSparkViewChart(intraDayChartData)
                    Log.e("LiveAnalyticsAct", "callIntraDayApi: ")
                }
            })
    }

    /**
     * Feeds the close of each intraday point to the sparkline as its Y values, in list order. An
     * empty list leaves the sparkline's previous adapter in place.
     */
    private fun setSparkViewChart(intraDayChartData: ArrayList<WatchListIntraDayCharData>) {
        val arrayIntraDayLtp = arrayListOf<Float>()

        for (intraDay in intraDayChartData) {
            arrayIntraDayLtp.add(intraDay.close.toFloat())
        }

        if (arrayIntraDayLtp.size > 0)
            sparkView.adapter = object : SparkAdapter() {
                override fun getCount(): Int = arrayIntraDayLtp.size

                override fun getItem(index: Int): Any = arrayIntraDayLtp[index]

                override fun getY(index: Int): Float = arrayIntraDayLtp[index]
            }
    }

    /**
     * Wraps a text and a colour resource into one ATR list row for AtrAdapter.
     */
    private fun createAtrModel(atrText: String, colorRes: Int): AtrModel {
        val atrModel = AtrModel(atrText, colorRes)
        return atrModel
    }

    /**
     * Lazily created container for the network subscriptions. It is disposed in onDestroy, so
     * callbacks from this screen's calls stop after that.
     */
    private val compositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * Replaces every capital T with a space, parses yyyy-MM-dd HH:mm:ss in the English locale, and
     * reformats as month/day/year with a 12-hour clock and AM/PM. DateFormat.parse may ignore text
     * after the seconds. A ParseException is logged and yields an empty string.
     */
    private fun formatSlashDate(strT: String): String {
        val strDateJn = strT.replace("T".toRegex(), " ")

        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        try {
            val da = dateFormat.parse(strDateJn)
            val sdf = SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH)

            return sdf.format(da!!)
        } catch (e: ParseException) {
            Log.v("DateParse", "" + e)
        }

        return ""
    }

    /**
     * Same parsing as formatSlashDate, but the output is a full month name, the day, the year and
     * a 24-hour time. The past-performance lines use it.
     */
    private fun formatLongDate(strT: String): String {
        val strDateJn = strT.replace("T".toRegex(), " ")

        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        try {
            val da = dateFormat.parse(strDateJn)
            val sdf = SimpleDateFormat("MMMM dd, yyyy HH:mm", Locale.ENGLISH)

            return sdf.format(da!!)
        } catch (e: ParseException) {
            Log.v("DateParse", "" + e)
        }

        return ""
    }

    private fun createDayHighLowModel(time: String, valueLow: String, valueHigh: String): LiveAnalyticsDayHighLowModel {

        val model = LiveAnalyticsDayHighLowModel()

        model.time = time
        model.lowest = valueLow
        model.highest = valueHigh

        return model
    }

    /**
     * Strips commas, then computes (today − last) / last × 100 with two decimals and prepends + to
     * anything without a minus sign. Example: "20,100" against "20,000" gives 100 points, 0.5% and
     * "+0.50%". A value that is not a number logs and returns an empty string.
     */
    private fun calculateChangePercent(todayVal: String, lastClose: String): String {

        val todayNiftyValTemp = todayVal.replace(",", "")
        val lastCorrectTemp = lastClose.replace(",", "")
        val percentSign = "%"

        try {

            val todayNiftyVal = todayNiftyValTemp.toDouble()
            val lastCorrect = lastCorrectTemp.toDouble()

            val points = todayNiftyVal - lastCorrect
            val percVal = points / lastCorrect * 100

            var strPer = String.format(Locale.ENGLISH, "%.2f", percVal)

            if (!strPer.contains("-")) {
                strPer = "+$strPer"
            }

            strPer += percentSign



            return strPer

        } catch (e: Exception) {
            Log.v("NftDiffVal", "exc = " + e.message)
            return ""
        }

    }

    /**
     * Inflates the toolbar menu and builds a popup anchored on the action item's view. The popup
     * offers external chart, alert creation and index switches, and it hides the entry for the
     * index already shown.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_live_analytics, menu)

        actionMenuItem = menu.findItem(R.id.actionMenu)

        popupMenu = PopupMenu(this, actionMenuItem?.actionView)

        popupMenu!!.menuInflater?.inflate(
            R.menu.menu_live_analytics_popup,
            popupMenu?.menu
        )

        // Only the entry for the current flag pair is hidden, following the same four-way order as
        // setupLabels.
        if (isNifty && isFinNifty) {
            popupMenu?.menu?.findItem(R.id.menuMidNifty)?.isVisible = false
        } else if (isNifty) {
            niftyMenuItem = popupMenu?.menu?.findItem(R.id.menuNifty)
            niftyMenuItem?.isVisible = false
        } else if (isFinNifty) {
            finNiftyMenuItem = popupMenu?.menu?.findItem(R.id.menuFinNifty)
            finNiftyMenuItem?.isVisible = false
        } else {
            bankNiftyMenuItem = popupMenu?.menu?.findItem(R.id.menuBankNifty)
            bankNiftyMenuItem?.isVisible = false
        }

        // Switching index starts a new instance with IsNifty/IsFinNifty extras and finishes this
        // one. The companion flags are also set first, but onCreate re-reads them from the extras.
        popupMenu?.setOnMenuItemClickListener { menuItem ->

            when (menuItem.itemId) {
                R.id.actionTradingView -> {

                    // Maps the index to its chart symbol and opens the chart page with
                    // ACTION_VIEW.
                    val strTitle = if (isNifty && isFinNifty) "NIFTY_MID_SELECT" else if (isNifty) "NIFTY" else if (isFinNifty) "CNXFINANCE" else "BANKNIFTY"

                    val url = "https://www.tradingview.com/chart/?symbol=$strTitle&aff_id=113877"
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                    return@setOnMenuItemClickListener true

                }
                // Opens CreateAlertsActivity with the index title that screen expects in the
                // StockTitle extra.
                R.id.actionCreateAlert -> {

                    val title = if (isNifty && isFinNifty) "midcpnifty" else if (isNifty) "NIFTY 50" else if (isFinNifty) "NIFTY FIN SERVICE" else "NIFTY BANK"
                    val intent = Intent(this, CreateAlertsActivity::class.java)
                    intent.putExtra("StockTitle", title)

                    startActivity(intent)
                    return@setOnMenuItemClickListener true
                }
                // Bank Nifty, Fin Nifty and MIDCPNIFTY switches go through the plans gate. When
                // the gate opens the dialog, this screen stays and the click is still consumed.
                R.id.menuBankNifty -> {
                    if (!showPlansDialog(this)) {
                        isFinNifty = false
                        startActivity<LiveAnalyticsActivity>("IsNifty" to false, "IsFinNifty" to false)
                        finish()
                    }
                    return@setOnMenuItemClickListener true
                }
                R.id.menuFinNifty -> {
                    if (!showPlansDialog(this)) {
                        isFinNifty = true
                        startActivity<LiveAnalyticsActivity>("isNifty" to false, "IsFinNifty" to true)
                        finish()
                    }
                    return@setOnMenuItemClickListener true
                }
                R.id.menuMidNifty -> {
                    if (!showPlansDialog(this)) {
                        isNifty = true
                        isFinNifty = true
                        startActivity<LiveAnalyticsActivity>("IsNifty" to true, "IsFinNifty" to true)
                        finish()
                    }
                    return@setOnMenuItemClickListener true
                }
                // Switching to Nifty has no plans check.
                R.id.menuNifty -> {
                    isNifty = true
                    startActivity<LiveAnalyticsActivity>("IsNifty" to true, "IsFinNifty" to false)
                    finish()
                    return@setOnMenuItemClickListener true
                }
                else -> return@setOnMenuItemClickListener false
            }

        }

        // The action item uses a custom view, so its click is wired by hand to open the popup.
        actionMenuItem?.actionView?.setOnClickListener {
            popupMenu?.show()
        }

        // Runs after the action view exists, because the guide targets it.
        setupOptionsGuide()

        return true
    }

    /**
     * Releases the ad, closes the socket and disposes pending network subscriptions, so no
     * callback from this screen's calls runs after that.
     */
    override fun onDestroy() {
        adClass.destroyAd()
        webSocket.disconnect()
        compositeDisposable.dispose()
        super.onDestroy()
    }

    /**
     * The up arrow follows the same notification rule as back: it clears the flag, goes home and
     * calls finishAffinity, or else delegates to onBackPressed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            if (Constants.isFromNotification) {

                Constants.isFromNotification = false
                startActivity<HomeActivity>()
                finishAffinity()

            } else {
                onBackPressed()
            }
        }

        return super.onOptionsItemSelected(item)
    }


    /**
     * The socket is closed while paused and reopened in onResume, so no ticks arrive while the
     * screen is in the background.
     */
    override fun onPause() {
        adClass.pauseAd()
        webSocket.disconnect()
        super.onPause()
    }

    /**
     * Reconnects the socket for the current symbol, resumes the ad and records a screen view.
     */
    override fun onResume() {
        super.onResume()

        adClass.resumeAd()

        webSocket.connect(listOf(currentSocketSymbol()), "watchlist")

        MyFirebaseAnalytics(this@LiveAnalyticsActivity).trackScreen(
            "Live Analytics",
            LiveAnalyticsActivity::class.java
        )
    }

    /**
     * isActive goes back to true here so UI updates resume; onStop clears it.
     */
    override fun onStart() {
        super.onStart()
        isActive = true
        MyUtils.onActivityStarted(this)
    }

    override fun onStop() {
        isActive = false
        super.onStop()
    }

    /**
     * Turns one response into screen state. It caches the body, builds the visible rows and
     * colours them, shows the tables, stores SAR, past-performance and momentum data, starts the
     * live value pipeline and rebuilds the day high/low list. Nested try blocks let a failure in
     * the later sections keep the table that is already shown.
     */
    private fun parseLiveAnalytics(strResponse: String) {

        ivRefresh.visibility = View.VISIBLE
        pbCountDown.visibility = View.GONE

        lastResponse = strResponse

        try {


            val responseJson = JSONObject(strResponse)

            // A result other than 1 hides the list and shows the no-data view with retry.
            // runOnUiThread covers a caller that is not on the main thread.
            if (responseJson.getInt("result") != 1) {
                rvLiveAnalytics.visibility = View.GONE
                runOnUiThread {
                    errorOrNoData.showNoDataWithListener(retryClickListener)
                }
                return
            }

            val json = responseJson.getJSONObject("resultData")

            val livePoints = json.getJSONArray("blog_data")

            // totalItemCount keeps the full array length even when fewer rows are parsed, so View
            // More can expand to all of them.
            var length = livePoints.length()
            totalItemCount = length


            if (length > 7)
                tvPortraitViewMore.visibility = View.VISIBLE
            else
                tvPortraitViewMore.visibility = View.GONE

            // The MIDCPNIFTY screen never offers View More. The check reads the toolbar title set
            // in setupToolbar.
            if (tvToolbarTitle.text.toString() == "MIDCPNIFTY")
                tvPortraitViewMore.visibility = View.GONE

            // length stays the full count unless more than 7 rows arrive and the list is
            // collapsed. With 20 rows collapsed, 7 are parsed; expanded, all 20 are. arrayModel is
            // cleared only when the array has rows.
            if (livePoints.length() > 0) {
                arrayModel.clear()
                if (livePoints.length() > 7) {
                    length = if (showingAll) length else visibleItemLimit
                }

            }

            for (i in 0 until length) {

                val obj = livePoints.getJSONObject(i)

                val model = LiveAnalyticsModel()

                model.setStrDateFun(obj.getString("created_at"))

                model.intClose = obj.getString("close")
                Log.d("LiveAnalytics", "model.intClose " + model.intClose)
                model.intEma = obj.getString("cema")
                model.int5Hema = obj.getString("hema")
                model.int5Lema = obj.getString("lema")
                model.intJnsar = obj.getString("jnsar")
                model.intJ10sar = obj.getString("j10sar")
                model.pivot = obj.getString("pivot")
                model.high = obj.getString("high")
                Log.d("LiveAnalyticsActivity", "high" + model.high)
                model.low = obj.getString("low")

                arrayModel.add(model)

            }

            // Colours are set before the adapters are built, so the first bind shows them.
            updateColors()

            if (livePoints.length() > 0) {
                setupAdapters()
            } else {
                rvLiveAnalytics.visibility = View.GONE
                runOnUiThread {
                    errorOrNoData.showNoDataWithListener(retryClickListener)
                }
            }

            // The trigger details are read only when the object is present. A missing key inside
            // it throws to the outer catch and skips every later section.
            if (json.has("jnsar")) {

                val objJnsar = json.getJSONObject("jnsar")

                jnsarDirection = objJnsar.getString("jnsar_direction")
                jnsarValue = objJnsar.getInt("jnsar_value")
                jnsarTime = formatSlashDate(objJnsar.getString("jnsar_time"))

            }

            if (json.has("j10sar")) {

                val objJ10sar = json.getJSONObject("j10sar")

                j10sarDirection = objJ10sar.getString("j10sar_direction")
                j10sarValue = objJ10sar.getInt("j10sar_value")
                j10sarTime = formatSlashDate(objJ10sar.getString("j10sar_time"))
            }

            // Resets the list and tooltip text only for a non-empty array. Each entry adds a line
            // of the form "<long date>: JNSAR triggered <direction> at <value>". The empty catch
            // drops any rest of this section after a bad entry but keeps the lines already built.
            if (json.has("jnsar_past_performance")) {
                try {
                    val jnSarPerformance = json.optJSONArray("jnsar_past_performance")

                    if (jnSarPerformance != null && jnSarPerformance.length() > 0) {
                        jnsarPerformance.clear()
                        strPastJnBnSarPerformance.setLength(0)
                        strPastJnBnSarPerformance.append("Past Performance of ").append(jnsarLabel)
                        val jLen = jnSarPerformance.length()
                        for (jj in 0 until jLen) {

                            val objJnSar = jnSarPerformance.getJSONObject(jj)
                            val strUpDown = objJnSar.optString("jnsar_direction", "")
                            val strPastDate = formatLongDate(objJnSar.getString("jnsar_time"))
                            val intPast = objJnSar.optInt("jnsar_value", 0)

                            val jnSarModel = JnSarJ10SarModel(strUpDown, strPastDate, intPast)

                            strPastJnBnSarPerformance.append("\n")
                                .append(jnSarModel.strTime)
                                .append(": ")
                                .append(jnsarLabel)
                                .append(" triggered ")
                                .append(jnSarModel.strUpDown)
                                .append(" at ")
                                .append(jnSarModel.intCurValue)

                            jnsarPerformance.add(jnSarModel)
                        }
                    }
                } catch (e: Exception) {
                }
            }

            try {


                // Mirrors the JNSAR block for J10SAR, filling the second tooltip builder and list.
                if (json.has("j10sar_past_performance")) {

                    try {
                        val j10sarPerformance =
                            json.optJSONArray("j10sar_past_performance")

                        if (j10sarPerformance != null && j10sarPerformance.length() > 0) {
                            this.j10sarPerformance.clear()
                            strPastJ10B10SarPerformance.setLength(0)
                            strPastJ10B10SarPerformance.append("Past Performance of ").append(j10sarLabel)
                            val jLen = j10sarPerformance.length()
                            for (jj in 0 until jLen) {

                                val objJ10Sar = j10sarPerformance.getJSONObject(jj)
                                val strUpDown = objJ10Sar.optString("j10sar_direction", "")
                                val strPastDate =
                                    formatLongDate(objJ10Sar.getString("j10sar_time"))
                                val intPast = objJ10Sar.optInt("j10sar_value", 0)

                                val jnSarModel = JnSarJ10SarModel(strUpDown, strPastDate, intPast)

                                strPastJ10B10SarPerformance.append("\n")
                                    .append(jnSarModel.strTime)
                                    .append(": ")
                                    .append(j10sarLabel)
                                    .append(" triggered ")
                                    .append(jnSarModel.strUpDown)
                                    .append(" at ")
                                    .append(jnSarModel.intCurValue)

                                this.j10sarPerformance.add(jnSarModel)
                            }
                        }
                    } catch (e: Exception) {
                    }
                }

                // Momentum is optional. Its trigger is trimmed so the case-insensitive
                // Upside/Downside tests match.
                if (json.has("momentum")) {
                    val objMomentum = json.getJSONObject("momentum")

                    momentumTrigger = objMomentum.getString("last_trigger").trim { it <= ' ' }
                    momentumTime = formatSlashDate(objMomentum.getString("trigger_time"))
                }


                // All five objects must be present. Any missing key throws inside runCatching and
                // onNiftyResult is skipped, so the live value, ATR and OI sections keep their
                // earlier content.
                runCatching {
                    val strResponseBlogEma = json.getJSONObject("blog_ema_sma")
                    val strResponseCallsChange = json.getJSONObject("calls_change_oi_intra")
                    val strResponsePealChange = json.getJSONObject("puts_change_oi_intra")
                    val objCallsFilter = json.getJSONObject("call_oi_strikeprice_filter")
                    val objPutsFilter = json.getJSONObject("puts_oi_strikeprice_filter")

                    onNiftyResult(
                        strResponseBlogEma, strResponseCallsChange, strResponsePealChange,
                        objCallsFilter, objPutsFilter
                    )
                }


                // Rebuilds dayHighLowList from the quote10 to quote15 objects before the adapter
                // check below.
                parseQuotes(json)

                // The adapter is rebuilt each time, and only when the screen is active and at
                // least one hourly quote passed the time filter.
                if (isActive && dayHighLowList.size > 0) {
                    updateDayHighLowColors(dayHighLowList)
                    dayHighLowAdapter = LiveAnalyticsDayHighLowAdapter(
                        this,
                        dayHighLowList
                    )
                    rvDayHighLow.adapter = dayHighLowAdapter
                }

            } catch (e: Exception) {
                Log.d("Exception_json_list", "" + e)
            }

        } catch (e: Exception) {
            Log.d("Exception_json_list", "" + e)
        }
    }

    /**
     * Clears dayHighLowList and adds one row per hourly quote (10 AM to 3 PM) that
     * isWithinQuoteHour accepts. Rows keep hour order. If one quote fails, the empty catch keeps
     * the rows added before it.
     */
    private fun parseQuotes(resultMain: JSONObject) {
        try {
            dayHighLowList.clear()

            Log.v("LiveAnnn", "Quotes $resultMain")

            // quote10 also sets quoteCreatedAt before its own check. Every later check depends on
            // it, so the quote10 block must run first.
            if (resultMain.has("quote10")) {
                val obj = resultMain.getJSONObject("quote10")
                val createdAt = obj.getString("created_at")
                quoteCreatedAt = createdAt
                if (isWithinQuoteHour(createdAt, 10)) {
                    dayHighLowList.add(createDayHighLowModel("10 AM", obj.getString("low"), obj.getString("high")))
                }
            }

            if (resultMain.has("quote11")) {
                val obj = resultMain.getJSONObject("quote11")
                val createdAt = obj.getString("created_at")
                if (isWithinQuoteHour(createdAt, 11)) {
                    dayHighLowList.add(createDayHighLowModel("11 AM", obj.getString("low"), obj.getString("high")))
                }
            }

            if (resultMain.has("quote12")) {
                val obj = resultMain.getJSONObject("quote12")
                val createdAt = obj.getString("created_at")
                if (isWithinQuoteHour(createdAt, 12)) {
                    dayHighLowList.add(createDayHighLowModel("12 PM", obj.getString("low"), obj.getString("high")))
                }
            }

            if (resultMain.has("quote13")) {
                val obj = resultMain.getJSONObject("quote13")
                val createdAt = obj.getString("created_at")
                if (isWithinQuoteHour(createdAt, 13)) {
                    dayHighLowList.add(createDayHighLowModel("1 PM", obj.getString("low"), obj.getString("high")))
                }
            }

            if (resultMain.has("quote14")) {
                val obj = resultMain.getJSONObject("quote14")
                val createdAt = obj.getString("created_at")
                if (isWithinQuoteHour(createdAt, 14)) {
                    dayHighLowList.add(createDayHighLowModel("2 PM", obj.getString("low"), obj.getString("high")))
                }
            }

            if (resultMain.has("quote15")) {
                val obj = resultMain.getJSONObject("quote15")
                val createdAt = obj.getString("created_at")
                if (isWithinQuoteHour(createdAt, 15)) {
                    dayHighLowList.add(createDayHighLowModel("3 PM", obj.getString("low"), obj.getString("high")))
                }
            }

        } catch (e: Exception) {
        }

    }

    /**
     * Compares created_at with today's date (yyyy-MM-dd) as whole strings. A quote dated today is
     * kept only once the device hour has reached hourLimit; for example, at 11:30 the 10 AM and 11
     * AM rows show. A quote from another day is kept unless quote10 is dated today.
     */
    private fun isWithinQuoteHour(createdAt: String, hourLimit: Int): Boolean {
        val currSdf = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        val currDate = currSdf.format(Date())
        return if (currDate.equals(createdAt, ignoreCase = true)) {
            val curHourInt = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
            Log.d("CurHour", "" + curHourInt)
            Log.d("TimeQuoteHour", "" + hourLimit)
            curHourInt >= hourLimit
        } else !(currDate.equals(quoteCreatedAt, ignoreCase = true) && !currDate.equals(createdAt, ignoreCase = true))
    }


    /**
     * Colours each table row against the row after it, for high, low, close, HEMA, LEMA, JNSAR,
     * J10SAR and pivot. A value greater than or equal to the next one is green, otherwise
     * firebrick, so ties count as rising here. The values are parsed from strings, and one that is
     * not a number stops the loop through the catch.
     */
    private fun updateColors() {


        try {
            arrayModel.forEachIndexed { indexs, model ->
                val nextValue = arrayModel[indexs + 1]
                val curValue = arrayModel[indexs]
                Log.e("LiveAnalyticsAct", "updateColorsHighLowCloseOpen: curValueHigh ${curValue.high.toDouble()}")
                Log.e("LiveAnalyticsAct", "updateColorsHighLowCloseOpen: nextValueHigh ${nextValue.high.toDouble()}")

                if (curValue.high.toDouble() >= nextValue.high.toDouble()) {
                    model.highColor = R.color.green
                } else {
                    model.highColor = R.color.color_firebrick
                }

                Log.e("LiveAnalyticsAct", "updateColorsHighLowCloseOpen: curValueHigh ${curValue.high.toDouble()}")
                Log.e("LiveAnalyticsAct", "updateColorsHighLowCloseOpen: nextValueHigh ${nextValue.high.toDouble()}")

                if (curValue.low.toDouble() >= nextValue.low.toDouble()) {
                    model.lowColor = R.color.green
                } else {
                    model.lowColor = R.color.color_firebrick
                }

                if (curValue.intClose.toString().toDouble() >= nextValue.intClose.toString().toDouble()) {
                    model.closeColorRes = R.color.green
                } else {
                    model.closeColorRes = R.color.color_firebrick
                }

                if (curValue.int5Hema.toString().toDouble() >= nextValue.int5Hema.toString().toDouble()) {
                    model.hemaColorRes = R.color.green
                } else {
                    model.hemaColorRes = R.color.color_firebrick
                }

                if (curValue.int5Lema.toString().toDouble() >= nextValue.int5Lema.toString().toDouble()) {
                    model.lemaColorRes = R.color.green
                } else {
                    model.lemaColorRes = R.color.color_firebrick
                }

                if (curValue.intJnsar.toString().toDouble() >= nextValue.intJnsar.toString().toDouble()) {
                    model.jnsarColorRes = R.color.green
                } else {
                    model.jnsarColorRes = R.color.color_firebrick
                }

                if (curValue.intJ10sar.toString().toDouble() >= nextValue.intJ10sar.toString().toDouble()) {
                    model.j10sarColorRes = R.color.green
                } else {
                    model.j10sarColorRes = R.color.color_firebrick
                }


                if (curValue.pivot.toString().toDouble() >= nextValue.pivot.toString().toDouble()) {
                    model.pivotColorRes = R.color.green
                } else {
                    model.pivotColorRes = R.color.color_firebrick
                }

            }

        } catch (e: Exception) {
            Log.d("Exc_color", "" + e)
        }


    }

    /**
     * Shows the content, hides the error view and builds both adapters from arrayModel. Portrait
     * uses the split date and value tables with View More; landscape uses the single wide table
     * and hides View More.
     */
    private fun setupAdapters() {
        contentLiveAnalytics.visibility = View.VISIBLE
        errorOrNoData.hide()

        adapter = LiveAnalyticsAdapter(
            this@LiveAnalyticsActivity,
            arrayModel,
            isPortrait
        )


        val adapterDate = LiveAnalyticsDateAdapter(this@LiveAnalyticsActivity, arrayModel)
        if (isPortrait) {
            cvLiveAnalytics.visibility = View.GONE
            cvLiveAnalyticsPortrait.visibility = View.VISIBLE
            tvPortraitViewMore.visibility = if (totalItemCount > 7) View.VISIBLE else View.GONE
            rvLiveAnalytics.adapter = adapter
            rvLiveAnalyticsDate.adapter = adapterDate


            if (tvToolbarTitle.text == "MIDCPNIFTY")
                tvPortraitViewMore.visibility = View.GONE


            // Scrolls the portrait table 494px to the right after 1.2 s and back to the start
            // after 2.4 s.
            Handler(Looper.getMainLooper()).postDelayed({
                hScrollId.smoothScrollTo(494, 0)
            }, 1200)

            Handler(Looper.getMainLooper()).postDelayed({
                hScrollId.smoothScrollTo(0, 0)
            }, 2400)


        } else {
            tvPortraitViewMore.visibility = View.GONE
            cvLiveAnalytics.visibility = View.VISIBLE
            cvLiveAnalyticsPortrait.visibility = View.GONE
            rvLiveAnalyticsLandscape.adapter = adapter
        }

    }

    /**
     * Only runs with network. It picks the NiftyValueRepo observable for the flag pair and
     * attaches an observer tied to this activity's lifecycle. Each emission reads the repo's
     * static value fields, updates the live numbers, refreshes the UI, then recomputes ATR and OI.
     * That order matters because those two read niftyValue.
     */
    private fun onNiftyResult(
        strResponseAtr: JSONObject?,
        callsOiIntra: JSONObject?,
        putsOiIntra: JSONObject?,
        callsOiFilter: JSONObject,
        putsOiFilter: JSONObject
    ) {

        val isNetwork: Boolean = ConnectionDetector.isNetworkAvailable(this@LiveAnalyticsActivity)
        if (isNetwork) {

            pbAtrLoading.visibility = View.VISIBLE
            val user = UserDetails(this).loadUser()
            val niftyValueLiveData: LiveData<Boolean>
            val niftyValueObserver: Observer<Boolean>
            when {
                isNifty && isFinNifty -> {
                    niftyValueLiveData = NiftyValueRepo()
                        .getMidcpNiftyValuesObservable(this@LiveAnalyticsActivity, compositeDisposable, user.token)
                    // The emitted Boolean is not read: the observer pulls the static fields.
                    // MIDCPNIFTY reads the finNiftyValue fields. If parsing fails, the catch still
                    // refreshes the UI with the previous numbers.
                    niftyValueObserver = Observer {
                        try {
                            niftyValueText = NiftyValueRepo.finNiftyValue
                            changePercent = calculateChangePercent(niftyValueText, NiftyValueRepo.finNiftyPreviousClose)
                            niftyValue = niftyValueText.replace(",".toRegex(), "").toDouble()
                            changePoints = (niftyValueText.toRoundedDouble(2) - NiftyValueRepo.finNiftyPreviousClose.toRoundedDouble(2))
                                .roundOff(2).toString()

                            setNiftyAndTextsUi()

                            // ATR runs only when the blog_ema_sma object is present. The put and
                            // call strikes for its advice come from the intraday OI change
                            // objects, or are empty strings when those are null.
                            if (strResponseAtr != null) {
                                val strCealStrike = if (callsOiIntra != null) callsOiIntra.getString("strike_price") else ""
                                val strPealStrike = if (putsOiIntra != null) putsOiIntra.getString("strike_price") else ""

                                updateAtrLevels(strResponseAtr, strCealStrike, strPealStrike)
                            }

                            updateOiLevels(callsOiIntra, putsOiIntra, callsOiFilter, putsOiFilter)
                        } catch (e: Exception) {
                            Log.d("NumberFormatNiftyExc", "" + e)
                            setNiftyAndTextsUi()
                        }
                    }
                }
                isNifty -> {
                    niftyValueLiveData = NiftyValueRepo()
                        .getNiftyValuesObservable(this@LiveAnalyticsActivity, compositeDisposable, user.token)
                    // Nifty 50 reads niftyValue and niftyPreviousClose; the steps are the same as
                    // in the MIDCPNIFTY branch.
                    niftyValueObserver = Observer {
                        try {
                            niftyValueText = NiftyValueRepo.niftyValue
                            changePercent = calculateChangePercent(niftyValueText, NiftyValueRepo.niftyPreviousClose)
                            niftyValue = niftyValueText.replace(",".toRegex(), "").toDouble()
                            changePoints = (niftyValueText.toRoundedDouble(2) - NiftyValueRepo.niftyPreviousClose.toRoundedDouble(2))
                                .roundOff(2).toString()

                            setNiftyAndTextsUi()

                            if (strResponseAtr != null) {
                                val strCealStrike = if (callsOiIntra != null) callsOiIntra.getString("strike_price") else ""
                                val strPealStrike = if (putsOiIntra != null) putsOiIntra.getString("strike_price") else ""

                                updateAtrLevels(strResponseAtr, strCealStrike, strPealStrike)
                            }

                            updateOiLevels(callsOiIntra, putsOiIntra, callsOiFilter, putsOiFilter)
                        } catch (e: Exception) {
                            Log.d("NumberFormatNiftyExc", "" + e)
                            setNiftyAndTextsUi()
                        }
                    }
                }
                isFinNifty -> {
                    niftyValueLiveData = NiftyValueRepo()
                        .getFinNiftyValuesObservable(this@LiveAnalyticsActivity, compositeDisposable, user.token)
                    // Fin Nifty reads the finNifty fields with the same steps.
                    niftyValueObserver = Observer {
                        try {
                            niftyValueText = NiftyValueRepo.finNiftyValue
                            changePercent = calculateChangePercent(niftyValueText, NiftyValueRepo.finNiftyPreviousClose)
                            niftyValue = niftyValueText.replace(",".toRegex(), "").toDouble()
                            changePoints = (niftyValueText.toRoundedDouble(2) - NiftyValueRepo.finNiftyPreviousClose.toRoundedDouble(2))
                                .roundOff(2).toString()

                            setNiftyAndTextsUi()

                            if (strResponseAtr != null) {
                                val strCealStrike = if (callsOiIntra != null) callsOiIntra.getString("strike_price") else ""
                                val strPealStrike = if (putsOiIntra != null) putsOiIntra.getString("strike_price") else ""

                                updateAtrLevels(strResponseAtr, strCealStrike, strPealStrike)
                            }

                            updateOiLevels(callsOiIntra, putsOiIntra, callsOiFilter, putsOiFilter)
                        } catch (e: Exception) {
                            Log.d("NumberFormatNiftyExc", "" + e)
                            setNiftyAndTextsUi()
                        }
                    }
                }
                else -> {
                    val userDetails = UserDetails(this).loadUser()
                    niftyValueLiveData = NiftyValueRepo()
                        .getBankNiftyValuesObservable(this@LiveAnalyticsActivity, compositeDisposable, userDetails.token)
                    // Bank Nifty reads the bankNifty fields and loads the user again for its
                    // token.
                    niftyValueObserver = Observer {
                        try {
                            niftyValueText = NiftyValueRepo.bankNiftyValue
                            changePercent = calculateChangePercent(niftyValueText, NiftyValueRepo.bankNiftyPreviousClose)
                            niftyValue = niftyValueText.replace(",".toRegex(), "").toDouble()
                            changePoints = (niftyValueText.toRoundedDouble(2) - NiftyValueRepo.bankNiftyPreviousClose.toRoundedDouble(2))
                                .roundOff(2).toString()

                            setNiftyAndTextsUi()

                            if (strResponseAtr != null) {
                                val strCealStrike = if (callsOiIntra != null) callsOiIntra.getString("strike_price") else ""
                                val strPealStrike = if (putsOiIntra != null) putsOiIntra.getString("strike_price") else ""

                                updateAtrLevels(strResponseAtr, strCealStrike, strPealStrike)
                            }

                            updateOiLevels(callsOiIntra, putsOiIntra, callsOiFilter, putsOiFilter)
                        } catch (e: Exception) {
                            Log.d("NumberFormatBnNiftyExc", "" + e)
                            setNiftyAndTextsUi()
                        }
                    }
                }
            }
            // Bound to this activity's lifecycle, so emissions are delivered only while it is
            // started. Each parse attaches another observer on a new LiveData.
            niftyValueLiveData.observe(this, niftyValueObserver)

        }


    }

    /**
     * Writes the live value, the change, the index high/low, the SAR trigger sentences and the
     * derived spot, momentum and strategy messages, using the fields the observer and parse just
     * set. Nothing happens while stopped.
     */
    private fun setNiftyAndTextsUi() {
        if (isActive) {
            pbAtrLoading.visibility = View.GONE
            tvNiftyValue.text = String.format("%.2f", niftyValue)
            tvNiftyChangePerc.text = changePercent
            tvSpotPriceVal.text = String.format("%.2f", niftyValue)
            tvChangeValuePerc.text = getString(
                R.string.nifty_change_points_percent,
                String.format("%.2f", changePoints.toFloat()),
                changePercent
            )

            // Runs only on the first reveal of liveDataContainer. It sets the change text to
            // "points (percent)" and colours it and the sparkline line by sign. Later calls keep
            // the resource-formatted text set above and do not recolour.
            if (liveDataContainer.isGone()) {
                tvSpotPriceVal.text = String.format("%.2f", niftyValue)
                Log.e("LiveAnalyticsAct", "setNiftyAndTextsUi: strNiftyValue $niftyValueText")
                val isNegative = changePercent.startsWith("-")
                tvChangeValuePerc.apply {
                    if (isNegative) {
                        textColor = negativeColor
                        sparkView.lineColor = ContextCompat.getColor(this@LiveAnalyticsActivity, R.color.colorSparkNegative)
                    } else {
                        textColor = positiveColor
                        sparkView.lineColor = ContextCompat.getColor(this@LiveAnalyticsActivity, R.color.colorSparkPositive)
                    }
                    text = "$changePoints ($changePercent)"
                }
                liveDataContainer.visible()
            }

            when {
                // MIDCPNIFTY and Fin Nifty both end in else and show the Fin Nifty high/low
                // fields. The MIDCPNIFTY observer likewise reads the finNifty value fields.
                isNifty && !isFinNifty -> {
                    tvIndexHigh.text = NiftyValueRepo.niftyHigh
                    tvIndexLow.text = NiftyValueRepo.niftyLow
                }
                !isNifty && !isFinNifty -> {
                    tvIndexHigh.text = NiftyValueRepo.bankNiftyHigh
                    tvIndexLow.text = NiftyValueRepo.bankNiftyLow
                }
                else -> {
                    tvIndexHigh.text = NiftyValueRepo.finNiftyHigh
                    tvIndexLow.text = NiftyValueRepo.finNiftyLow
                }
            }

            val downColor = ContextCompat.getColor(this, R.color.color_firebrick)
            val upColor = ContextCompat.getColor(this, R.color.green)
            tvNiftyChangePerc.setTextColor(
                ContextCompat.getColor(this, if (changePercent.startsWith("-")) R.color.colorNegative else R.color.colorPositiveText)
            )

            // Only Downside or Upside change the trigger colours. Any other direction keeps the
            // colour already on the view.
            if (jnsarDirection.equals("Downside", ignoreCase = true)) {
                tvJnsarTrigger.setTextColor(downColor)
            } else if (jnsarDirection.equals("Upside", ignoreCase = true)) {
                tvJnsarTrigger.setTextColor(upColor)
            }

            if (j10sarDirection.equals("Downside", ignoreCase = true)) {
                tvJ10sarTrigger.setTextColor(downColor)
            } else if (j10sarDirection.equals("Upside", ignoreCase = true)) {
                tvJ10sarTrigger.setTextColor(upColor)
            }

            tvJnsarTrigger.text = "Last $jnsarLabel was triggered on $jnsarDirection at $jnsarValue on date $jnsarTime"
            tvJ10sarTrigger.text = "Last $j10sarLabel was triggered on $j10sarDirection at $j10sarValue on date $j10sarTime"

            // Compares the live value with the latest row, arrayModel[0]. An empty list or a value
            // that is not a number throws and is logged, and these messages stay as they were.
            try {
                val model = arrayModel[0]
                val jnsarDistance = Math.abs(niftyValue - model.intJnsar.toDouble())
                val j10sarDistance = Math.abs(niftyValue - model.intJ10sar.toDouble())

                // A SAR level counts as near within 50 points. Example: at 20000, a JNSAR of 19960
                // is 40 away and counts as near, while a J10SAR of 19900 is 100 away and does not.
                val spotMsg = if (j10sarDistance <= 50.0 && jnsarDistance <= 50.0) {
                    "$indexName is currently trading near $jnsarLabel & $j10sarLabel. SAR direction change is possible."
                } else if (jnsarDistance <= 50.0) {
                    "$indexName is currently trading near $jnsarLabel. SAR direction change is possible."
                } else if (j10sarDistance <= 50.0) {
                    "$indexName is currently trading near $j10sarLabel. SAR direction change is possible."
                } else {
                    "$indexName Spot currently trading far from $jnsarLabel and $j10sarLabel"
                }
                tvSpotTradingMsg.text = spotMsg

                var strategyMsg = ""
                val closeVal = model.intClose.toString().toDouble()
                val hemaVal = model.int5Hema.toString().toDouble()
                val lemaVal = model.int5Lema.toString().toDouble()
                // Combines the momentum direction with the close and its HEMA/LEMA. Upside above
                // HEMA or Downside below LEMA says hold; the other two cases suggest fading. No
                // trigger gives an empty message.
                val momentumMsg = if (momentumTrigger.equals("Upside", ignoreCase = true) && closeVal > hemaVal)
                    "Buy & Hold, Upward Momentum continues to be strong"
                else if (momentumTrigger.equals("Upside", ignoreCase = true) && closeVal <= hemaVal)
                    "Sell on rises to CEMA/LEMA"
                else if (momentumTrigger.equals("Downside", ignoreCase = true) && closeVal < lemaVal)
                    "Sell & Hold, Downward Momentum continues to be strong"
                else if (momentumTrigger.equals("Downside", ignoreCase = true) && closeVal >= lemaVal)
                    "Buy on dips to CEMA/HEMA"
                else
                    ""
                tvMomentumMsg.text = momentumMsg

                if (arrayModel.size > 0) {
                    val firstModel = arrayModel[0]
                    val int5Hema = firstModel.int5Hema
                    val int5Lema = firstModel.int5Lema
                    // The 30-point margin widens the HEMA–LEMA channel. With HEMA 20000, a value
                    // of 20031 reads as strong upward momentum and 20020 as a range. A value
                    // exactly on an edge matches nothing and leaves the message empty.
                    val margin = 30.0
                    if (niftyValue > int5Hema.toDouble() + margin) {
                        strategyMsg = "Upward Momentum is strong, ideal trading strategy will be SAR based."
                    } else if (niftyValue < int5Hema.toDouble() + margin && niftyValue > int5Lema.toDouble() - margin) {
                        strategyMsg = "Ideal trading strategy would be \"Trade the Ranges\", ATR based levels would work best under such market situation."
                    } else if (niftyValue < int5Lema.toDouble() - margin) {
                        strategyMsg = "Downward Momentum is strong. Ideal trading strategy would be SAR based."
                    }
                    tvStrategyMsg.text = strategyMsg.trim { it <= ' ' }
                }
            } catch (e: Exception) {
                Log.d("ExcSpotMsg", "" + e)
            }
        }
    }

    /**
     * Connects the socket for the current symbol and attaches one observer for this activity's
     * lifecycle. Each tick for the current symbol flashes the indicator green when the price rises
     * and red when it falls. The animation listener shows the indicator at the start and hides it
     * at the end.
     */
    private fun keepObserving() {

        spotPrice = null
        tickerAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                viewHighLowIndicator.gone()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationStart(animation: Animation?) {
                viewHighLowIndicator.visible()
            }
        })


        webSocket.connect(listOf(currentSocketSymbol()), "watchlist")
        // Ticks for other symbols are ignored. The symbol is recomputed on each tick, so it
        // follows the flags as they are when the tick arrives.
        webSocket.items.observe(this) { response ->
            try {
                for (objTicker in response) {

                        if (objTicker.symbolName == currentSocketSymbol()) {
                            val newSpotPrice = objTicker.lastTradePrice
                            val lastSpotPrice = spotPrice

                            // Flashes only when a previous price exists and the price changed.
                            // clearAnimation restarts the flash if one is still running.
                            if (lastSpotPrice != null && lastSpotPrice != newSpotPrice) {
                                viewHighLowIndicator.setBackgroundColor(if (newSpotPrice > lastSpotPrice) positiveColor else negativeColor)
                                viewHighLowIndicator.clearAnimation()
                                viewHighLowIndicator.startAnimation(tickerAnim)
                            }

                            spotPrice = newSpotPrice
                        }
                }
            } catch (e: Exception) {
                Log.d("LiveAnalyticsActivity", "" + e)
            }
        }

    }

    /** The index this screen shows, as the feed and the intraday chart name it. */
    private fun currentSocketSymbol(): String = when {
        isNifty && isFinNifty -> "NIFTY MID SELECT"
        isNifty -> "NIFTY 50"
        isFinNifty -> "NIFTY FIN SERVICE"
        else -> "NIFTY BANK"
    }

    /**
     * Both icons route to this activity's onClick, which picks the tooltip text by view id.
     */
    private fun setClickListeners() {
        imgJnBnSarInfo.setOnClickListener(this)
        imgJ10B10SarInfo.setOnClickListener(this)
    }

    /**
     * Shows the menu tip once, only on screens where isNifty is true, which includes MIDCPNIFTY.
     * The flag is saved when the guide is dismissed, so it does not come back.
     */
    private fun setupOptionsGuide() {

        if (!guideSharedPref.getBoolean("IsBankNiftyShown") && isNifty)
            GuideView.Builder(this)
                .setTitle("Bank Nifty")
                .setContentText("You can now watch all the important statistics of bank nifty by tapping here")
                .setTargetView(actionMenuItem?.actionView)
                .setTitleTextSize(16)
                .setContentTextSize(14)
                .setTitleTypeFace(CustomFont.loadRubikMedium(assets))
                .setContentTypeFace(CustomFont.loadRubikRegular(assets))
                .setDismissType(DismissType.anywhere)
                .setGuideListener {
                    guideSharedPref.putBoolean("IsBankNiftyShown", true)
                }.build().show()
    }
}
