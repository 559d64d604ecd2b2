/*
 * Lets the user build a stock screener from checkbox filters, an industry, a watchlist and a
 * predefined filter group, then apply it at once or save it to the server. Each checkbox change
 * goes through onCheckedChanged into the shared companion filterModel, which hasAnySelection
 * reads. Applying copies the widgets into Constants fields through saveCheckBoxState and finishes
 * with resultSaved set. init and loadFilterState read Constants back into the boxes, while
 * populateCheckBoxes reads filterModel and is driven from onResume. Saving builds JSON straight
 * from the widgets and posts it. Listeners must be attached before the boxes are restored.
 */
package `in`.valririx.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.androidnetworking.error.ANError
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import `in`.valririx.R
import `in`.valririx.adapter.PreDefinedFilterAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.dialogs.MyDialog
import `in`.valririx.dialogs.ShowListDialogBox
import `in`.valririx.extension_funcs.logTag
import `in`.valririx.model.PreDefinedFilter
import `in`.valririx.model.ResultDataFilter
import `in`.valririx.model.ScreenerFilterNewModel
import `in`.valririx.model.ScreenerListModel
import `in`.valririx.model.WatchListModel
import `in`.valririx.repositories.FastNetworkingCalls
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.AdClass
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.Constants
import `in`.valririx.utils.SetUpToolbar
import `in`.valririx.utils.ValidationsListeners
import `in`.valririx.viewmodels.MyViewModelFactory
import `in`.valririx.viewmodels.WatchListViewModel
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.activity_adv_screener_filter.*
import org.jetbrains.anko.startActivity
import org.json.JSONObject

/**
 * Implements both listener interfaces itself, so one onCheckedChanged handles every filter box and
 * one onClick handles the buttons and both spinner texts, each dispatching on the view id. Filter
 * state lives in three places kept in step by hand: the checkboxes, the companion filterModel and
 * the Constants fields. Which one a method reads matters: buildFilterJson and saveCheckBoxState
 * read the boxes, while hasAnySelection reads filterModel.
 */
class AdvScreenerFilterActivity : AppCompatActivity(), CompoundButton.OnCheckedChangeListener,
    View.OnClickListener {

    /**
     * Companion fields belong to the class, not to an instance, so they outlive any one screen and
     * carry state between this screen and others. onResume reads and clears editMode, back
     * navigation clears resultSaved and finishWithResult sets it, and onUpdateScreener takes the
     * id and title from screenerModel. A new instance replaces filterModel in onCreate but leaves
     * the other fields as they were.
     */
    companion object {

        /**
         * When true, onResume fills the boxes from filterModel, hides the apply and save controls,
         * shows the update button and sets the flag back to false, so edit mode holds for one
         * resume only.
         */
        var editMode = false

        /**
         * Set true by finishWithResult after an apply or a successful save; set false when the
         * user leaves through the back callback or the toolbar home item.
         */
        var resultSaved = false

        var screenerFilterFromCompon = false

        var filterApplied = false

        /**
         * Working copy of the filter. onCheckedChanged writes each box into it, and
         * hasAnySelection, the group lookups, the watchlist handling and populateCheckBoxes read
         * it. onCreate replaces it with a fresh model, so each new instance starts from a new
         * object.
         */
        var filterModel = ScreenerFilterNewModel()

        /**
         * The screener being edited; onUpdateScreener sends its screenerId and screenerTitle as
         * screener_id and screener_name.
         */
        var screenerModel = ScreenerListModel()

        /**
         * Filled by init from the comma-separated Constants.industries with blank entries removed.
         * Because it sits in the companion, every instance shares the same list.
         */
        private val industryList = ArrayList<String>()

        /**
         * The chosen industry, or the text Select when none is chosen. hasAnySelection counts any
         * other value as a selection, and the getSelectedIndustry observer in init overwrites it.
         */
        var selectedIndustry = ""
    }

    /**
     * Created only when the predefined filter response arrives in init, so loadFilterState and
     * populateCheckBoxes check isInitialized before touching it.
     */
    private lateinit var adapter: PreDefinedFilterAdapter
    /**
     * Predefined filter groups from the same response. The list stays empty until the response
     * arrives; until then lookups by group id find nothing and buildFilterJson writes no group
     * keys.
     */
    private var predefinedFilters: List<ResultDataFilter> = ArrayList()
    private lateinit var viewModel: WatchListViewModel
    /**
     * Collects the subscriptions of onUpdateScreener and fastSaveScreener. It is created on first
     * use and disposed in onDestroy.
     */
    private val compositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }
    /**
     * Filled by setAllWatchListObserver with a synthetic NONE entry of id 0 at index 0. It stays
     * empty until the first non-empty response, so lookups by name or id against it fail before
     * then.
     */
    private val watchLists = arrayListOf<WatchListModel>()
    private var adClass: AdClass? = null
    private lateinit var userModel: UserModel
    private lateinit var mDialogMsg: DialogMsg
    /**
     * Trimmed symbol names of the chosen watchlist. Any entry makes hasAnySelection true, and
     * saveCheckBoxState copies the entries into Constants when a watchlist matches.
     */
    private val watchListStocks = arrayListOf<String>()
    /**
     * Watchlist id as text. The string 0 means no watchlist, and buildFilterJson then leaves out
     * the watchlistId key.
     */
    private var watchlistId = ""
    private var watchlistName = ""

    /**
     * Order matters here. userModel and viewModel must be set before init, which sends the token
     * and observes the view model. The checkbox listeners must be attached before init so that
     * restoring each box also updates filterModel.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_adv_screener_filter)
        SetUpToolbar.setUpToolbarWithTitle(this@AdvScreenerFilterActivity, "Filter", true)
        // A fresh model for this instance. Restoring a box to a value that differs from its
        // inflated state then fires onCheckedChanged, so the model ends up mirroring the stored
        // Constants. Example: Constants.gapUp true checks gap_up, the change fires the listener,
        // and isGapUp becomes true.
        filterModel = ScreenerFilterNewModel()
        // Loaded once per instance. init uses its token for the predefined filter request, and
        // onUpdateScreener uses its userId and token. fastSaveScreener loads the user again
        // instead of using this field.
        userModel = UserDetails(this@AdvScreenerFilterActivity).loadUser()

        // 1. Setup checkboxes
        setupCheckBoxListeners()

        // 2. Setup click listeners
        setupClickListeners()

        // 3. Setup ads
        adClass = AdClass(this@AdvScreenerFilterActivity)
        // The ad lifecycle continues in onPause, onResume and onDestroy, which pause, resume and
        // destroy this same object.
        adClass?.showAd()

        // MyViewModelFactory gets null here. This one WatchListViewModel serves the predefined
        // filters, the selected industry and the watchlists.
        viewModel =
            ViewModelProvider(
                this@AdvScreenerFilterActivity,
                MyViewModelFactory(null)
            ).get(WatchListViewModel::class.java)

        // 4. Show filter tab by default
        customFilterLayout.visibility = View.VISIBLE
        predefinedFilterLayout.visibility = View.GONE

        // 5. Initialize filter data
        init()

        // 6. Handle back press
        setupBackPress()
    }

    /**
     * The callback is enabled from the start, so every system back press lands here instead of the
     * default finish. Constants.openHomeOnBack works once: it is cleared before HomeActivity
     * starts, and finishAffinity then closes this activity with those below it of the same
     * affinity. Otherwise resultSaved is cleared, so no applied filter is reported, and only this
     * activity finishes.
     */
    private fun setupBackPress() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (Constants.openHomeOnBack) {
                    Constants.openHomeOnBack = false
                    startActivity<HomeActivity>()
                    finishAffinity()
                } else {
                    resultSaved = false
                    finish()
                }
            }
        })
    }

    /**
     * save_apply_edit_btn is not routed through onClick; init gives it its own listener, which
     * calls onUpdateScreener.
     */
    private fun setupClickListeners() {
        save_apply_btn.setOnClickListener(this)
        createNewScreenerBtn.setOnClickListener(this)
        apply_btn.setOnClickListener(this)
        watchlistSpinnerTxt.setOnClickListener(this)
        industrySpinnerTxt.setOnClickListener(this)
    }

    /**
     * Every filter box shares one listener, this activity. A box left out here would still be
     * saved by saveCheckBoxState and sent by buildFilterJson, which read the widgets. filterModel
     * would never see it, though, so hasAnySelection could reject a filter made only of that box.
     */
    private fun setupCheckBoxListeners() {
        nr7_day.setOnCheckedChangeListener(this)
        gap_up.setOnCheckedChangeListener(this)
        gap_down.setOnCheckedChangeListener(this)
        same_open_high.setOnCheckedChangeListener(this)
        same_open_low.setOnCheckedChangeListener(this)
        volume_8.setOnCheckedChangeListener(this)
        nr7_day_yesterday.setOnCheckedChangeListener(this)
        gap_up_yesterday.setOnCheckedChangeListener(this)
        gap_down_yesterday.setOnCheckedChangeListener(this)
        same_open_high_yesterday.setOnCheckedChangeListener(this)
        same_open_low_yesterday.setOnCheckedChangeListener(this)
        vwap_above.setOnCheckedChangeListener(this)
        vwap_below.setOnCheckedChangeListener(this)
        nifty_fifty.setOnCheckedChangeListener(this)
        finno.setOnCheckedChangeListener(this)
        finance_cb.setOnCheckedChangeListener(this)
        non_finance.setOnCheckedChangeListener(this)

        // Price Range
        p100.setOnCheckedChangeListener(this)
        p500.setOnCheckedChangeListener(this)
        p1000.setOnCheckedChangeListener(this)
        p2000above.setOnCheckedChangeListener(this)
        p2000.setOnCheckedChangeListener(this)

        // Each up and down pair maps to its own filterModel flag. Nothing here makes a pair
        // exclusive, so both boxes may be checked at once.
        day20_up.setOnCheckedChangeListener(this)
        day20_down.setOnCheckedChangeListener(this)
        day50_up.setOnCheckedChangeListener(this)
        day50_down.setOnCheckedChangeListener(this)
        day200_up.setOnCheckedChangeListener(this)
        day200_down.setOnCheckedChangeListener(this)
        week52_high.setOnCheckedChangeListener(this)
        week52_low.setOnCheckedChangeListener(this)

        higher_high_lowe_low.setOnCheckedChangeListener(this)
        higher_low_higher_high.setOnCheckedChangeListener(this)
        inside_day.setOnCheckedChangeListener(this)
        outside_day.setOnCheckedChangeListener(this)
        tmrw_bullish.setOnCheckedChangeListener(this)
        tmrw_bearish.setOnCheckedChangeListener(this)
        tmrw_net.setOnCheckedChangeListener(this)
        ytd_bullish.setOnCheckedChangeListener(this)
        ytd_bearish.setOnCheckedChangeListener(this)
        ytd_net.setOnCheckedChangeListener(this)

        // SMA
        sma_20.setOnCheckedChangeListener(this)
        sma_20_under.setOnCheckedChangeListener(this)
        sma_50.setOnCheckedChangeListener(this)
        sma_50_under.setOnCheckedChangeListener(this)
        sma_200.setOnCheckedChangeListener(this)
        sma_200_under.setOnCheckedChangeListener(this)
        sma_20_2.setOnCheckedChangeListener(this)
        sma_20_under_2.setOnCheckedChangeListener(this)
        sma_50_2.setOnCheckedChangeListener(this)
        sma_50_under_2.setOnCheckedChangeListener(this)
        sma_200_2.setOnCheckedChangeListener(this)
        sma_200_under_2.setOnCheckedChangeListener(this)

        gainers.setOnCheckedChangeListener(this)
        losers.setOnCheckedChangeListener(this)
        fno.setOnCheckedChangeListener(this)
        non_fno.setOnCheckedChangeListener(this)
        // The two max pain boxes, fno and non_fno are coupled in onCheckedChanged. Checking a max
        // pain box forces fno on, and checking non_fno clears and disables both max pain boxes.
        max_pain_above.setOnCheckedChangeListener(this)
        max_pain_bellow.setOnCheckedChangeListener(this)

        prb_screener.setOnCheckedChangeListener(this)
        prb_screener1.setOnCheckedChangeListener(this)

        // These ltp max pain boxes are separate flags with no coupling to fno. buildFilterJson
        // sends them as maxPainAbove and maxPainBelow.
        ltp_max_pain_above.setOnCheckedChangeListener(this)
        ltp_max_pain_belove.setOnCheckedChangeListener(this)

        mb1000.setOnCheckedChangeListener(this)       // marketCapBelow1000
        mb2000.setOnCheckedChangeListener(this)       // marketCap1000To5000
        mb20000.setOnCheckedChangeListener(this)      // marketCap5000To20000
        mb50000.setOnCheckedChangeListener(this)      // marketCap20000To50000
        mb50000above.setOnCheckedChangeListener(this) // marketCapAbove50000
        mbnone.setOnCheckedChangeListener(this)       // marketCapNone

        pe0_5.setOnCheckedChangeListener(this)        // stockPEBelow5
        pe5_10.setOnCheckedChangeListener(this)       // stockPE5To10
        pe10_20.setOnCheckedChangeListener(this)      // stockPE10To20
        pe20_50.setOnCheckedChangeListener(this)      // stockPE20To50
        pe50_100.setOnCheckedChangeListener(this)     // stockPE50To100
        peabove100.setOnCheckedChangeListener(this)   // stockPEAbove100
        penone.setOnCheckedChangeListener(this)       // stockPENone

        dy0_1.setOnCheckedChangeListener(this)        // dividendYield0To1
        dy1_2.setOnCheckedChangeListener(this)        // dividendYield1To2
        dy2_5.setOnCheckedChangeListener(this)        // dividendYield2To5
        dyAbove5.setOnCheckedChangeListener(this)     // dividendYieldAbove5
        dyNone.setOnCheckedChangeListener(this)       // dividendYieldNone

        roce0_5.setOnCheckedChangeListener(this)      // roceBelow5
        roce5_10.setOnCheckedChangeListener(this)     // roce5To10
        roce10_20.setOnCheckedChangeListener(this)    // roce10To20
        roce20_50.setOnCheckedChangeListener(this)    // roce20To50
        roce50_70.setOnCheckedChangeListener(this)    // roce50To70
        roce70_100.setOnCheckedChangeListener(this)    // roce70To100
        roceNone.setOnCheckedChangeListener(this)     // roceNone

        roe0.setOnCheckedChangeListener(this)         // roeBelowZero
        roe0_10.setOnCheckedChangeListener(this)      // roeZeroToTen
        roe10_20.setOnCheckedChangeListener(this)     // roeTenToTwenty
        roe20_50.setOnCheckedChangeListener(this)     // roeTwentyToFifty
        roe50.setOnCheckedChangeListener(this)        // roeAboveFifty
        roeNone.setOnCheckedChangeListener(this)      // roeNone

        salesGrowth_n.setOnCheckedChangeListener(this)      // salesGrowthBelowZero
        salesGrowth0_5.setOnCheckedChangeListener(this)     // salesGrowth0To5
        salesGrowth5_10.setOnCheckedChangeListener(this)    // salesGrowth5To10
        salesGrowth10_15.setOnCheckedChangeListener(this)   // salesGrowth10To15
        salesGrowth15_20.setOnCheckedChangeListener(this)   // salesGrowth15To20
        salesGrowthAbove20.setOnCheckedChangeListener(this) // salesGrowthAbove20
        salesGrowthnone.setOnCheckedChangeListener(this)    // salesGrowthNone

        // Piotroski score boxes; onCheckedChanged stores them as piotroskiScoreFilter1 to
        // piotroskiScoreFilter3.
        h0_2.setOnCheckedChangeListener(this)
        h3_7.setOnCheckedChangeListener(this)
        h8_9.setOnCheckedChangeListener(this)

        cprAbove.setOnCheckedChangeListener(this)
        cprInside.setOnCheckedChangeListener(this)
        cprBelove.setOnCheckedChangeListener(this)
    }

    // Restores the checkboxes from the last applied filter state
    private fun loadFilterState() {
        // Called from the reset menu item. It discards unsaved box changes by going back to the
        // values saveCheckBoxState last wrote to Constants. Each assignment that changes a box
        // fires onCheckedChanged, which updates filterModel. Boxes that already hold the stored
        // value fire nothing.
        nr7_day.isChecked = Constants.nr7Day
        gap_up.isChecked = Constants.gapUp
        gap_down.isChecked = Constants.gapDown
        same_open_high.isChecked = Constants.sameOpenHigh
        same_open_low.isChecked = Constants.sameOpenLow
        nr7_day_yesterday.isChecked = Constants.nr7DayYesterday
        gap_up_yesterday.isChecked = Constants.gapUpYesterday
        gap_down_yesterday.isChecked = Constants.gapDownYesterday
        same_open_high_yesterday.isChecked = Constants.sameOpenHighYesterday
        same_open_low_yesterday.isChecked = Constants.sameOpenLowYesterday
        gainers.isChecked = Constants.gainers
        losers.isChecked = Constants.losers
        fno.isChecked = Constants.fno
        non_fno.isChecked = Constants.nonFno
        max_pain_bellow.isChecked = Constants.belowMaxPain
        max_pain_above.isChecked = Constants.aboveMaxPain
        vwap_above.isChecked = Constants.vwapAbove
        vwap_below.isChecked = Constants.vwapBelow
        nifty_fifty.isChecked = Constants.nifty50Stocks
        finno.isChecked = Constants.fnoStocks
        finance_cb.isChecked = Constants.industryFinancial
        non_finance.isChecked = Constants.industryNonFinancial
        week52_high.isChecked = Constants.week52NewHigh
        week52_low.isChecked = Constants.week52NewLow

        // Price Range
        p100.isChecked = Constants.priceRange1To100
        p500.isChecked = Constants.priceRange100To500
        p1000.isChecked = Constants.priceRange500To1000
        p2000.isChecked = Constants.priceRange1000To2000
        p2000above.isChecked = Constants.priceRange2000Above

        h0_2.isChecked = Constants.piotroskiScore0To2
        h3_7.isChecked = Constants.piotroskiScore3To7
        h8_9.isChecked = Constants.piotroskiScore8To9
        cprAbove.isChecked = Constants.cprAbove
        cprBelove.isChecked = Constants.cprBelow
        cprInside.isChecked = Constants.cprInside
        roe20_50.isChecked = Constants.roeTwentyToFifty
        roe50.isChecked = Constants.roeAboveFifty
        roeNone.isChecked = Constants.roeNone
        salesGrowth_n.isChecked = Constants.salesGrowthBelowZero
        salesGrowth0_5.isChecked = Constants.salesGrowthZeroToFive
        salesGrowth5_10.isChecked = Constants.salesGrowthFiveToTen
        salesGrowth10_15.isChecked = Constants.salesGrowthTenToFifteen
        salesGrowth15_20.isChecked = Constants.salesGrowthFifteenToTwenty
        salesGrowthAbove20.isChecked = Constants.salesGrowthAboveTwenty
        salesGrowthnone.isChecked = Constants.salesGrowthNone

        // Candle Patterns
        inside_day.isChecked = Constants.insideDay
        outside_day.isChecked = Constants.outsideDay
        tmrw_bullish.isChecked = Constants.bullishToday
        tmrw_bearish.isChecked = Constants.bearishToday
        tmrw_net.isChecked = Constants.neutralToday
        ytd_bullish.isChecked = Constants.bullishYesterday
        ytd_bearish.isChecked = Constants.bearishYesterday
        ytd_net.isChecked = Constants.neutralYesterday

        // SMA
        sma_20.isChecked = Constants.above20DaySma
        sma_20_under.isChecked = Constants.below20DaySma
        sma_50.isChecked = Constants.above50DaySma
        sma_50_under.isChecked = Constants.below50DaySma
        sma_200.isChecked = Constants.above200DaySma
        sma_200_under.isChecked = Constants.below200DaySma
        sma_20_2.isChecked = Constants.above20DaySmaYesterday
        sma_20_under_2.isChecked = Constants.below20DaySmaYesterday
        sma_50_2.isChecked = Constants.above50DaySmaYesterday
        sma_50_under_2.isChecked = Constants.below50DaySmaYesterday
        sma_200_2.isChecked = Constants.above200DaySmaYesterday
        sma_200_under_2.isChecked = Constants.below200DaySmaYesterday
        prb_screener.isChecked = Constants.prbScreenerBreakout
        prb_screener1.isChecked = Constants.prbScreenerBreakdown
        ltp_max_pain_above.isChecked = Constants.ltpAboveMaxPain
        ltp_max_pain_belove.isChecked = Constants.ltpBelowMaxPain

        mb1000.isChecked = Constants.marketCapBelowThousand
        mb2000.isChecked = Constants.marketCapThousandToFiveThousand
        mb20000.isChecked = Constants.marketCapFiveToTwentyThousand
        mb50000.isChecked = Constants.marketCapTwentyToFiftyThousand
        mb50000above.isChecked = Constants.marketCapAboveFiftyThousand
        mbnone.isChecked = Constants.marketCapNone
        pe0_5.isChecked = Constants.stockPeBelowFive
        pe5_10.isChecked = Constants.stockPeFiveToTen
        pe10_20.isChecked = Constants.stockPeTenToTwenty
        pe20_50.isChecked = Constants.stockPeTwentyToFifty
        pe50_100.isChecked = Constants.stockPeFiftyToHundred
        peabove100.isChecked = Constants.stockPeAboveHundred
        penone.isChecked = Constants.stockPeNone

        dy0_1.isChecked = Constants.dividendYieldZeroToOne
        dy1_2.isChecked = Constants.dividendYieldOneToTwo
        dy2_5.isChecked = Constants.dividendYieldTwoToFive
        dyAbove5.isChecked = Constants.dividendYieldAboveFive
        dyNone.isChecked = Constants.dividendYieldNone
        roce0_5.isChecked = Constants.roceBelowFive
        roce5_10.isChecked = Constants.roceFiveToTen
        roce10_20.isChecked = Constants.roceTenToTwenty
        roce20_50.isChecked = Constants.roceTwentyToFifty
        roce50_70.isChecked = Constants.roceFiftyToSeventy
        roce70_100.isChecked = Constants.roceSeventyToHundred
        roceNone.isChecked = Constants.roceNone
        roe0.isChecked = Constants.roeBelowZero
        roe0_10.isChecked = Constants.roeZeroToTen
        roe10_20.isChecked = Constants.roeTenToTwenty

        volume_8.isChecked = Constants.highVolumeToday
        day20_up.isChecked = Constants.twentyDayUp
        day20_down.isChecked = Constants.twentyDayDown
        day50_up.isChecked = Constants.fiftyDayUp
        day50_down.isChecked = Constants.fiftyDayDown
        day200_up.isChecked = Constants.twoHundredDayUp
        day200_down.isChecked = Constants.twoHundredDayDown
        higher_high_lowe_low.isChecked = Constants.higherHighHigherLow
        higher_low_higher_high.isChecked = Constants.lowerHighLowerLow
        max_pain_bellow.isChecked = Constants.belowMaxPain
        max_pain_above.isChecked = Constants.aboveMaxPain

        // An empty stored industry shows as Select, the same text that hasAnySelection treats as
        // no industry.
        industrySpinnerTxt.text =
            if (Constants.selectedIndustry.isEmpty()) "Select" else Constants.selectedIndustry
        watchlistSpinnerTxt.text = Constants.selectedWatchlistName

        // Matched by trimmed display name, so the first watchlist with that name wins. If the list
        // has not loaded or the name is absent, the else branch empties all three stock lists and
        // stores id 0, while the spinner keeps showing the stored name.
        val selectedWatchlistData = watchLists.find {
            it.watchListName == watchlistSpinnerTxt.text.trim().toString()
        }
        if (selectedWatchlistData != null) {
            Constants.selectedWatchlistId = selectedWatchlistData.watchListId
            watchListStocks.clear()
            Constants.selectedWatchlistStocks.clear()
            filterModel.selectedWatchlistStocks.clear()
            // The stocks are rebuilt from the watchlist's current items, not from the stored
            // Constants list, so the three lists end up with the same trimmed symbols.
            for (item in selectedWatchlistData.watchListItems) {
                watchListStocks.add(item.symbolName.trim())
                filterModel.selectedWatchlistStocks.add(item.symbolName.trim())
                Constants.selectedWatchlistStocks.add(item.symbolName.trim())
            }
        } else {
            watchListStocks.clear()
            Constants.selectedWatchlistStocks.clear()
            Constants.selectedWatchlistId = 0
            filterModel.selectedWatchlistStocks.clear()
        }

        // The adapter only exists after the predefined filter response has arrived. Until then the
        // group selection is left as is. Here, as in init, Constants.selectedGroupName is compared
        // with the group id string.
        if (this::adapter.isInitialized) {
            val selectedFilter = predefinedFilters.find {
                it.screenerGroupId.toString() == Constants.selectedGroupName
            }
            if (selectedFilter != null) {
                adapter.selectedValue = selectedFilter.screenerGroupName
                filterModel.selectedGroupName = selectedFilter.screenerGroupId.toString()
                filterModel.selectedGroupItemNames = selectedFilter.symbolName
                Constants.selectedGroupName = selectedFilter.screenerGroupId.toString()
            } else {
                adapter.selectedValue = ""
                Constants.selectedGroupName = ""
            }
        }
    }

    /**
     * Runs once, from onCreate, after viewModel and userModel exist. It restores every box from
     * Constants, starts the predefined filter request, seeds the watchlist state from Constants,
     * and wires the tab, edit-save and industry handlers.
     */
    private fun init() {
        // Example: a stored value of A,,B, splits into A, an empty string, B and another empty
        // string, and the loop below drops both empty strings.
        val list = Constants.industries.split(",")
        industryList.addAll(list)
        // Iterating over a copy lets the loop remove from industryList without a
        // ConcurrentModificationException. remove deletes the first equal element, so one removal
        // per empty entry clears them all.
        for (item in industryList.toList()) {
            if (item.isEmpty()) {
                industryList.remove(item)
            }
        }
        // Cleared here because onResume runs right after onCreate. A request left from before this
        // instance existed would otherwise make onResume fill the boxes from the newly replaced
        // filterModel and apply it at once.
        ViewScreenersActivity.isEditRequested = false
        // As in loadFilterState, each restored value that changes a box fires onCheckedChanged and
        // updates the fresh filterModel.
        nr7_day.isChecked = Constants.nr7Day
        nr7_day_yesterday.isChecked = Constants.nr7DayYesterday
        gap_up.isChecked = Constants.gapUp
        gap_up_yesterday.isChecked = Constants.gapUpYesterday
        gap_down.isChecked = Constants.gapDown
        gap_down_yesterday.isChecked = Constants.gapDownYesterday
        same_open_low.isChecked = Constants.sameOpenLow
        same_open_high.isChecked = Constants.sameOpenHigh
        same_open_low_yesterday.isChecked = Constants.sameOpenLowYesterday
        same_open_high_yesterday.isChecked = Constants.sameOpenHighYesterday
        vwap_above.isChecked = Constants.vwapAbove
        vwap_below.isChecked = Constants.vwapBelow
        nifty_fifty.isChecked = Constants.nifty50Stocks
        finno.isChecked = Constants.fnoStocks
        finance_cb.isChecked = Constants.industryFinancial
        non_finance.isChecked = Constants.industryNonFinancial
        p100.isChecked = Constants.priceRange1To100
        p500.isChecked = Constants.priceRange100To500
        p1000.isChecked = Constants.priceRange500To1000
        p2000.isChecked = Constants.priceRange1000To2000
        p2000above.isChecked = Constants.priceRange2000Above
        h0_2.isChecked = Constants.piotroskiScore0To2
        h3_7.isChecked = Constants.piotroskiScore3To7
        h8_9.isChecked = Constants.piotroskiScore8To9
        cprAbove.isChecked = Constants.cprAbove
        cprBelove.isChecked = Constants.cprBelow
        cprInside.isChecked = Constants.cprInside

        // Industry name
        industrySpinnerTxt.text =
            if (Constants.selectedIndustry.isEmpty()) "Select" else Constants.selectedIndustry
        // The field follows the same rule as the text, so with nothing stored both hold Select and
        // hasAnySelection sees no industry.
        selectedIndustry =
            if (Constants.selectedIndustry.isEmpty()) "Select" else Constants.selectedIndustry
        Log.i("SelectedIndustry", selectedIndustry)

        volume_8.isChecked = Constants.highVolumeToday
        day20_up.isChecked = Constants.twentyDayUp
        day20_down.isChecked = Constants.twentyDayDown
        day50_up.isChecked = Constants.fiftyDayUp
        day50_down.isChecked = Constants.fiftyDayDown
        day200_up.isChecked = Constants.twoHundredDayUp
        day200_down.isChecked = Constants.twoHundredDayDown
        week52_high.isChecked = Constants.week52NewHigh
        week52_low.isChecked = Constants.week52NewLow
        higher_high_lowe_low.isChecked = Constants.higherHighHigherLow
        higher_low_higher_high.isChecked = Constants.lowerHighLowerLow
        inside_day.isChecked = Constants.insideDay
        outside_day.isChecked = Constants.outsideDay
        tmrw_bullish.isChecked = Constants.bullishToday
        tmrw_bearish.isChecked = Constants.bearishToday
        tmrw_net.isChecked = Constants.neutralToday
        ytd_bullish.isChecked = Constants.bullishYesterday
        ytd_bearish.isChecked = Constants.bearishYesterday
        ytd_net.isChecked = Constants.neutralYesterday
        sma_20.isChecked = Constants.above20DaySma
        sma_20_under.isChecked = Constants.below20DaySma
        sma_50.isChecked = Constants.above50DaySma
        sma_50_under.isChecked = Constants.below50DaySma
        sma_200.isChecked = Constants.above200DaySma
        sma_200_under.isChecked = Constants.below200DaySma
        sma_20_2.isChecked = Constants.above20DaySmaYesterday
        sma_20_under_2.isChecked = Constants.below20DaySmaYesterday
        sma_50_2.isChecked = Constants.above50DaySmaYesterday
        sma_50_under_2.isChecked = Constants.below50DaySmaYesterday
        sma_200_2.isChecked = Constants.above200DaySmaYesterday
        sma_200_under_2.isChecked = Constants.below200DaySmaYesterday
        prb_screener.isChecked = Constants.prbScreenerBreakout
        prb_screener1.isChecked = Constants.prbScreenerBreakdown
        gainers.isChecked = Constants.gainers
        losers.isChecked = Constants.losers
        fno.isChecked = Constants.fno
        non_fno.isChecked = Constants.nonFno
        max_pain_above.isChecked = Constants.aboveMaxPain
        max_pain_bellow.isChecked = Constants.belowMaxPain
        ltp_max_pain_above.isChecked = Constants.ltpAboveMaxPain
        ltp_max_pain_belove.isChecked = Constants.ltpBelowMaxPain
        mb1000.isChecked = Constants.marketCapBelowThousand
        mb2000.isChecked = Constants.marketCapThousandToFiveThousand
        mb20000.isChecked = Constants.marketCapFiveToTwentyThousand
        mb50000.isChecked = Constants.marketCapTwentyToFiftyThousand
        mb50000above.isChecked = Constants.marketCapAboveFiftyThousand
        mbnone.isChecked = Constants.marketCapNone
        pe0_5.isChecked = Constants.stockPeBelowFive
        pe5_10.isChecked = Constants.stockPeFiveToTen
        pe10_20.isChecked = Constants.stockPeTenToTwenty
        pe20_50.isChecked = Constants.stockPeTwentyToFifty
        pe50_100.isChecked = Constants.stockPeFiftyToHundred
        peabove100.isChecked = Constants.stockPeAboveHundred
        penone.isChecked = Constants.stockPeNone
        dy0_1.isChecked = Constants.dividendYieldZeroToOne
        dy1_2.isChecked = Constants.dividendYieldOneToTwo
        dy2_5.isChecked = Constants.dividendYieldTwoToFive
        dyAbove5.isChecked = Constants.dividendYieldAboveFive
        dyNone.isChecked = Constants.dividendYieldNone
        roce0_5.isChecked = Constants.roceBelowFive
        roce5_10.isChecked = Constants.roceFiveToTen
        roce10_20.isChecked = Constants.roceTenToTwenty
        roce20_50.isChecked = Constants.roceTwentyToFifty
        roce50_70.isChecked = Constants.roceFiftyToSeventy
        roce70_100.isChecked = Constants.roceSeventyToHundred
        roceNone.isChecked = Constants.roceNone
        roe0.isChecked = Constants.roeBelowZero
        roe0_10.isChecked = Constants.roeZeroToTen
        roe10_20.isChecked = Constants.roeTenToTwenty
        roe20_50.isChecked = Constants.roeTwentyToFifty
        roe50.isChecked = Constants.roeAboveFifty
        roeNone.isChecked = Constants.roeNone
        salesGrowth_n.isChecked = Constants.salesGrowthBelowZero
        salesGrowth0_5.isChecked = Constants.salesGrowthZeroToFive
        salesGrowth5_10.isChecked = Constants.salesGrowthFiveToTen
        salesGrowth10_15.isChecked = Constants.salesGrowthTenToFifteen
        salesGrowth15_20.isChecked = Constants.salesGrowthFifteenToTwenty
        salesGrowthAbove20.isChecked = Constants.salesGrowthAboveTwenty
        salesGrowthnone.isChecked = Constants.salesGrowthNone

        // The observer runs on every emission, each time parsing the whole response and building a
        // new adapter. A null emission is ignored and keeps the previous adapter. Gson builds List
        // fields as ArrayList, which the two casts rely on.
        viewModel.getPreDefinedFilter(this@AdvScreenerFilterActivity, userModel.token)
            .observe(this@AdvScreenerFilterActivity, Observer {
                if (it != null) {
                    val filter =
                        Gson().fromJson(it.toString(), PreDefinedFilter::class.java)
                    Log.i("FilterList", filter.toString())
                    predefinedFilters = filter.resultData as MutableList<ResultDataFilter>

                    // Tapping a group records only its id, as text, and its symbolName value in
                    // filterModel. A non-empty selectedGroupItemNames is what hasAnySelection
                    // counts as a group selection.
                    adapter = PreDefinedFilterAdapter(predefinedFilters as ArrayList<ResultDataFilter>) { item ->
                        filterModel.selectedGroupName = item.screenerGroupId.toString()
                        filterModel.selectedGroupItemNames = item.symbolName
                    }
                    filterRecyclerView.adapter = adapter

                    // Constants.selectedGroupName holds the group id as text, so the match is on
                    // the id. With no match the safe call gives null, and toString turns that into
                    // the text null, which becomes the adapter's selected value.
                    val selectedFilter = predefinedFilters.find {
                        it.screenerGroupId.toString() == Constants.selectedGroupName
                    }
                    adapter.selectedValue = selectedFilter?.screenerGroupName.toString()
                    Log.i("selectedFilter", Constants.selectedGroupName)
                }
            })

        mDialogMsg = DialogMsg(this@AdvScreenerFilterActivity)
        // A stored id of 0, meaning no watchlist, becomes the text 0, which buildFilterJson checks
        // before adding a watchlistId key.
        watchlistId = Constants.selectedWatchlistId.toString()
        filterModel.selectedWatchlistID = Constants.selectedWatchlistId.toString()
        // Both lists are still empty here, since the field and filterModel are new, so addAll
        // copies the stored stocks without doubling them.
        watchListStocks.addAll(Constants.selectedWatchlistStocks)
        filterModel.selectedWatchlistStocks.addAll(Constants.selectedWatchlistStocks)
        watchlistSpinnerTxt.text = Constants.selectedWatchlistName

        // Both tab handlers first scroll the shared scroll view to the top, then mirror each
        // other. The tapped tab gets the visible indicator and a white background, the other gets
        // a hidden indicator and a grey background, and the layouts swap visibility.
        customFilterTab.setOnClickListener {
            filterScrollView.scrollTo(0, 0)
            customFilterIndicator.visibility = View.VISIBLE
            predefinedFilterIndicator.visibility = View.INVISIBLE
            customFilterTab.setBackgroundColor(
                ContextCompat.getColor(this@AdvScreenerFilterActivity, R.color.white)
            )
            predefinedFilterTab.setBackgroundColor(
                ContextCompat.getColor(this@AdvScreenerFilterActivity, R.color.lightGreyBg)
            )
            customFilterLayout.visibility = View.VISIBLE
            predefinedFilterLayout.visibility = View.GONE
        }

        predefinedFilterTab.setOnClickListener {
            filterScrollView.scrollTo(0, 0)
            customFilterIndicator.visibility = View.INVISIBLE
            predefinedFilterIndicator.visibility = View.VISIBLE
            predefinedFilterTab.setBackgroundColor(
                ContextCompat.getColor(this@AdvScreenerFilterActivity, R.color.white)
            )
            customFilterTab.setBackgroundColor(
                ContextCompat.getColor(this@AdvScreenerFilterActivity, R.color.lightGreyBg)
            )
            customFilterLayout.visibility = View.GONE
            predefinedFilterLayout.visibility = View.VISIBLE
        }

        // This button is visible only in edit mode, which onResume sets up; it sends an update for
        // screenerModel instead of creating a new screener.
        save_apply_edit_btn.setOnClickListener {
            onUpdateScreener()
        }
        // Receives the industry picked in the list dialog and re-enables the spinner text, which
        // showIndustryList disabled while the dialog was open.
        viewModel.getSelectedIndustry().observe(this@AdvScreenerFilterActivity,
            Observer {
                selectedIndustry = it
                industrySpinnerTxt.text = selectedIndustry
                industrySpinnerTxt.isEnabled = true
            })
    }

    /**
     * isSaved chooses between applying at once and first asking for a name to create a screener on
     * the server. Both paths end in finishWithResult, the save path only after the server answers.
     * With nothing selected, an error dialog appears and the screen stays open.
     */
    private fun applyFilter(isSaved: Boolean) {
        if (hasAnySelection()) {
            if (!isSaved) {
                finishWithResult()
            } else {
                showSaveDialog()
            }
        } else {
            DialogMsg(this@AdvScreenerFilterActivity)
                .showErrorOkDialog("Please select at least one filter to continue")
        }
    }

    /**
     * saveCheckBoxState runs first, so the Constants fields hold this filter before resultSaved is
     * raised and the activity closes.
     */
    private fun finishWithResult() {
        saveCheckBoxState()
        resultSaved = true
        val selectedData = industrySpinnerTxt.text
        val selectedData2 = selectedIndustry

        Log.i("SelectedIndstyData", "$selectedData,$selectedData2")
        finish()
    }

    private fun hasAnySelection(): Boolean {
        // Reads filterModel, not the widgets, so it depends on onCheckedChanged keeping the flags
        // current. The max pain flags are not listed, but checking either box forces fno and isFno
        // on. Example: no boxes checked, no group, but a watchlist of three stocks gives true.
        // Choosing NONE empties watchListStocks, and with Select in both industry text and field
        // the result is false.
        return filterModel.isNr7Day ||
                filterModel.isNr7DayYesterday ||
                filterModel.isGapUp ||
                filterModel.isGapDown ||
                filterModel.isGapUpYesterday ||
                filterModel.isGapDownYesterday ||
                filterModel.isSameOpenLow ||
                filterModel.isSameOpenHigh ||
                filterModel.isSameOpenLowYesterday ||
                filterModel.isSameOpenHighYesterday ||
                filterModel.isHighVolumeToday ||
                filterModel.is20DayUp ||
                filterModel.is20DayDown ||
                filterModel.is50DayUp ||
                filterModel.is50DayDown ||
                filterModel.is200DayUp ||
                filterModel.is200DayDown ||
                filterModel.isHigherHighHigherLow ||
                filterModel.isLowerHighLowerLow ||
                filterModel.isInsideDay ||
                filterModel.isOutsideDay ||
                filterModel.isBullishToday ||
                filterModel.isBullishYesterday ||
                filterModel.isBearishToday ||
                filterModel.isBearishYesterday ||
                filterModel.isNeutralToday ||
                filterModel.isNeutralYesterday ||
                filterModel.isAbove20DaySma ||
                filterModel.isBelow20DaySma ||
                filterModel.isAbove50DaySma ||
                filterModel.isBelow50DaySma ||
                filterModel.isAbove200DaySma ||
                filterModel.isBelow200DaySma ||
                filterModel.isAbove20DaySmaYesterday ||
                filterModel.isBelow20DaySmaYesterday ||
                filterModel.isAbove50DaySmaYesterday ||
                filterModel.isBelow50DaySmaYesterday ||
                filterModel.isAbove200DaySmaYesterday ||
                filterModel.isBelow200DaySmaYesterday ||
                filterModel.isPrbScreenerBreakdown ||
                filterModel.isPrbScreenerBreakout ||
                filterModel.isGainers ||
                filterModel.isLosers ||
                filterModel.isFno ||
                filterModel.isNonFno ||
                filterModel.week52NewHigh ||
                filterModel.week52NewLow ||
                filterModel.pRange500to1000 ||
                filterModel.pRange100to500 ||
                filterModel.pRange1000to2000 ||
                filterModel.pRange2000Above ||
                filterModel.pRange1to100 ||
                filterModel.industryNonFinancial ||
                filterModel.industryFinancial ||
                filterModel.fnoStocks ||
                filterModel.piotroskiScoreFilter1 ||
                filterModel.piotroskiScoreFilter2 ||
                filterModel.piotroskiScoreFilter3 ||
                filterModel.cprBelow ||
                filterModel.cprInside ||
                filterModel.cprAbove ||
                filterModel.isPrbScreenerBreakout ||
                filterModel.isPrbScreenerBreakdown ||
                filterModel.nifty50Stocks ||
                filterModel.vwapBelow ||
                filterModel.vwapAbove ||
                filterModel.isLtpAboveMaxPain ||
                filterModel.isLtpBelowMaxPain ||
                hasItems(watchListStocks) ||
                filterModel.selectedGroupItemNames.isNotEmpty() ||
                industrySpinnerTxt.text.toString() != "Select" ||
                selectedIndustry != "Select" ||

                // Market Cap
                filterModel.isMarketCapBelowThousand ||
                filterModel.isMarketCapAboveFiftyTousanCr ||
                filterModel.isMarketCapFiveToTwentyThousandCr ||
                filterModel.isMarketCapThousantToFiveThousanCr ||
                filterModel.isMarketCapTwentyToFiftyThousandCr ||
                filterModel.isMarketCapNone ||

                // Stock PE
                filterModel.isStockPEelowFive ||
                filterModel.isStockPEFiveToTen ||
                filterModel.isStockPETenToTwenty ||
                filterModel.isStockPETwentyToFifty ||
                filterModel.isStockPEFiftyToHundrad ||
                filterModel.isStockPEAboveHundrad ||
                filterModel.isStockPENone ||

                // Dividend Yield
                filterModel.isDividendYieldZeroToOnePercent ||
                filterModel.isDividendYieldOneToTwoPercent ||
                filterModel.isDividendYieldTwoTofivePercent ||
                filterModel.isDividendYieldAboveFivePercent ||
                filterModel.isDividendYieldNone ||

                // ROCE
                filterModel.isRoceBelowFive ||
                filterModel.isRoceFiveToTen ||
                filterModel.isRoceTenToTwenty ||
                filterModel.isRoceTwentyToFifty ||
                filterModel.isRoceFiftyToSeventy ||
                filterModel.isRoceSeventyToHundrad ||
                filterModel.isRoceNone ||

                // ROE
                filterModel.isRoeBelowZero ||
                filterModel.isRoeZeroToTen ||
                filterModel.isRoeTenToTwenty ||
                filterModel.isRoeTwentyToFifty ||
                filterModel.isRoeAboveFifty ||
                filterModel.isRoeNone ||

                // Sales Growth
                filterModel.salesGrowthBelowZero ||
                filterModel.salesGrowthZeroToFive ||
                filterModel.salesGrowthFiveToTen ||
                filterModel.salesGrowthTenToFifteen ||
                filterModel.salesGrowthFifteenToTwenty ||
                filterModel.salesGrowthAboveTwenty ||
                filterModel.salesGrowthNone
    }

    /**
     * Works on a list of any element type; true for one or more elements.
     */
    private fun hasItems(list: ArrayList<*>): Boolean = list.size > 0

    // Persists the current checkbox state so it can be restored later
    private fun saveCheckBoxState() {
        // Reads the widgets, not filterModel, and writes the Constants fields that init and
        // loadFilterState read back, which closes the round trip between the screen and the stored
        // state. A new box needs a line here and in both restore methods to survive reopening the
        // screen.
        Constants.nr7Day = nr7_day.isChecked
        Constants.gapUp = gap_up.isChecked
        Constants.gapDown = gap_down.isChecked
        Constants.sameOpenHigh = same_open_high.isChecked
        Constants.sameOpenLow = same_open_low.isChecked
        Constants.nr7DayYesterday = nr7_day_yesterday.isChecked
        Constants.gapUpYesterday = gap_up_yesterday.isChecked
        Constants.gapDownYesterday = gap_down_yesterday.isChecked
        Constants.sameOpenHighYesterday = same_open_high_yesterday.isChecked
        Constants.sameOpenLowYesterday = same_open_low_yesterday.isChecked

        // Gainers / Losers
        Constants.gainers = gainers.isChecked
        Constants.losers = losers.isChecked

        Constants.belowMaxPain = max_pain_bellow.isChecked
        Constants.aboveMaxPain = max_pain_above.isChecked

        Constants.vwapAbove = vwap_above.isChecked
        Constants.vwapBelow = vwap_below.isChecked
        Constants.nifty50Stocks = nifty_fifty.isChecked
        Constants.fnoStocks = finno.isChecked
        Constants.industryFinancial = finance_cb.isChecked
        Constants.industryNonFinancial = non_finance.isChecked
        Constants.week52NewHigh = week52_high.isChecked
        Constants.week52NewLow = week52_low.isChecked

        // Price Range
        Constants.priceRange1To100 = p100.isChecked
        Constants.priceRange100To500 = p500.isChecked
        Constants.priceRange500To1000 = p1000.isChecked
        Constants.priceRange1000To2000 = p2000.isChecked
        Constants.priceRange2000Above = p2000above.isChecked

        Constants.piotroskiScore0To2 = h0_2.isChecked
        Constants.piotroskiScore3To7 = h3_7.isChecked
        Constants.piotroskiScore8To9 = h8_9.isChecked

        Constants.cprAbove = cprAbove.isChecked
        Constants.cprBelow = cprBelove.isChecked
        Constants.cprInside = cprInside.isChecked

        Constants.roeTwentyToFifty = roe20_50.isChecked
        Constants.roeAboveFifty = roe50.isChecked
        Constants.roeNone = roeNone.isChecked
        Constants.salesGrowthBelowZero = salesGrowth_n.isChecked
        Constants.salesGrowthZeroToFive = salesGrowth0_5.isChecked
        Constants.salesGrowthFiveToTen = salesGrowth5_10.isChecked
        Constants.salesGrowthTenToFifteen = salesGrowth10_15.isChecked
        Constants.salesGrowthFifteenToTwenty = salesGrowth15_20.isChecked
        Constants.salesGrowthAboveTwenty = salesGrowthAbove20.isChecked
        Constants.salesGrowthNone = salesGrowthnone.isChecked

        Constants.insideDay = inside_day.isChecked
        Constants.outsideDay = outside_day.isChecked
        Constants.bullishToday = tmrw_bullish.isChecked
        Constants.bearishToday = tmrw_bearish.isChecked
        Constants.neutralToday = tmrw_net.isChecked
        Constants.bullishYesterday = ytd_bullish.isChecked
        Constants.bearishYesterday = ytd_bearish.isChecked
        Constants.neutralYesterday = ytd_net.isChecked

        Constants.above20DaySma = sma_20.isChecked
        Constants.below20DaySma = sma_20_under.isChecked
        Constants.above50DaySma = sma_50.isChecked
        Constants.below50DaySma = sma_50_under.isChecked
        Constants.above200DaySma = sma_200.isChecked
        Constants.below200DaySma = sma_200_under.isChecked
        Constants.above20DaySmaYesterday = sma_20_2.isChecked
        Constants.below20DaySmaYesterday = sma_20_under_2.isChecked
        Constants.above50DaySmaYesterday = sma_50_2.isChecked
        Constants.below50DaySmaYesterday = sma_50_under_2.isChecked
        Constants.above200DaySmaYesterday = sma_200_2.isChecked
        Constants.below200DaySmaYesterday = sma_200_under_2.isChecked
        Constants.prbScreenerBreakout = prb_screener.isChecked
        Constants.prbScreenerBreakdown = prb_screener1.isChecked
        Constants.ltpAboveMaxPain = ltp_max_pain_above.isChecked
        Constants.ltpBelowMaxPain = ltp_max_pain_belove.isChecked

        Constants.marketCapBelowThousand = mb1000.isChecked
        Constants.marketCapThousandToFiveThousand = mb2000.isChecked
        Constants.marketCapFiveToTwentyThousand = mb20000.isChecked
        Constants.marketCapTwentyToFiftyThousand = mb50000.isChecked
        Constants.marketCapAboveFiftyThousand = mb50000above.isChecked
        Constants.marketCapNone = mbnone.isChecked
        Constants.stockPeBelowFive = pe0_5.isChecked
        Constants.stockPeFiveToTen = pe5_10.isChecked
        Constants.stockPeTenToTwenty = pe10_20.isChecked
        Constants.stockPeTwentyToFifty = pe20_50.isChecked
        Constants.stockPeFiftyToHundred = pe50_100.isChecked
        Constants.stockPeAboveHundred = peabove100.isChecked
        Constants.stockPeNone = penone.isChecked
        Constants.dividendYieldZeroToOne = dy0_1.isChecked
        Constants.dividendYieldOneToTwo = dy1_2.isChecked
        Constants.dividendYieldTwoToFive = dy2_5.isChecked
        Constants.dividendYieldAboveFive = dyAbove5.isChecked
        Constants.dividendYieldNone = dyNone.isChecked
        Constants.roceBelowFive = roce0_5.isChecked
        Constants.roceFiveToTen = roce5_10.isChecked
        Constants.roceTenToTwenty = roce10_20.isChecked
        Constants.roceTwentyToFifty = roce20_50.isChecked
        Constants.roceFiftyToSeventy = roce50_70.isChecked
        Constants.roceSeventyToHundred = roce70_100.isChecked
        Constants.roceNone = roceNone.isChecked
        Constants.roeBelowZero = roe0.isChecked
        Constants.roeZeroToTen = roe0_10.isChecked
        Constants.roeTenToTwenty = roe10_20.isChecked

        Constants.highVolumeToday = volume_8.isChecked
        Constants.fno = fno.isChecked
        Constants.nonFno = non_fno.isChecked
        Constants.twentyDayUp = day20_up.isChecked
        Constants.twentyDayDown = day20_down.isChecked
        Constants.fiftyDayUp = day50_up.isChecked
        Constants.fiftyDayDown = day50_down.isChecked
        Constants.twoHundredDayUp = day200_up.isChecked
        Constants.twoHundredDayDown = day200_down.isChecked
        Constants.higherHighHigherLow = higher_high_lowe_low.isChecked
        Constants.lowerHighLowerLow = higher_low_higher_high.isChecked
        Constants.belowMaxPain = max_pain_bellow.isChecked
        Constants.aboveMaxPain = max_pain_above.isChecked

        // The display text is stored as it is, so no industry stores Select. init then shows that
        // value unchanged, which looks the same as an empty stored value.
        Constants.selectedIndustry = industrySpinnerTxt.text.toString()

        // Matched on the untrimmed spinner text, with three outcomes. A match copies the id, the
        // name and the trimmed watchListStocks. No match with filterModel id 0 stores id 0, the
        // shown text and no stocks. No match otherwise, for example before the watchlists have
        // loaded, leaves the stored watchlist as it was.
        val selectedWatchlistData = watchLists.find {
            it.watchListName ==
                    watchlistSpinnerTxt.text.toString()
        }
        if (selectedWatchlistData != null) {
            Constants.selectedWatchlistId = selectedWatchlistData.watchListId
            Constants.selectedWatchlistName = selectedWatchlistData.watchListName
            // Clear previous watchlist items
            Constants.selectedWatchlistStocks.clear()

            for (item in watchListStocks) {
                Constants.selectedWatchlistStocks.add(
                    item.trim()
                )
            }
        } else if (filterModel.selectedWatchlistID == "0") {
            Constants.selectedWatchlistId = 0
            Constants.selectedWatchlistName = watchlistSpinnerTxt.text.toString()
            Constants.selectedWatchlistStocks.clear()
        }

        // Preserve predefined filter selection
        Constants.selectedGroupName = filterModel.selectedGroupName
        Constants.selectedGroupItemNames = filterModel.selectedGroupItemNames
    }

    // Fills the checkboxes from the selected screener's filter model
    private fun populateCheckBoxes() {
        // filterModel here holds the screener chosen elsewhere. If the group list has loaded, the
        // adapter highlights its group by id. Otherwise the highlight is left to the response
        // handler in init, which matches against Constants instead.
        if (this::adapter.isInitialized) {
            val selectedFilter = predefinedFilters.find {
                it.screenerGroupId.toString() == filterModel.selectedGroupName
            }
            if (selectedFilter != null) {
                Log.i("screenrName", selectedFilter.screenerGroupName)
                adapter.selectedValue = selectedFilter.screenerGroupName
                filterModel.selectedGroupName = selectedFilter.screenerGroupId.toString()
                filterModel.selectedGroupItemNames = selectedFilter.symbolName
            } else {
                adapter.selectedValue = ""
            }
        }

        // Stored straight away, while the other flags reach Constants only when saveCheckBoxState
        // runs.
        Constants.cprAbove = filterModel.cprAbove
        // Clearing the request makes the onResume path that applies a chosen screener run once:
        // the next resume does not reload and apply the same screener again.
        ViewScreenersActivity.isEditRequested = false

        // Each assignment that changes a box fires onCheckedChanged, which writes the same value
        // back into filterModel. The fno coupling can still add to it: if the model has a max pain
        // flag set, checking that box further down turns fno and isFno on.
        nr7_day.isChecked = filterModel.isNr7Day
        nr7_day_yesterday.isChecked = filterModel.isNr7DayYesterday
        gap_up.isChecked = filterModel.isGapUp
        gap_up_yesterday.isChecked = filterModel.isGapUpYesterday
        gap_down.isChecked = filterModel.isGapDown
        gap_down_yesterday.isChecked = filterModel.isGapDownYesterday
        same_open_low.isChecked = filterModel.isSameOpenLow
        same_open_high.isChecked = filterModel.isSameOpenHigh
        same_open_low_yesterday.isChecked = filterModel.isSameOpenLowYesterday
        same_open_high_yesterday.isChecked = filterModel.isSameOpenHighYesterday
        vwap_above.isChecked = filterModel.vwapAbove
        vwap_below.isChecked = filterModel.vwapBelow
        nifty_fifty.isChecked = filterModel.nifty50Stocks
        finno.isChecked = filterModel.fnoStocks
        finance_cb.isChecked = filterModel.industryFinancial
        non_finance.isChecked = filterModel.industryNonFinancial
        p100.isChecked = filterModel.pRange1to100
        p500.isChecked = filterModel.pRange100to500
        p1000.isChecked = filterModel.pRange500to1000
        p2000.isChecked = filterModel.pRange1000to2000
        p2000above.isChecked = filterModel.pRange2000Above
        volume_8.isChecked = filterModel.isHighVolumeToday

        // industryName has three cases. Select leaves the current industry alone. The text not
        // found resets it to the select string resource. Any other name becomes the industry in
        // the field, the spinner and Constants; for example, a name of Auto sets all three to
        // Auto.
        if (filterModel.industryName != "Select" && filterModel.industryName != "not found") {
            selectedIndustry = filterModel.industryName
            industrySpinnerTxt.text = filterModel.industryName
            Constants.selectedIndustry = filterModel.industryName
        }
        if (filterModel.industryName == "not found") {
            selectedIndustry = "Select"
            industrySpinnerTxt.text = getString(R.string.select)
            Constants.selectedIndustry = getString(R.string.select)
        }
        Log.i("SelectedFItlerValue", filterModel.industryName)

        prb_screener.isChecked = filterModel.isPrbScreenerBreakout
        prb_screener1.isChecked = filterModel.isPrbScreenerBreakdown
        day20_up.isChecked = filterModel.is20DayUp
        day20_down.isChecked = filterModel.is20DayDown
        day50_up.isChecked = filterModel.is50DayUp
        day50_down.isChecked = filterModel.is50DayDown
        day200_up.isChecked = filterModel.is200DayUp
        day200_down.isChecked = filterModel.is200DayDown
        week52_high.isChecked = filterModel.week52NewHigh
        week52_low.isChecked = filterModel.week52NewLow
        higher_high_lowe_low.isChecked = filterModel.isHigherHighHigherLow
        higher_low_higher_high.isChecked = filterModel.isLowerHighLowerLow
        inside_day.isChecked = filterModel.isInsideDay
        outside_day.isChecked = filterModel.isOutsideDay
        tmrw_bullish.isChecked = filterModel.isBullishToday
        tmrw_bearish.isChecked = filterModel.isBearishToday
        tmrw_net.isChecked = filterModel.isNeutralToday
        ytd_bullish.isChecked = filterModel.isBullishYesterday
        ytd_bearish.isChecked = filterModel.isBearishYesterday
        ytd_net.isChecked = filterModel.isNeutralYesterday
        sma_20.isChecked = filterModel.isAbove20DaySma
        sma_20_under.isChecked = filterModel.isBelow20DaySma
        sma_50.isChecked = filterModel.isAbove50DaySma
        sma_50_under.isChecked = filterModel.isBelow50DaySma
        sma_200.isChecked = filterModel.isAbove200DaySma
        sma_200_under.isChecked = filterModel.isBelow200DaySma
        sma_20_2.isChecked = filterModel.isAbove20DaySmaYesterday
        sma_20_under_2.isChecked = filterModel.isBelow20DaySmaYesterday
        sma_50_2.isChecked = filterModel.isAbove50DaySmaYesterday
        sma_50_under_2.isChecked = filterModel.isBelow50DaySmaYesterday
        sma_200_2.isChecked = filterModel.isAbove200DaySmaYesterday
        sma_200_under_2.isChecked = filterModel.isBelow200DaySmaYesterday
        prb_screener.isChecked = filterModel.isPrbScreenerBreakout
        prb_screener1.isChecked = filterModel.isPrbScreenerBreakdown
        gainers.isChecked = filterModel.isGainers
        losers.isChecked = filterModel.isLosers
        fno.isChecked = filterModel.isFno
        non_fno.isChecked = filterModel.isNonFno
        max_pain_above.isChecked = filterModel.isAboveMaxPain
        max_pain_bellow.isChecked = filterModel.isBellowMaxPain
        ltp_max_pain_above.isChecked = filterModel.isLtpAboveMaxPain
        ltp_max_pain_belove.isChecked = filterModel.isLtpBelowMaxPain
        h0_2.isChecked = filterModel.piotroskiScore0To2
        h3_7.isChecked = filterModel.piotroskiScore3To7
        h8_9.isChecked = filterModel.piotroskiScore8To9
        cprAbove.isChecked = filterModel.cprAbove
        cprInside.isChecked = filterModel.cprInside
        cprBelove.isChecked = filterModel.cprBelow

        val selectedWatchlistID = filterModel.selectedWatchlistID
        // watchLists is filled asynchronously by setAllWatchListObserver. If the response has not
        // arrived, no match is found and the spinner falls back to "Select". On a match, the stock
        // names replace the contents of the three lists.
        val selectedWatchlistData = watchLists.find {
            it.watchListId.toString() == selectedWatchlistID
        }

        if (selectedWatchlistData != null) {
            Log.d(
                "AdvScreenerFilterAct",
                "watchlistData=> ${
                    selectedWatchlistData.watchListName
                }"
            )
            // The id text becomes the Int stored in Constants, and the same text goes into
            // watchlistId, so buildFilterJson sends this watchlist.
            Constants.selectedWatchlistId = selectedWatchlistID.toInt()
            filterModel.selectedWatchlistID = selectedWatchlistID
            watchlistId = selectedWatchlistID
            Constants.selectedWatchlistName = selectedWatchlistData.watchListName
            filterModel.selectedWatchlistName = selectedWatchlistData.watchListName
            watchlistSpinnerTxt.text = Constants.selectedWatchlistName
            Constants.selectedWatchlistStocks.clear()
            filterModel.selectedWatchlistStocks.clear()
            watchListStocks.clear()
            for (item in selectedWatchlistData.watchListItems) {
                Constants.selectedWatchlistStocks.add(
                    item.symbolName.trim()
                )
                filterModel.selectedWatchlistStocks.add(
                    item.symbolName.trim()
                )
                watchListStocks.add(
                    item.symbolName.trim()
                )
            }
        } else {
            // Without a match only the display and Constants are reset;
            // filterModel.selectedWatchlistID and watchListStocks keep whatever they held.
            watchlistSpinnerTxt.text = "Select"
            Constants.selectedWatchlistId = 0
            Constants.selectedWatchlistName = "Select"
        }

        // The financial groups below are restored the same way, and each None box comes from its
        // own filterModel flag.
        mb1000.isChecked = filterModel.isMarketCapBelowThousand
        mb2000.isChecked = filterModel.isMarketCapThousantToFiveThousanCr
        mb20000.isChecked = filterModel.isMarketCapFiveToTwentyThousandCr
        mb50000.isChecked = filterModel.isMarketCapTwentyToFiftyThousandCr
        mb50000above.isChecked = filterModel.isMarketCapAboveFiftyTousanCr
        mbnone.isChecked = filterModel.isMarketCapNone

        // Stock PE
        pe0_5.isChecked = filterModel.isStockPEelowFive
        pe5_10.isChecked = filterModel.isStockPEFiveToTen
        pe10_20.isChecked = filterModel.isStockPETenToTwenty
        pe20_50.isChecked = filterModel.isStockPETwentyToFifty
        pe50_100.isChecked = filterModel.isStockPEFiftyToHundrad
        peabove100.isChecked = filterModel.isStockPEAboveHundrad
        penone.isChecked = filterModel.isStockPENone

        // Dividend Yield
        dy0_1.isChecked = filterModel.isDividendYieldZeroToOnePercent
        dy1_2.isChecked = filterModel.isDividendYieldOneToTwoPercent
        dy2_5.isChecked = filterModel.isDividendYieldTwoTofivePercent
        dyAbove5.isChecked = filterModel.isDividendYieldAboveFivePercent
        dyNone.isChecked = filterModel.isDividendYieldNone

        // ROCE
        roce0_5.isChecked = filterModel.isRoceBelowFive
        roce5_10.isChecked = filterModel.isRoceFiveToTen
        roce10_20.isChecked = filterModel.isRoceTenToTwenty
        roce20_50.isChecked = filterModel.isRoceTwentyToFifty
        roce50_70.isChecked = filterModel.isRoceFiftyToSeventy
        roce70_100.isChecked = filterModel.isRoceSeventyToHundrad
        roceNone.isChecked = filterModel.isRoceNone

        // ROE
        roe0.isChecked = filterModel.isRoeBelowZero
        roe0_10.isChecked = filterModel.isRoeZeroToTen
        roe10_20.isChecked = filterModel.isRoeTenToTwenty
        roe20_50.isChecked = filterModel.isRoeTwentyToFifty
        roe50.isChecked = filterModel.isRoeAboveFifty
        roeNone.isChecked = filterModel.isRoeNone

        // Sales Growth
        salesGrowth_n.isChecked = filterModel.salesGrowthBelowZero
        salesGrowth0_5.isChecked = filterModel.salesGrowthZeroToFive
        salesGrowth5_10.isChecked = filterModel.salesGrowthFiveToTen
        salesGrowth10_15.isChecked = filterModel.salesGrowthTenToFifteen
        salesGrowth15_20.isChecked = filterModel.salesGrowthFifteenToTwenty
        salesGrowthAbove20.isChecked = filterModel.salesGrowthAboveTwenty
        salesGrowthnone.isChecked = filterModel.salesGrowthNone
    }

    /**
     * Sends the edited filter as an update for screenerModel, carrying a screener_id that the
     * create request in fastSaveScreener lacks. The loading dialog shows only while the request
     * runs and is dismissed in both callbacks. When offline, the retry dialog only closes itself
     * and does not send again.
     */
    private fun onUpdateScreener() {
        val dialogMsg = DialogMsg(this@AdvScreenerFilterActivity)
        if (ConnectionDetector.isNetworkAvailable(this@AdvScreenerFilterActivity)) {
            val map = HashMap<String, Any?>()
            map["screener_id"] = screenerModel.screenerId
            map["screener_name"] = screenerModel.screenerTitle
            map["screener_user_id"] = userModel.userId
            map["filterType"] = "live"
            map["requestType"] = "update"
            // buildFilterJson already catches its own exceptions and returns an empty string, so a
            // failure there reaches the server as an empty screener_json.
            try {
                map["screener_json"] = buildFilterJson()
            } catch (e: Exception) {
                Log.i("errorMessage", e.toString())
            }
            Log.d("API", "https://api.stocks.example/mobileapi/Screener/create-update-screener-filter")
            // JSONObject(map) is built only for this log line; the call below sends the map
            // itself.
            Log.d("InputUpdateAPI", "${JSONObject(map)}")
            dialogMsg.showLoadingDialog()
            // The shared CompositeDisposable is passed in, so onDestroy disposes this request's
            // subscription together with the others.
            FastNetworkingCalls.subscribeToJsonResult(
                FastNetworkingCalls.makeRxCallPostMapRaw(
                    "https://api.stocks.example/mobileapi/Screener/create-update-screener-filter",
                    map,
                    token = userModel.token
                ),
                compositeDisposable,
                this@AdvScreenerFilterActivity.logTag() + " ",
                object : FastNetworkingActivityResponse() {
                    override fun onResponse(response: JSONObject) {
                        dialogMsg.dismissIfShowing()
                        Log.d("RespUpdate", response.toString())
                        // Success stores the current boxes into Constants and closes the screen,
                        // the same as applying without saving.
                        finishWithResult()
                    }

                    override fun onError(error: ANError) {
                        dialogMsg.dismissIfShowing()
                        // The networking library's ANError detail is shown to the user as it is.
                        dialogMsg.showErrorOkDialog(error.errorDetail.toString())
                    }
                }
            )
        } else {
            dialogMsg.showRetryOnlyDialog {
                dialogMsg.dismissIfShowing()
            }
        }
    }

    /**
     * Reads the checkboxes directly, not filterModel, and writes each listed box as a true or
     * false key, so the server always receives the full set. Some keys appear only when set:
     * industry, screenerGroup with screenergroupId, and watchlistId. The None boxes, fno and
     * non_fno have no key. Example: with only gap_up checked and nothing else chosen, todayGapUP
     * is true, every other box key is false, and no optional keys appear.
     */
    private fun buildFilterJson(): String {
        try {
            val jsonObject = JSONObject().apply {
                put("is_gainers", gainers.isChecked)
                put("is_losers", losers.isChecked)

                put("todayNR7", nr7_day.isChecked)
                put("yesterdayNR7", nr7_day_yesterday.isChecked)
                put("todayGapUP", gap_up.isChecked)
                put("yesterdayGapUP", gap_up_yesterday.isChecked)
                put("todayGapDown", gap_down.isChecked)
                put("yesterdayGapDown", gap_down_yesterday.isChecked)
                put("todayStockOpenHigh", same_open_high.isChecked)
                put("yesterdayStockOpenHigh", same_open_high_yesterday.isChecked)
                put("todayStockOpenLow", same_open_low.isChecked)
                put("yesterdayStockOpenLow", same_open_low_yesterday.isChecked)
                put("vwapAbove", vwap_above.isChecked)
                put("vwapBelow", vwap_below.isChecked)
                put("nifty50Stocks", nifty_fifty.isChecked)
                put("fnoStocks", finno.isChecked)
                put("financial", finance_cb.isChecked)
                put("nonFinancial", non_finance.isChecked)
                put("todayHighVolumeDay", volume_8.isChecked)
                put("prb_screener_breakout", prb_screener.isChecked)
                put("prb_screener_breakdown", prb_screener1.isChecked)

                put("range20DayUP", day20_up.isChecked)
                put("range20DayDown", day20_down.isChecked)
                put("range50DayUP", day50_up.isChecked)
                put("range50DayDown", day50_down.isChecked)
                put("range200DayUP", day200_up.isChecked)
                put("range200DayDown", day200_down.isChecked)
                put("range52WeekHigh", week52_high.isChecked)
                put("range52WeekLow", week52_low.isChecked)

                put("range0To100", p100.isChecked)
                put("range100To500", p500.isChecked)
                put("range500To1000", p1000.isChecked)
                put("range1000To2000", p2000.isChecked)
                put("rangeAbove2000", p2000above.isChecked)

                put("higherHighHigherLow", higher_high_lowe_low.isChecked)
                put("lowerHighLowerLow", higher_low_higher_high.isChecked)
                put("insideDay", inside_day.isChecked)
                put("outsideDay", outside_day.isChecked)

                put("todayBullishHigh", tmrw_bullish.isChecked)
                put("yesterdayBullishHigh", ytd_bullish.isChecked)
                put("todayBearishLow", tmrw_bearish.isChecked)
                put("yesterdayBearishLow", ytd_bearish.isChecked)
                put("todayNetural", tmrw_net.isChecked)
                put("yesterdayNetural", ytd_net.isChecked)

                put("todayAbove20SMA", sma_20.isChecked)
                put("todayBelow20SMA", sma_20_under.isChecked)
                put("todayAbove50SMA", sma_50.isChecked)
                put("todayBelow50SMA", sma_50_under.isChecked)
                put("todayAbove200SMA", sma_200.isChecked)
                put("todayBelow200SMA", sma_200_under.isChecked)

                put("yesterdayAbove20SMA", sma_20_2.isChecked)
                put("yesterdayBelow20SMA", sma_20_under_2.isChecked)
                put("yesterdayAbove50SMA", sma_50_2.isChecked)
                put("yesterdayBelow50SMA", sma_50_under_2.isChecked)
                put("yesterdayAbove200SMA", sma_200_2.isChecked)
                put("yesterdayBelow200SMA", sma_200_under_2.isChecked)
                // The maxPain keys come from the ltp max pain boxes; max_pain_above and
                // max_pain_bellow are not sent.
                put("maxPainAbove", ltp_max_pain_above.isChecked)
                put("maxPainBelow", ltp_max_pain_belove.isChecked)
                put("marketCapBelow1000", mb1000.isChecked)
                put("marketCap1000To5000", mb2000.isChecked)
                put("marketCap5000To20000", mb20000.isChecked)
                put("marketCap20000To50000", mb50000.isChecked)
                put("marketCapAbove50000", mb50000above.isChecked)
                // Stock PE
                put("stockPEBelow5", pe0_5.isChecked)
                put("stockPE5To10", pe5_10.isChecked)
                put("stockPE10To20", pe10_20.isChecked)
                put("stockPE20To50", pe20_50.isChecked)
                put("stockPE50To100", pe50_100.isChecked)
                put("stockPEAbove100", peabove100.isChecked)

                put("dividendYield0To1", dy0_1.isChecked)
                put("dividendYield1To2", dy1_2.isChecked)
                put("dividendYield2To5", dy2_5.isChecked)
                put("dividendYieldAbove5", dyAbove5.isChecked)

                put("roceBelow5", roce0_5.isChecked)
                put("roce5To10", roce5_10.isChecked)
                put("roce10To20", roce10_20.isChecked)
                put("roce20To50", roce20_50.isChecked)
                put("roce50To70", roce50_70.isChecked)
                put("roce70To100", roce70_100.isChecked)

                put("roeBelow0", roe0.isChecked)
                put("roe0To10", roe0_10.isChecked)
                put("roe10To20", roe10_20.isChecked)
                put("roe20To50", roe20_50.isChecked)
                put("roeAbove50", roe50.isChecked)

                put("salesGrowthBelow0", salesGrowth_n.isChecked)
                put("salesGrowth0To5", salesGrowth0_5.isChecked)
                put("salesGrowth5To10", salesGrowth5_10.isChecked)
                put("salesGrowth10To15", salesGrowth10_15.isChecked)
                put("salesGrowth15To20", salesGrowth15_20.isChecked)
                put("salesGrowthAbove20", salesGrowthAbove20.isChecked)

                val industry = industrySpinnerTxt.text
                // An empty text or the text Select leaves the industry key out.
                if (industry.isNotEmpty() && industry.toString() != "Select") {
                    put("industry", industry.toString())
                }

                put("aboveCPR", cprAbove.isChecked)
                put("insideCPR", cprInside.isChecked)
                put("belowCPR", cprBelove.isChecked)

                put("piotroskiScore0To2", h0_2.isChecked)
                put("piotroskiScore3To7", h3_7.isChecked)
                put("piotroskiScore8To9", h8_9.isChecked)

                // The group is looked up by its id text in predefinedFilters. If that list has not
                // arrived, no group keys are written even when filterModel names a group. Both
                // keys carry the same id.
                val selectedFilter = predefinedFilters.find {
                    it.screenerGroupId.toString() == filterModel.selectedGroupName
                }
                selectedFilter?.let {
                    put("screenerGroup", it.screenerGroupId)
                    put("screenergroupId", it.screenerGroupId)
                }

                // The text 0 stands for no watchlist. init sets it from a stored 0, and choosing
                // NONE in showWatchlistDialog sets it too.
                if (watchlistId != "0") {
                    put("watchlistId", watchlistId)
                }
            }

            Log.d("JSON_SCREENER", "$jsonObject")
            return jsonObject.toString()
        } catch (e: Exception) {
            Log.d("Exc_Json", "$e")
            // Callers get an empty string on failure, and both onUpdateScreener and
            // fastSaveScreener send it unchanged.
            return ""
        }
    }

    /**
     * Asks for a name before a new screener is created on the server. An empty or all-space name
     * shows an error on the input and keeps the dialog open; a valid name closes the dialog before
     * fastSaveScreener starts.
     */
    private fun showSaveDialog() {
        val dialog = MyDialog(this@AdvScreenerFilterActivity)
            .createDialog(R.layout.dialog_adv_screener_name)
        val inpScreenerName =
            dialog.findViewById<TextInputLayout>(R.id.inpScreenerName)
        val etScreenerName =
            dialog.findViewById<EditText>(R.id.etScreenerName)
        etScreenerName.addTextChangedListener(
            ValidationsListeners(this@AdvScreenerFilterActivity).MyTextWatcherInputLayout(inpScreenerName)
        )
        val btnScreenerSave =
            dialog.findViewById<View>(R.id.save_apply_btn) as Button
        btnScreenerSave.setOnClickListener {
            val strScreenerName = etScreenerName.text.toString().trim()
            if (strScreenerName.isEmpty()) {
                ValidationsListeners.showError(
                    inpScreenerName,
                    etScreenerName,
                    "Please enter a name for your screener"
                )
                return@setOnClickListener
            }
            dialog.dismiss()
            fastSaveScreener(strScreenerName)
        }
        dialog.show()
    }

    /**
     * Public entry point that posts a create request built from the current boxes. The user is
     * loaded again here instead of read from userModel. When offline, the retry button calls this
     * method again, so retries keep being offered until a connection is present.
     */
    fun fastSaveScreener(strScreenerName: String) {
        val dialogMsg =
            DialogMsg(this@AdvScreenerFilterActivity)
        if (ConnectionDetector.isNetworkAvailable(this@AdvScreenerFilterActivity)) {
            val user =
                UserDetails(this@AdvScreenerFilterActivity).loadUser()
            val map = HashMap<String, Any?>()
            map["screener_name"] = strScreenerName
            map["screener_user_id"] = user.userId
            // There is no try around this call, but buildFilterJson returns an empty string
            // instead of throwing.
            map["screener_json"] = buildFilterJson()
            map["requestType"] = "create"
            map["filterType"] = "live"
            try {
                Log.d("ScreenerAPI", "https://api.stocks.example/mobileapi/Screener/create-update-screener-filter")
                Log.d("ScreenerInputs", "${JSONObject(map)}")
            } catch (e: Exception) {
                Log.i("errorMessage", e.toString())
            }
            FastNetworkingCalls.subscribeToJsonResult(
                FastNetworkingCalls.makeRxCallPostMapRaw(
                    "https://api.stocks.example/mobileapi/Screener/create-update-screener-filter",
                    map,
                    token = user.token
                ),
                compositeDisposable,
                "fastSaveScreener",
                object : FastNetworkingActivityResponse() {
                    override fun onResponse(response: JSONObject) {
                        Log.d("respCreate", response.toString())
                        dialogMsg.dismissIfShowing()
                        // Dismisses any dialog still showing, then stores the boxes and closes the
                        // screen, as a plain apply does.
                        finishWithResult()
                    }

                    override fun onError(error: ANError) {
                        dialogMsg.dismissIfShowing()
                        dialogMsg.showErrorOkDialog(error.errorDetail.toString())
                    }
                }
            )
        } else {
            dialogMsg.showRetryOnlyDialog {
                dialogMsg.dismissIfShowing()
                fastSaveScreener(strScreenerName)
            }
        }
    }

    /**
     * The list dialog cannot be cancelled by tapping outside it or pressing back. The spinner text
     * stays disabled until the getSelectedIndustry observer in init receives a value and enables
     * it again.
     */
    private fun showIndustryList() {
        val dialogBox = ShowListDialogBox()
        dialogBox.isCancelable = false
        dialogBox.show(supportFragmentManager, "ListDialog")
        industrySpinnerTxt.isEnabled = false
    }

    /**
     * Offers watchLists, including the synthetic NONE entry. The chosen id becomes
     * filterModel.selectedWatchlistID even when no watchlist matches it. A real watchlist fills
     * watchListStocks and filterModel's stocks with its trimmed symbols. NONE, with id 0, or an
     * unknown id clears them, sets watchlistId to 0 and shows the none string. Constants are left
     * alone until saveCheckBoxState.
     */
    private fun showWatchlistDialog() {
        mDialogMsg.showWatchlistDialog(
            this@AdvScreenerFilterActivity,
            "Select Watchlist",
            watchLists
        ) { selectedWatchlistId ->
            val selectedId = selectedWatchlistId.toString().toInt()
            val selectedWatchlistData = watchLists.find {
                it.watchListId == selectedId
            }

            if (selectedWatchlistData != null) {
                Log.d(
                    "AdvScreenerFilter",
                    "watchlistData=> ${
                        selectedWatchlistData.watchListItems
                    }"
                )
            }
            filterModel.selectedWatchlistID = selectedId.toString()
            if (selectedWatchlistData != null && selectedWatchlistData.watchListName != "NONE") {
                watchlistSpinnerTxt.text = selectedWatchlistData.watchListName
                filterModel.selectedWatchlistName = selectedWatchlistData.watchListName
                watchlistId = selectedWatchlistData.watchListId.toString()
                watchlistName = selectedWatchlistData.watchListName
                filterModel.selectedWatchlistStocks.clear()
                watchListStocks.clear()
                for (item in selectedWatchlistData.watchListItems) {
                    filterModel.selectedWatchlistStocks.add(
                        item.symbolName.trim()
                    )
                    watchListStocks.add(item.symbolName.trim())
                }
            } else {
                watchlistId = "0"
                watchListStocks.clear()
                filterModel.selectedWatchlistStocks.clear()
                watchlistSpinnerTxt.text = getString(R.string.watchlist_none)
            }
        }
    }

    /**
     * Called from onResume whenever the network is available, not from onCreate. A non-empty
     * emission replaces both lists. Only the local list gets the NONE entry with id 0 in front, so
     * Constants.watchLists holds the real watchlists alone. A null or empty emission keeps the
     * previous lists.
     */
    private fun setAllWatchListObserver() {
        viewModel.getWatchListsLiveData(
            this@AdvScreenerFilterActivity,
            userModel.userId,
            userModel.token
        ).observe(this@AdvScreenerFilterActivity, Observer {
            Log.d("AdvScreenerFilterAct", "it=> $it")
            if (!it.isNullOrEmpty()) {
                watchLists.clear()
                Constants.watchLists.clear()
                watchLists.add(WatchListModel(0, "NONE", ArrayList()))
                watchLists.addAll(it)
                Constants.watchLists.addAll(it)
            }
        })

        // viewWatchListImg opens the chosen watchlist only when filterModel holds a non-zero id;
        // id 0, the NONE entry, shows a toast instead. In this class the name extra comes from
        // Constants, set by saveCheckBoxState or populateCheckBoxes, while the id comes from
        // filterModel.
        viewWatchListImg.setOnClickListener {
            if (filterModel.selectedWatchlistID.toInt() != 0) {
                val intent = Intent(this@AdvScreenerFilterActivity, ViewWatchListActivity::class.java)
                intent.putExtra("watchListModel", Constants.selectedWatchlistName)
                intent.putExtra("watchListId", filterModel.selectedWatchlistID.toInt())
                startActivity(intent)
            } else {
                Toast.makeText(this@AdvScreenerFilterActivity, "First Select Watchlist", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    /**
     * Runs for user taps and for isChecked set in code alike, but only when a box's state actually
     * changes; the restore methods rely on this to keep filterModel current. Most branches copy
     * one box into one flag. The max pain, fno and non_fno branches also change other boxes, and
     * each of those changes runs this method again.
     */
    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        when (compoundButton.id) {
            // F&O stays in sync with the max pain filters
            R.id.max_pain_above -> {
                // fno follows the max pain boxes. Example: with non_fno unchecked, checking
                // max_pain_above checks fno. Unchecking it again while max_pain_bellow is
                // unchecked unchecks fno, even if the user had ticked fno by hand. With non_fno
                // checked, fno also keeps its own state.
                filterModel.isAboveMaxPain = isChecked
                var fnoChecked = isChecked || max_pain_bellow.isChecked
                if (non_fno.isChecked) {
                    fnoChecked = fnoChecked || fno.isChecked
                }
                filterModel.isFno = fnoChecked
                // Turning fno off runs the fno branch, which clears both max pain boxes. In that
                // case they are already off, so nothing further is triggered.
                fno.isChecked = fnoChecked
            }
            R.id.max_pain_bellow -> {
                filterModel.isBellowMaxPain = isChecked
                var fnoChecked = isChecked || max_pain_above.isChecked
                if (non_fno.isChecked) {
                    fnoChecked = fnoChecked || fno.isChecked
                }
                filterModel.isFno = fnoChecked
                fno.isChecked = fnoChecked
            }
            // Turning fno off clears both max pain flags and boxes, since either box forces fno
            // on; turning fno on leaves them as they are.
            R.id.fno -> {
                filterModel.isFno = isChecked
                if (!isChecked) {
                    filterModel.isAboveMaxPain = false
                    filterModel.isBellowMaxPain = false
                    max_pain_above.isChecked = false
                    max_pain_bellow.isChecked = false
                }
            }
            R.id.gainers -> filterModel.isGainers = isChecked
            R.id.gap_down -> {
                Log.d("GapDown_CHecked", "$isChecked")
                filterModel.isGapDown = isChecked
            }
            R.id.gap_down_yesterday -> {
                Log.d("GapDown_CHecked_Yester", "$isChecked")
                filterModel.isGapDownYesterday = isChecked
            }
            R.id.gap_up -> {
                Log.d("GapUp_CHecked", "$isChecked")
                filterModel.isGapUp = isChecked
            }
            R.id.gap_up_yesterday -> {
                Log.d("GapUp_CHecked_Yester", "$isChecked")
                filterModel.isGapUpYesterday = isChecked
            }
            R.id.losers -> filterModel.isLosers = isChecked
            // Max pain filters are disabled for non F&O stocks
            R.id.non_fno -> {
                filterModel.isNonFno = isChecked
                // Clearing the boxes runs the max pain branches again, which recompute fno;
                // because non_fno is already checked, fno keeps at least its own state there. The
                // stored Constants flags are cleared as well, the only writes to Constants in this
                // method.
                if (isChecked) {
                    filterModel.isAboveMaxPain = false
                    filterModel.isBellowMaxPain = false
                    max_pain_above.isChecked = false
                    max_pain_bellow.isChecked = false
                    Constants.aboveMaxPain = false
                    Constants.belowMaxPain = false
                    // Dimming shows the boxes as unavailable, and isEnabled below blocks taps,
                    // though code can still set them.
                    max_pain_above.alpha = 0.4f
                    max_pain_bellow.alpha = 0.4f
                } else {
                    max_pain_above.alpha = 1.0f
                    max_pain_bellow.alpha = 1.0f
                }
                max_pain_above.isEnabled = !isChecked
                max_pain_bellow.isEnabled = !isChecked
            }
            R.id.nr7_day -> {
                Log.d("NR7_CHecked", "$isChecked")
                filterModel.isNr7Day = isChecked
            }
            R.id.nr7_day_yesterday -> {
                Log.d("NR7_CHecked_Yester", "$isChecked")
                filterModel.isNr7DayYesterday = isChecked
            }
            R.id.same_open_high -> {
                Log.d("SameOPHigh_CHecked", "$isChecked")
                filterModel.isSameOpenHigh = isChecked
            }
            R.id.same_open_high_yesterday -> {
                Log.d("SameOPH_Yester", "$isChecked")
                filterModel.isSameOpenHighYesterday = isChecked
            }
            R.id.same_open_low -> {
                Log.d("SameOpLo_CHecked", "$isChecked")
                filterModel.isSameOpenLow = isChecked
            }
            R.id.same_open_low_yesterday -> {
                Log.d("SameOPL_yester", "$isChecked")
                filterModel.isSameOpenLowYesterday = isChecked
            }
            R.id.cprAbove -> filterModel.cprAbove = isChecked
            R.id.cprBelove -> filterModel.cprBelow = isChecked
            R.id.cprInside -> filterModel.cprInside = isChecked
            R.id.finno -> {
                Log.d("fnoStocks", "$isChecked")
                filterModel.fnoStocks = isChecked
            }
            R.id.finance_cb -> {
                Log.d("industryFinancial", "$isChecked")
                filterModel.industryFinancial = isChecked
            }
            R.id.non_finance -> {
                Log.d("industryNonFinancial", "$isChecked")
                filterModel.industryNonFinancial = isChecked
            }
            R.id.nifty_fifty -> {
                Log.d("nifty50Stocks", "$isChecked")
                filterModel.nifty50Stocks = isChecked
            }
            R.id.p2000 -> filterModel.pRange1000to2000 = isChecked
            R.id.p500 -> {
                Log.d("pRange100to500", "$isChecked")
                filterModel.pRange100to500 = isChecked
            }
            R.id.p100 -> {
                Log.d("pRange1to100", "$isChecked")
                filterModel.pRange1to100 = isChecked
            }
            R.id.p1000 -> {
                Log.d("pRange500to1000", "$isChecked")
                filterModel.pRange500to1000 = isChecked
            }
            R.id.p2000above -> filterModel.pRange2000Above = isChecked
            // The Piotroski boxes write piotroskiScoreFilter1 to piotroskiScoreFilter3, the flags
            // that hasAnySelection reads.
            R.id.h0_2 -> filterModel.piotroskiScoreFilter1 = isChecked
            R.id.h3_7 -> filterModel.piotroskiScoreFilter2 = isChecked
            R.id.h8_9 -> {
                Log.i("piotroskiScoreFilter3", isChecked.toString())
                filterModel.piotroskiScoreFilter3 = isChecked
            }
            R.id.vwap_above -> {
                Log.d("vwapAbove", "$isChecked")
                filterModel.vwapAbove = isChecked
            }
            R.id.vwap_below -> {
                Log.d("vwapBelow", "$isChecked")
                filterModel.vwapBelow = isChecked
            }
            R.id.week52_high -> {
                Log.d("week52NewHigh", "$isChecked")
                filterModel.week52NewHigh = isChecked
            }
            R.id.week52_low -> {
                Log.d("week52NewLow", "$isChecked")
                filterModel.week52NewLow = isChecked
            }

            // ==================== DAY RANGE ====================
            R.id.day200_down -> {
                Log.d("50DayDown", "$isChecked")
                filterModel.is200DayDown = isChecked
            }
            R.id.day200_up -> {
                Log.d("50DayUp", "$isChecked")
                filterModel.is200DayUp = isChecked
            }
            R.id.day20_down -> {
                Log.d("20DayDown", "$isChecked")
                filterModel.is20DayDown = isChecked
            }
            R.id.day20_up -> {
                Log.d("20DayUp", "$isChecked")
                filterModel.is20DayUp = isChecked
            }
            R.id.day50_down -> {
                Log.d("50DayDown", "$isChecked")
                filterModel.is50DayDown = isChecked
            }
            R.id.day50_up -> {
                Log.d("50DayUp", "$isChecked")
                filterModel.is50DayUp = isChecked
            }

            // ==================== SMA ====================
            R.id.sma_200 -> {
                Log.d("Above200DaySma", "$isChecked")
                filterModel.isAbove200DaySma = isChecked
            }
            R.id.sma_200_2 -> {
                Log.d("Above200DaySmaYesterday", "$isChecked")
                filterModel.isAbove200DaySmaYesterday = isChecked
            }
            R.id.sma_20 -> {
                Log.d("Above20DaySma", "$isChecked")
                filterModel.isAbove20DaySma = isChecked
            }
            R.id.sma_20_2 -> {
                Log.d("Above20DaySmaYesterday", "$isChecked")
                filterModel.isAbove20DaySmaYesterday = isChecked
            }
            R.id.sma_50 -> {
                Log.d("Above50DaySma", "$isChecked")
                filterModel.isAbove50DaySma = isChecked
            }
            R.id.sma_50_2 -> {
                Log.d("Above50DaySmaYesterday", "$isChecked")
                filterModel.isAbove50DaySmaYesterday = isChecked
            }
            R.id.sma_200_under -> {
                Log.d("Below200DaySma", "$isChecked")
                filterModel.isBelow200DaySma = isChecked
            }
            R.id.sma_200_under_2 -> {
                Log.d("Below200DaySmaYesterday", "$isChecked")
                filterModel.isBelow200DaySmaYesterday = isChecked
            }
            R.id.sma_20_under -> {
                Log.d("Below20DaySma", "$isChecked")
                filterModel.isBelow20DaySma = isChecked
            }
            R.id.sma_20_under_2 -> {
                Log.d("Below20DaySmaYesterday", "$isChecked")
                filterModel.isBelow20DaySmaYesterday = isChecked
            }
            R.id.sma_50_under -> {
                Log.d("Below50DaySma", "$isChecked")
                filterModel.isBelow50DaySma = isChecked
            }
            R.id.sma_50_under_2 -> {
                Log.d("Below50DaySmaYesterday", "$isChecked")
                filterModel.isBelow50DaySmaYesterday = isChecked
            }

            R.id.ltp_max_pain_above -> {
                Log.d("ltpAboveMaxPainCheck", "$isChecked")
                filterModel.isLtpAboveMaxPain = isChecked
            }
            R.id.ltp_max_pain_belove -> {
                Log.d("ltpBelowMaxPainCheck", "$isChecked")
                filterModel.isLtpBelowMaxPain = isChecked
            }

            // ==================== CANDLES ====================
            R.id.tmrw_bearish -> {
                Log.d("BearishCandle", "$isChecked")
                filterModel.isBearishToday = isChecked
            }
            R.id.ytd_bearish -> {
                Log.d("BearishCandleYester", "$isChecked")
                filterModel.isBearishYesterday = isChecked
            }
            R.id.tmrw_bullish -> {
                Log.d("BullishCandle", "$isChecked")
                filterModel.isBullishToday = isChecked
            }
            R.id.ytd_bullish -> {
                Log.d("BullishCandleYester", "$isChecked")
                filterModel.isBullishYesterday = isChecked
            }
            R.id.volume_8 -> {
                Log.d("HighVolToday", "$isChecked")
                filterModel.isHighVolumeToday = isChecked
            }
            R.id.higher_high_lowe_low -> {
                Log.d("HigherHigh", "$isChecked")
                filterModel.isHigherHighHigherLow = isChecked
            }
            R.id.inside_day -> {
                Log.d("InsideDay", "$isChecked")
                filterModel.isInsideDay = isChecked
            }
            R.id.higher_low_higher_high -> {
                Log.d("LowerHigh", "$isChecked")
                filterModel.isLowerHighLowerLow = isChecked
            }
            R.id.tmrw_net -> {
                Log.d("NeutralCandle", "$isChecked")
                filterModel.isNeutralToday = isChecked
            }
            R.id.ytd_net -> {
                Log.d("NeutralCandleYester", "$isChecked")
                filterModel.isNeutralYesterday = isChecked
            }
            R.id.outside_day -> {
                Log.d("OutsideDay", "$isChecked")
                filterModel.isOutsideDay = isChecked
            }
            R.id.prb_screener1 -> {
                Log.d("PrbScreenerDown", "$isChecked")
                filterModel.isPrbScreenerBreakdown = isChecked
            }
            R.id.prb_screener -> {
                Log.d("PrbScreenerUp", "$isChecked")
                filterModel.isPrbScreenerBreakout = isChecked
            }

            // ==================== MARKET CAP ====================
            R.id.mb1000 -> filterModel.isMarketCapBelowThousand = isChecked
            R.id.mb2000 -> filterModel.isMarketCapThousantToFiveThousanCr = isChecked
            R.id.mb20000 -> filterModel.isMarketCapFiveToTwentyThousandCr = isChecked
            R.id.mb50000 -> filterModel.isMarketCapTwentyToFiftyThousandCr = isChecked
            R.id.mb50000above -> filterModel.isMarketCapAboveFiftyTousanCr = isChecked
            R.id.mbnone -> filterModel.isMarketCapNone = isChecked

            // ==================== STOCK PE ====================
            R.id.pe0_5 -> filterModel.isStockPEelowFive = isChecked
            R.id.pe5_10 -> filterModel.isStockPEFiveToTen = isChecked
            R.id.pe10_20 -> filterModel.isStockPETenToTwenty = isChecked
            R.id.pe20_50 -> filterModel.isStockPETwentyToFifty = isChecked
            R.id.pe50_100 -> filterModel.isStockPEFiftyToHundrad = isChecked
            R.id.peabove100 -> filterModel.isStockPEAboveHundrad = isChecked
            R.id.penone -> filterModel.isStockPENone = isChecked

            // ==================== DIVIDEND YIELD ====================
            R.id.dy0_1 -> filterModel.isDividendYieldZeroToOnePercent = isChecked
            R.id.dy1_2 -> filterModel.isDividendYieldOneToTwoPercent = isChecked
            R.id.dy2_5 -> filterModel.isDividendYieldTwoTofivePercent = isChecked
            R.id.dyAbove5 -> filterModel.isDividendYieldAboveFivePercent = isChecked
            R.id.dyNone -> filterModel.isDividendYieldNone = isChecked

            // ==================== ROCE ====================
            R.id.roce0_5 -> filterModel.isRoceBelowFive = isChecked
            R.id.roce5_10 -> filterModel.isRoceFiveToTen = isChecked
            R.id.roce10_20 -> filterModel.isRoceTenToTwenty = isChecked
            R.id.roce20_50 -> filterModel.isRoceTwentyToFifty = isChecked
            R.id.roce50_70 -> filterModel.isRoceFiftyToSeventy = isChecked
            R.id.roce70_100 -> filterModel.isRoceSeventyToHundrad = isChecked
            R.id.roceNone -> filterModel.isRoceNone = isChecked

            // ==================== ROE ====================
            R.id.roe0 -> filterModel.isRoeBelowZero = isChecked
            R.id.roe0_10 -> filterModel.isRoeZeroToTen = isChecked
            R.id.roe10_20 -> filterModel.isRoeTenToTwenty = isChecked
            R.id.roe20_50 -> filterModel.isRoeTwentyToFifty = isChecked
            R.id.roe50 -> filterModel.isRoeAboveFifty = isChecked
            R.id.roeNone -> filterModel.isRoeNone = isChecked

            // ==================== SALES GROWTH ====================
            R.id.salesGrowth_n -> filterModel.salesGrowthBelowZero = isChecked
            R.id.salesGrowth0_5 -> filterModel.salesGrowthZeroToFive = isChecked
            R.id.salesGrowth5_10 -> filterModel.salesGrowthFiveToTen = isChecked
            R.id.salesGrowth10_15 -> filterModel.salesGrowthTenToFifteen = isChecked
            R.id.salesGrowth15_20 -> filterModel.salesGrowthFifteenToTwenty = isChecked
            R.id.salesGrowthAbove20 -> filterModel.salesGrowthAboveTwenty = isChecked
            R.id.salesGrowthnone -> filterModel.salesGrowthNone = isChecked
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.apply_btn -> {
                // showPlansDialog decides whether the user may apply, and the filter is applied
                // only when it returns false. The save button skips this check.
                if (!LiveAnalyticsActivity.showPlansDialog(this@AdvScreenerFilterActivity)) {
                    applyFilter(false)
                }
            }

            R.id.save_apply_btn -> applyFilter(true)

            R.id.createNewScreenerBtn -> {
                val loginModel = UserDetails(this@AdvScreenerFilterActivity).loadUser()
                // A blank user id opens LoginActivity with this screen's code as from_screen and
                // stops there; otherwise the saved screener list opens.
                if (loginModel.userId.trim().isEmpty()) {
                    val intent = Intent(this@AdvScreenerFilterActivity,
                        LoginActivity::class.java)
                    intent.putExtra("from_screen", LoginActivity.advScreenerFilterCode)
                    startActivity(intent)
                    return
                }
                startActivity(Intent(
                    this@AdvScreenerFilterActivity,
                    ViewScreenersActivity::class.java))
            }

            R.id.industrySpinnerTxt -> showIndustryList()
            R.id.watchlistSpinnerTxt -> showWatchlistDialog()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.menu_adv_screener_filter, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // resultSaved is cleared on both routes. The default route goes through the back
                // callback, which clears it again and finishes, so the toolbar arrow and system
                // back behave alike.
                resultSaved = false
                if (Constants.openHomeOnBack) {
                    Constants.openHomeOnBack = false
                    startActivity<HomeActivity>()
                    finishAffinity()
                } else {
                    onBackPressedDispatcher.onBackPressed()
                }
            }
            R.id.itemResetFilter -> {
                // Reset returns the boxes to the last state saved in Constants rather than
                // unchecking them all.
                loadFilterState()
            }
            R.id.itemApplyFilter -> {
                if (!LiveAnalyticsActivity.showPlansDialog(this@AdvScreenerFilterActivity)) {
                    applyFilter(false)
                }
            }
        }
        // The super result is returned for every item, handled here or not.
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        adClass?.destroyAd()
        // Disposing ends the subscriptions of any pending save or update requests from this
        // instance.
        compositeDisposable.dispose()
        super.onDestroy()
    }

    override fun onPause() {
        adClass?.pauseAd()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Each resume reports this screen to analytics.
        MyFirebaseAnalytics(
            this@AdvScreenerFilterActivity)
            .trackScreen(
                "Advanced Screener Filter", AdvScreenerFilterActivity::class.java)
        adClass?.resumeAd()
        // Observe watchlist if network available
        if (ConnectionDetector.isNetworkAvailable(this@AdvScreenerFilterActivity)) {
            // Each online resume calls setAllWatchListObserver again, which observes the watchlist
            // data and sets the view handler anew.
            setAllWatchListObserver()
        }
        // A screener was picked from the list: load it and apply right away
        if (ViewScreenersActivity.isEditRequested) {
            // Runs once for a screener chosen elsewhere. populateCheckBoxes copies filterModel
            // into the boxes and clears the request, saveCheckBoxState stores the boxes, and
            // applyFilter(false) finishes with the result when anything is selected. finish does
            // not stop this method, so the editMode block below still runs.
            populateCheckBoxes()
            saveCheckBoxState()
            applyFilter(false)
        }
        if (editMode) {
            populateCheckBoxes()
            apply_btn.visibility = View.GONE
            saveScreenerLayout.visibility = View.GONE
            save_apply_edit_btn.visibility = View.VISIBLE
            // Edit mode lasts for this resume only; with the flag cleared, the next resume shows
            // the apply and save controls again.
            editMode = false
        } else {
            apply_btn.visibility = View.VISIBLE
            saveScreenerLayout.visibility = View.VISIBLE
            save_apply_edit_btn.visibility = View.GONE
        }
    }
}
