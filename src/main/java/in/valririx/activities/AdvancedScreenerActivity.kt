/*
 * Builds a stock screener filter screen with six collapsible sections: range expansion, day range,
 * candlestick, volume shockers, price clues and moving averages. Each section is a RecyclerView
 * whose adapter shows a list of option models. onCreate fills those lists with fixed options.
 * Tapping a section's header row shows or hides its list through onClick and toggleSection. The
 * tick menu item checks that every range expansion entry is either fully set or fully unset. If
 * so, it raises the static filtersApplied and filtersUpdated flags in the companion object and
 * finishes; otherwise it shows a dialog and stays open.
 */
package `in`.valririx.activities

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.adapter.CandlestickFilterAdapter
import `in`.valririx.adapter.CandlestickFilterInnerAdapter
import `in`.valririx.adapter.DayRangeFilterAdapter
import `in`.valririx.adapter.MovingAverageAdapter
import `in`.valririx.adapter.RangeExpansionFilterAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.model.CandleInnerModel
import `in`.valririx.model.CandlestickModel
import `in`.valririx.model.DayRangeFilterModel
import `in`.valririx.model.MovingAverageModel
import `in`.valririx.model.RangeExpansionFilterModel
import `in`.valririx.utils.SetUpToolbar
import kotlinx.android.synthetic.main.activity_advanced_screener.*
import java.util.Locale

/**
 * Registers itself as the click listener for all six header rows, so onClick must branch on view
 * id to tell them apart.
 */
class AdvancedScreenerActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Each option list is created lazily per instance and handed by reference to its adapter, so
     * the adapter and the activity see the same entries.
     */
    private val arrayMovingAvgModel by lazy {
        ArrayList<MovingAverageModel>()
    }

    private val arrayPriceCluesModel by lazy {
        ArrayList<CandlestickModel>()
    }

    /**
     * Holds flat options with no nested level, unlike the candlestick and price clue lists whose
     * models each carry their own inner list.
     */
    private val arrayVolumeShockerModel by lazy {
        ArrayList<CandleInnerModel>()
    }

    private val arrayCandlestickModel by lazy {
        ArrayList<CandlestickModel>()
    }

    private val arrayDayRangeModel by lazy {
        ArrayList<DayRangeFilterModel>()
    }

    /**
     * Assigned only inside the setUp…Filter methods called from onCreate; reading any of these
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var movingAverageAdapter: MovingAverageAdapter
    private lateinit var priceCluesAdapter: CandlestickFilterAdapter
    private lateinit var candlestickInnerAdapter: CandlestickFilterInnerAdapter
    private lateinit var candlestickAdapter: CandlestickFilterAdapter
    private lateinit var dayRangeAdapter: DayRangeFilterAdapter
    private lateinit var rangeExpansionAdapter: RangeExpansionFilterAdapter

    /**
     * Gives each RecyclerView a layout manager; onCreate calls this before the filter set-up
     * methods attach adapters.
     */
    private fun setUpRecyclerViews() {
        rvRangeExpansion.layoutManager = LinearLayoutManager(this)
        rvDayRange.layoutManager = LinearLayoutManager(this)
        rvCandlestick.layoutManager = LinearLayoutManager(this)
        // Volume shocker options are short labels and are laid out two per row, while every other
        // section uses a single vertical column.
        rvVolumeShockers.layoutManager = GridLayoutManager(this, 2)
        rvPriceClues.layoutManager = LinearLayoutManager(this)
        rvMovingAverages.layoutManager = LinearLayoutManager(this)
    }

    /**
     * Appends eight headings to arrayCandlestickModel in display order. Four of them get a nested
     * list of choices; Gap up / Gap down and the three candle headings get no inner options here.
     */
    private fun setUpCandlestickFilter() {

        val gapModel = CandlestickModel()
        gapModel.title = "Gap up / Gap down"
        arrayCandlestickModel.add(gapModel)

        val todayPriceActionModel = CandlestickModel()
        todayPriceActionModel.title = "Today Price Action compared to Yesterday"

        // Today's price action offers nine choices ending in "All"; the yesterday version below
        // offers only five, dropping the single-sided high/low cases.
        val todayPriceModels = java.util.ArrayList<CandleInnerModel>()
        todayPriceModels.add(createInnerModel("Higher High Higher Low", false))
        todayPriceModels.add(createInnerModel("Lower High Lower Low", false))
        todayPriceModels.add(createInnerModel("Higher High", false))
        todayPriceModels.add(createInnerModel("Lower High", false))
        todayPriceModels.add(createInnerModel("Higher Low", false))
        todayPriceModels.add(createInnerModel("Lower Low", false))
        todayPriceModels.add(createInnerModel("Inside Day(So Far)", false))
        todayPriceModels.add(createInnerModel("Outside Day", false))
        todayPriceModels.add(createInnerModel("All", false))
        todayPriceActionModel.arrayCandleInnerModel = todayPriceModels
        arrayCandlestickModel.add(todayPriceActionModel)

        val todayCloseCompareYesterday = CandlestickModel()
        todayCloseCompareYesterday.title = "Today Close compared to Yesterday"

        val todayCompareYValues = ArrayList<CandleInnerModel>()
        todayCompareYValues.add(createInnerModel("Higher Close", false))
        todayCompareYValues.add(createInnerModel("Lower Close", false))
        todayCompareYValues.add(createInnerModel("Either", false))
        todayCloseCompareYesterday.arrayCandleInnerModel = todayCompareYValues
        arrayCandlestickModel.add(todayCloseCompareYesterday)

        val yPriceActionModel = CandlestickModel()
        yPriceActionModel.title = "Yesterday Price Action compared to Day Before"

        val yPriceActionInnerModels = ArrayList<CandleInnerModel>()
        yPriceActionInnerModels.add(createInnerModel("Higher High Higher Low", false))
        yPriceActionInnerModels.add(createInnerModel("Lower High Lower Low", false))
        yPriceActionInnerModels.add(createInnerModel("Inside Day(So Far)", false))
        yPriceActionInnerModels.add(createInnerModel("Outside Day", false))
        yPriceActionInnerModels.add(createInnerModel("All", false))
        yPriceActionModel.arrayCandleInnerModel = yPriceActionInnerModels
        arrayCandlestickModel.add(yPriceActionModel)

        val yCloseCompareDay = CandlestickModel()
        yCloseCompareDay.title = "Yesterday Close compared to Day Before"

        val yCloseInnerModels = ArrayList<CandleInnerModel>()
        yCloseInnerModels.add(createInnerModel("Higher Close", false))
        yCloseInnerModels.add(createInnerModel("Lower Close", false))
        yCloseInnerModels.add(createInnerModel("Either", false))
        yCloseCompareDay.arrayCandleInnerModel = yCloseInnerModels
        arrayCandlestickModel.add(yCloseCompareDay)

        val todayCandleModel = CandlestickModel()
        todayCandleModel.title = "Today Candle"
        arrayCandlestickModel.add(todayCandleModel)

        val yCandleModel = CandlestickModel()
        yCandleModel.title = "Yesterday Candle"
        arrayCandlestickModel.add(yCandleModel)

        val dayBeforeCandleModel = CandlestickModel()
        dayBeforeCandleModel.title = "Day Before Candle"
        arrayCandlestickModel.add(dayBeforeCandleModel)

        // Created only after all eight headings are appended, so the adapter's first layout
        // already has the full list.
        candlestickAdapter = CandlestickFilterAdapter(this, arrayCandlestickModel)
        rvCandlestick.adapter = candlestickAdapter
    }

    /**
     * Three range rows; only the first is flagged isNr7, so the adapter can tell NR7 apart from
     * the two plain range rows.
     */
    private fun setUpDayRangeFilter() {

        val nr7Model = DayRangeFilterModel()
        nr7Model.isNr7 = true
        nr7Model.title = "NR7"
        arrayDayRangeModel.add(nr7Model)

        val todayRange = DayRangeFilterModel()
        todayRange.isNr7 = false
        todayRange.title = "Today Range"
        arrayDayRangeModel.add(todayRange)

        val yRange = DayRangeFilterModel()
        yRange.isNr7 = false
        yRange.title = "Yesterday Range"
        arrayDayRangeModel.add(yRange)

        dayRangeAdapter = DayRangeFilterAdapter(this, arrayDayRangeModel)
        rvDayRange.adapter = dayRangeAdapter
    }

    /**
     * A single Moving Average row whose period choices come from arrayDays.
     */
    private fun setUpMovingAverageFilter() {

        val movingAverageModel = MovingAverageModel()
        movingAverageModel.title = "Moving Average"

        // Index 0 holds the heading "Days" and indexes 1 to 3 hold the actual periods.
        val movingAverageDaysModels = ArrayList<String>()
        movingAverageDaysModels.add("Days")
        movingAverageDaysModels.add("20 Days")
        movingAverageDaysModels.add("50 Days")
        movingAverageDaysModels.add("200 Days")
        movingAverageModel.arrayDays = movingAverageDaysModels
        arrayMovingAvgModel.add(movingAverageModel)

        movingAverageAdapter = MovingAverageAdapter(this, arrayMovingAvgModel)
        rvMovingAverages.adapter = movingAverageAdapter
    }

    /**
     * Builds six headings (open and close for today, yesterday and the day before). Each has three
     * inner options ending in "All", and every option starts unselected.
     */
    private fun setUpPriceCluesFilter() {

        val todayOpenPriceModel = CandlestickModel()
        todayOpenPriceModel.title = "Today Open Price"

        val openPriceModels = java.util.ArrayList<CandleInnerModel>()

        openPriceModels.add(createInnerModel("Open at High (Bearish)", false))
        openPriceModels.add(createInnerModel("Open at Low (Bullish)", false))
        openPriceModels.add(createInnerModel("All", false))
        todayOpenPriceModel.arrayCandleInnerModel = openPriceModels
        arrayPriceCluesModel.add(todayOpenPriceModel)


        val todayClosePriceModel = CandlestickModel()
        todayClosePriceModel.title = "Today Close Price"

        val todayClosePriceModels = java.util.ArrayList<CandleInnerModel>()
        todayClosePriceModels.add(createInnerModel("Close near High of day", false))
        todayClosePriceModels.add(createInnerModel("Close near Low of day", false))
        todayClosePriceModels.add(createInnerModel("All", false))
        todayClosePriceModel.arrayCandleInnerModel = todayClosePriceModels
        arrayPriceCluesModel.add(todayClosePriceModel)


        val yOpenPriceModel = CandlestickModel()
        yOpenPriceModel.title = "Yesterday Open Price"

        val yOpenPriceModels = java.util.ArrayList<CandleInnerModel>()
        yOpenPriceModels.add(createInnerModel("Open at High (Bearish)", false))
        yOpenPriceModels.add(createInnerModel("Open at Low (Bullish)", false))
        yOpenPriceModels.add(createInnerModel("All", false))
        yOpenPriceModel.arrayCandleInnerModel = yOpenPriceModels
        arrayPriceCluesModel.add(yOpenPriceModel)


        val yClosePriceModel = CandlestickModel()
        yClosePriceModel.title = "Yesterday Close Price"

        val yClosePriceModels = java.util.ArrayList<CandleInnerModel>()
        yClosePriceModels.add(createInnerModel("Close near High of day", false))
        yClosePriceModels.add(createInnerModel("Close near Low of day", false))
        yClosePriceModels.add(createInnerModel("All", false))
        yClosePriceModel.arrayCandleInnerModel = yClosePriceModels
        arrayPriceCluesModel.add(yClosePriceModel)

        val dayBeforeOpenPrice = CandlestickModel()
        dayBeforeOpenPrice.title = "Day Before Open Price"

        val dayBeforeOpenPriceModels = java.util.ArrayList<CandleInnerModel>()
        dayBeforeOpenPriceModels.add(createInnerModel("Open at High (Bearish)", false))
        dayBeforeOpenPriceModels.add(createInnerModel("Open at Low (Bullish)", false))
        dayBeforeOpenPriceModels.add(createInnerModel("All", false))
        dayBeforeOpenPrice.arrayCandleInnerModel = dayBeforeOpenPriceModels
        arrayPriceCluesModel.add(dayBeforeOpenPrice)


        val dayBeforeClosePrice = CandlestickModel()
        dayBeforeClosePrice.title = "Day Before Close Price"

        val dayBeforeClosePriceModels = java.util.ArrayList<CandleInnerModel>()
        dayBeforeClosePriceModels.add(createInnerModel("Close near High of day", false))
        dayBeforeClosePriceModels.add(createInnerModel("Close near Low of day", false))
        dayBeforeClosePriceModels.add(createInnerModel("All", false))
        dayBeforeClosePrice.arrayCandleInnerModel = dayBeforeClosePriceModels
        arrayPriceCluesModel.add(dayBeforeClosePrice)

        // Reuses the candlestick adapter class, since both sections share the CandlestickModel
        // shape of heading plus inner options.
        priceCluesAdapter = CandlestickFilterAdapter(this, arrayPriceCluesModel)
        rvPriceClues.adapter = priceCluesAdapter
    }

    /**
     * Adds four entries to the companion-level rangeExpansionModels: today, today based on close,
     * yesterday, and yesterday based on close. Each gets its own copy of the day list.
     */
    private fun setUpRangeExpansionFilter() {
        val todayRange = RangeExpansionFilterModel()
        // radioOption 0 counts as "no radio choice" in the tick validation. With
        // spinnerSelectionPos also at 0, each entry starts out in the complete (unset) state.
        todayRange.radioOption = 0
        todayRange.strHeader = "Today"

        // Position 0 is "Days", and the tick handler treats spinnerSelectionPos 0 as no period
        // chosen.
        val todayArray = ArrayList<String>()
        todayArray.add("Days")
        todayArray.add("20 Days")
        todayArray.add("50 Days")
        todayArray.add("200 Days")

        todayRange.arrayDays = todayArray
        // rangeExpansionModels is static, so these adds accumulate across activity instances
        // unless onCreate clears the list first.
        rangeExpansionModels.add(todayRange)

        val todayCloseBasedRange = RangeExpansionFilterModel()
        todayCloseBasedRange.radioOption = 0
        todayCloseBasedRange.strHeader = "Today (Based on Close)"

        val todayCloseArray = ArrayList<String>()
        todayCloseArray.add("Days")
        todayCloseArray.add("20 Days")
        todayCloseArray.add("50 Days")
        todayCloseArray.add("200 Days")
        todayCloseBasedRange.arrayDays = todayCloseArray
        rangeExpansionModels.add(todayCloseBasedRange)

        val yesterdayRange = RangeExpansionFilterModel()
        yesterdayRange.radioOption = 0
        yesterdayRange.strHeader = "Yesterday"
        val yesterdayRangeArray = ArrayList<String>()
        yesterdayRangeArray.add("Days")
        yesterdayRangeArray.add("20 Days")
        yesterdayRangeArray.add("50 Days")
        yesterdayRangeArray.add("200 Days")
        yesterdayRange.arrayDays = yesterdayRangeArray
        rangeExpansionModels.add(yesterdayRange)

        val yesterdayRangeBasedOnClose = RangeExpansionFilterModel()

        yesterdayRangeBasedOnClose.radioOption = 0
        yesterdayRangeBasedOnClose.strHeader = "Yesterday (Based on Close)"

        val yRangeBasedOnCloseArray = ArrayList<String>()
        yRangeBasedOnCloseArray.add("Days")
        yRangeBasedOnCloseArray.add("20 Days")
        yRangeBasedOnCloseArray.add("50 Days")
        yRangeBasedOnCloseArray.add("200 Days")
        yesterdayRangeBasedOnClose.arrayDays = yRangeBasedOnCloseArray
        rangeExpansionModels.add(yesterdayRangeBasedOnClose)


        rangeExpansionAdapter = RangeExpansionFilterAdapter(this, rangeExpansionModels)
        rvRangeExpansion.adapter = rangeExpansionAdapter
    }

    /**
     * Five flat volume options, all unselected, shown through the inner adapter directly because
     * this section has no headings.
     */
    private fun setUpVolumeShockerFilter() {
        arrayVolumeShockerModel.add(createInnerModel("High Volume Day", false))
        arrayVolumeShockerModel.add(createInnerModel("Low Volume Day", false))
        arrayVolumeShockerModel.add(createInnerModel("High Volume than Yesterday", false))
        arrayVolumeShockerModel.add(createInnerModel("Low Volume than Yesterday", false))
        arrayVolumeShockerModel.add(createInnerModel("None", false))
        candlestickInnerAdapter = CandlestickFilterInnerAdapter(this, arrayVolumeShockerModel)
        rvVolumeShockers.adapter = candlestickInnerAdapter
    }

    /**
     * Thin factory; every caller in this class passes false, so all options begin unselected.
     */
    private fun createInnerModel(value: String, selected: Boolean): CandleInnerModel {
        return CandleInnerModel(value, selected)
    }

    /**
     * All six header rows route to this activity's onClick, where the view id picks the section.
     */
    private fun setClickListeners() {
        rlRangeExpansion.setOnClickListener(this)
        rlDayRange.setOnClickListener(this)
        rlCandlestick.setOnClickListener(this)
        rlShockerVolume.setOnClickListener(this)
        rlPriceClues.setOnClickListener(this)
        rlMovingAverage.setOnClickListener(this)

    }

    /**
     * Order matters here. The layout must be set before the synthetic view references are touched,
     * and the lists must be cleared before the set-up methods append to them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_advanced_screener)
        val toolbarTitle = getString(R.string.title_advanced_screener)
        // Passes true and the white dark-theme colour to the toolbar helper along with the screen
        // title.
        SetUpToolbar.setUpToolbarWithTitleIndex(this, toolbarTitle, true, R.color.colorWhiteDarkTheme)
        applyStatusBarStyle(this)
        setUpRecyclerViews()
        setClickListeners()

        // Only rangeExpansionModels outlives the activity. Clearing it prevents a second opening
        // from showing eight or more range rows instead of four. The instance lists are cleared
        // too, so every list starts empty before set-up.
        rangeExpansionModels.clear()
        arrayDayRangeModel.clear()
        arrayCandlestickModel.clear()
        arrayVolumeShockerModel.clear()
        arrayPriceCluesModel.clear()
        arrayMovingAvgModel.clear()

        // Each call fills one list and attaches its adapter; the sections are independent, so
        // their order here only fixes creation order.
        setUpRangeExpansionFilter()
        setUpDayRangeFilter()
        setUpCandlestickFilter()
        setUpVolumeShockerFilter()
        setUpPriceCluesFilter()
        setUpMovingAverageFilter()
    }

    /**
     * Flips the list between VISIBLE and GONE and swaps the arrow icon: up when open, down when
     * closed. GONE frees the list's space, so the following sections move up.
     */
    private fun toggleSection(rv: RecyclerView, ivArrow: ImageView) {
        if (rv.visibility == View.VISIBLE) {
            rv.visibility = View.GONE
            ivArrow.setImageResource(R.drawable.ic_down_arrow)
            // The volume section alone has a description text that must appear and disappear
            // together with its list.
            if (rv.id == R.id.rvVolumeShockers) {
                tvVolumeFilterDesc.visibility = View.GONE
            }
        } else {
            rv.visibility = View.VISIBLE
            if (rv.id == R.id.rvVolumeShockers) {
                tvVolumeFilterDesc.visibility = View.VISIBLE
            }
            ivArrow.setImageResource(R.drawable.ic_up_arrow)
        }
    }

    /**
     * Maps each header row id to its list and arrow, numbered 1 to 6 in the same order as
     * setClickListeners; unknown ids do nothing.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.rlRangeExpansion -> {
                toggleSection(rvRangeExpansion, imgDropDown1)
            }
            R.id.rlDayRange -> {
                toggleSection(rvDayRange, imgDropDown2)
            }
            R.id.rlCandlestick -> {
                toggleSection(rvCandlestick, imgDropDown3)
            }
            R.id.rlShockerVolume -> {
                toggleSection(rvVolumeShockers, imgDropDown4)
            }
            R.id.rlPriceClues -> {
                toggleSection(rvPriceClues, imgDropDown5)
            }
            R.id.rlMovingAverage -> {
                toggleSection(rvMovingAverages, imgDropDown6)
            }
        }
    }

    /**
     * Inflates the tick menu that onOptionsItemSelected handles as menuTick.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_tick, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Handles the toolbar home arrow as back, and the tick as validate and close.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
            R.id.menuTick -> {
                // The dialog is built even when validation passes, but it is shown only on
                // failure.
                val msgDialog = DialogMsg(this)
                // A range expansion filter is incomplete when only one of radio option and day selection is set
                val spinnerIncomplete =
                    rangeExpansionModels.any { (it.radioOption > 0 && it.spinnerSelectionPos == 0) || (it.radioOption == 0 && it.spinnerSelectionPos > 0) }
                // Example: radioOption 2 with spinnerSelectionPos 0 is incomplete, as is
                // radioOption 0 with position 3. Both 0, or both above 0, counts as complete.
                if (spinnerIncomplete) {
                    // Uses the same predicate as above, so find returns the first offending entry.
                    // For "Today (Based on Close)" it yields "today (based on close)", which goes
                    // into the message.
                    val incompleteRangeText = rangeExpansionModels.find { (it.radioOption > 0 && it.spinnerSelectionPos == 0) || (it.radioOption == 0 && it.spinnerSelectionPos > 0) }?.strHeader?.trim()?.toLowerCase(Locale.ROOT)

                    msgDialog.showOkDialog("Please fill the incomplete range expansion - $incompleteRangeText filter")
                    // Returning true here keeps the activity open and skips the super call, so the
                    // user can finish the entry.
                    return true
                } else {
                    // Both flags live in the companion object, so they stay readable after this
                    // activity finishes.
                    filtersApplied = true
                    filtersUpdated = true
                    finish()
                }
            }
        }
        // Reached after the back and finish paths, so the superclass still sees those items.
        return super.onOptionsItemSelected(item)
    }

    companion object {

        /**
         * Static list, shared by every instance of this activity and kept for the whole process,
         * while the other option lists are per instance.
         */
        private val rangeExpansionModels = ArrayList<RangeExpansionFilterModel>()

        /**
         * Set true only when the tick passes validation; nothing in this class resets it to false.
         */
        var filtersApplied = false

        var showMarketing = true

        /**
         * Static so other activities can reuse it. The window must draw system bar backgrounds and
         * must not be translucent, or the statusBarColor set below has no visible effect.
         */
        fun applyStatusBarStyle(activity: AppCompatActivity) {
            val window: Window = activity.window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = ContextCompat.getColor(
                activity,
                R.color.colorWhiteDarkThemeStatusBar
            )
        }

        /**
         * Raised alongside filtersApplied on a successful tick; this class never lowers it.
         */
        var filtersUpdated = false
    }

    /**
     * Sends a screen-view event to analytics on every resume, including when the user returns from
     * another screen.
     */
    override fun onResume() {
        super.onResume()
        MyFirebaseAnalytics(this).trackScreen("Advanced Screener", AdvancedScreenerActivity::class.java)
    }
}
