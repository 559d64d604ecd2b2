/*
 * Loads a list of stock financial records through StockScreenerViewModel and shows it in a
 * RecyclerView, with symbol search, market-cap sorting and six chained range filters. Control runs
 * from the first menu creation into loadScreenerList. The view model's LiveData then calls
 * onScreenerListLoaded, which keeps a copy in allItems and either re-applies the filters or shows
 * everything. Search, sort, filter and reset all end in showResults, the one place that hands a
 * list to the adapter and switches between the list and the "no results" view. The six filter
 * fields hold the selected menu item id of each group; each group's own id means no filter is set.
 */
package `in`.valririx.activities

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder

import `in`.valririx.R
import `in`.valririx.adapter.ScreenerFilterOptionsAdapter
import `in`.valririx.adapter.StockScreenerFinancialAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.dialogs.StockScreenerFilterDialogFrag
import `in`.valririx.fcm_package.MyFirebaseAppIndexing
import `in`.valririx.model.ScreenerFilterOptionsModel
import `in`.valririx.model.StockFinancialModel
import `in`.valririx.user_details.UserDetails
import `in`.valririx.utils.AdClass
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.Constants
import `in`.valririx.utils.InternetErrorOrNoData
import `in`.valririx.utils.SetUpToolbar
import `in`.valririx.viewmodels.MyViewModelFactory
import `in`.valririx.viewmodels.StockScreenerViewModel

import java.util.ArrayList
import java.util.HashMap

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter

import kotlinx.android.synthetic.main.activity_screener_financial.*
import kotlinx.android.synthetic.main.activity_screener_financial.view.*

import org.jetbrains.anko.startActivity

class ScreenerFinancialActivity : AppCompatActivity() {

    // ─── Properties ───────────────────────────────────────────────────────
    private lateinit var viewModel     : StockScreenerViewModel
    /**
     * Created once in setupRecycler and wrapped in a ScaleInAnimationAdapter; new lists go in
     * through setScreenerList rather than by replacing the adapter.
     */
    private lateinit var adapter       : StockScreenerFinancialAdapter
    private lateinit var errorOrNoData : InternetErrorOrNoData
    /**
     * Menu items are assigned in onCreateOptionsMenu; touching any of them before the menu exists
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var itemSearch    : MenuItem
    lateinit var itemFilter    : MenuItem
    private lateinit var itemSort      : MenuItem
    /**
     * Nullable because the filter item's action view may lack the badge view; updateFilterBadge
     * does nothing while this is null.
     */
    private var          badgeText     : TextView? = null
    private lateinit var adClass       : AdClass
    /**
     * When true, a fresh download is passed through applyFilters instead of being shown unfiltered
     * with the badge reset.
     */
    var filtersApplied = false

    /**
     * Each map turns a filter menu item id into the range label shown in the filter summary
     * dialog. A group's base id has no entry, and applyFilters never looks it up.
     */
    private lateinit var marketCapFilterMap : HashMap<Int, String>
    private lateinit var peFilterMap        : HashMap<Int, String>
    private lateinit var yieldFilterMap     : HashMap<Int, String>
    private lateinit var roceFilterMap      : HashMap<Int, String>
    private lateinit var roeFilterMap       : HashMap<Int, String>
    private lateinit var growthFilterMap    : HashMap<Int, String>

    /**
     * allItems is the last downloaded list; displayedItems is whatever showResults last gave the
     * adapter. sortedItems and searchResults hold the latest sort and search outputs.
     */
    private var allItems      : List<StockFinancialModel> = ArrayList()
    private var displayedItems: List<StockFinancialModel> = ArrayList()
    private var serverItems   : List<StockFinancialModel> = ArrayList()
    private var sortedItems   : List<StockFinancialModel> = ArrayList()
    private var searchResults : List<StockFinancialModel> = ArrayList()
    /**
     * Stays true until the first onCreateOptionsMenu; while true, search and filter are hidden and
     * the initial load has not started.
     */
    private var isFirstLoad   = true

    private fun getSortedModels(list: List<StockFinancialModel>, desc: Boolean): List<StockFinancialModel> =
        if (desc) list.sortedByDescending { it.marketCap.toDouble() }
        else      list.sortedBy            { it.marketCap.toDouble() }

    // ─── Filter IDs ───────────────────────────────────────────────────────
    var marketCapFilter = R.id.asFltarItemCap
    var peFilter        = R.id.asFltarItemPe
    var yieldFilter     = R.id.asFltarItemYield
    var roceFilter      = R.id.asFltarItemRoce
    var roeFilter       = R.id.asFltarItemRoe
    var growthFilter    = R.id.asFltarItemProfit

    /**
     * Shared by every error and empty state, so any retry goes through reloadScreener.
     */
    private val retryListener = View.OnClickListener { reloadScreener() }

    // ─── Options Menu ─────────────────────────────────────────────────────
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.option_menu_screeners, menu)

        itemSearch = menu.findItem(R.id.itemSearch)
        // Search and filter stay hidden until onScreenerListLoaded receives a non-empty list and
        // makes them visible.
        itemSearch.isVisible = !isFirstLoad

        itemFilter = menu.findItem(R.id.itemFilter)
        itemFilter.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        itemFilter.isVisible = !isFirstLoad

        itemSort = menu.findItem(R.id.itemSort)
        itemSort.isVisible = false

        val itemSwap = menu.findItem(R.id.asFinanScreenerSwapOrder)
        itemSwap.isVisible = false

        // The first load starts here rather than in onCreate, so itemSearch and itemFilter are
        // assigned before onScreenerListLoaded sets their visibility. Clearing the flag stops a
        // rebuilt menu from loading again.
        if (isFirstLoad) {
            pbScreenerFinancialActivity.visibility = View.VISIBLE
            loadScreenerList()
            isFirstLoad = false
        }

        // Setup badge and filter icon
        val actionFilter = itemFilter.actionView
        badgeText = actionFilter?.findViewById(R.id.badgeScreenerFinancialIcon)
        actionFilter?.findViewById<ImageView>(R.id.badgeScreenerFinancialIconImg)
            ?.setImageResource(R.drawable.ic_baseline_filter_list_24)
        actionFilter?.setOnClickListener { onOptionsItemSelected(itemFilter) }

        // Re-title the sort items
        menu.findItem(R.id.asFinanScreenerSortLtP).title = "Gainers"
        menu.findItem(R.id.asFinanScreenerSortPtL).title = "Losers"
        menu.findItem(R.id.asFinanScreenerSortNA).isVisible = false

        return true
    }

    // ─── Options Item Selected ────────────────────────────────────────────
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Each handled branch still falls through to the super call below, and its result is what
        // gets returned.
        when (item.itemId) {

            android.R.id.home -> onBackPressed()

            R.id.itemFilter -> {
                val dialogFrag = StockScreenerFilterDialogFrag()
                dialogFrag.show(supportFragmentManager, "Filter")
            }

            R.id.itemFilterDefault -> {
                item.isChecked = true
                // Restores the source list in download order; showSortedResults falls back to
                // allItems if this is empty.
                sortedItems = if (serverItems.isNotEmpty()) serverItems else allItems
                showSortedResults()
                Toast.makeText(this, "${sortedItems.size} Results", Toast.LENGTH_SHORT).show()
            }

            R.id.asFinanScreenerSortLtP -> {
                item.isChecked = true
                // Example: caps 300, 50, 900 are shown 900, 300, 50 and the toast reads "3
                // Gainers".
                sortedItems = getSortedModels(if (serverItems.isNotEmpty()) serverItems else allItems, desc = true)
                showSortedResults()
                Toast.makeText(this, "${sortedItems.size} Gainers", Toast.LENGTH_SHORT).show()
            }

            R.id.asFinanScreenerSortPtL -> {
                item.isChecked = true
                sortedItems = getSortedModels(if (serverItems.isNotEmpty()) serverItems else allItems, desc = false)
                showSortedResults()
                Toast.makeText(this, "${sortedItems.size} Losers", Toast.LENGTH_SHORT).show()
            }

            R.id.itemSearch -> showSearchField()

        }

        return super.onOptionsItemSelected(item)
    }

    // ─── Lifecycle ────────────────────────────────────────────────────────
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_screener_financial)

        // The same view model instance is returned while this activity lives, so it survives
        // configuration changes.
        viewModel = ViewModelProvider(this, MyViewModelFactory(null))
            .get(StockScreenerViewModel::class.java)

        SetUpToolbar.setUpToolbarWithTitleIndex(this, getString(R.string.header_screener_financial), true, R.color.color_financial)
        // Order matters: the maps must exist before any applyFilters call, and setupRecycler
        // creates adapter and errorOrNoData, which loadScreenerList and onScreenerListLoaded use.
        initFilterMaps()
        setupRecycler()
        setupSearch()

        // The ad helper is created here and then driven from onResume, onPause and onDestroy.
        adClass = AdClass(this)
        adClass.showAd()

        MyFirebaseAppIndexing(this).indexPage("Stock Financial Screener", "stock-screener-financial")
    }

    override fun onResume() {
        super.onResume()
        MyFirebaseAnalytics(this).trackScreen("Stock Financial Screener", ScreenerFinancialActivity::class.java)
        adClass.resumeAd()
    }

    override fun onPause() {
        adClass.pauseAd()
        super.onPause()
    }

    override fun onDestroy() {
        adClass.destroyAd()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Priority: an open search box closes first, then the home redirect flag is handled, and
        // only then does normal back navigation run.
        when {
            asFinanScrnrSearchView.visibility == View.VISIBLE -> {
                resetSearchView()
                showAllScreeners()
            }
            Constants.shouldOpenHomeOnBack -> {
                // The global flag is cleared before leaving, so only one back press sends the user
                // home. finishAffinity then closes this activity and the ones below it in the
                // task.
                Constants.shouldOpenHomeOnBack = false
                startActivity<HomeActivity>()
                finishAffinity()
            }
            else -> super.onBackPressed()
        }
    }

    // ─── Click / Listener Handlers ────────────────────────────────────────

    /** Search EditText text changed */
    private fun performSearch(query: String) {
        // While a non-blank query is active, pull-to-refresh is turned off. A blank query turns it
        // back on and restores the full list, which also resets the filters.
        if (query.trim().isNotEmpty()) {
            pullToRefreshScreenerFinancial.isEnabled = false
            filterBySymbol(query.trim { it <= ' ' })
        } else {
            pullToRefreshScreenerFinancial.isEnabled = true
            showAllScreeners()
        }
    }

    /** Editor action (search keyboard button) */
    fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Returns true only for the keyboard's search action, so other editor actions keep their
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            performSearch(asFltaAppbarScreenerFinan.asFinanScrnrSearchView.text.toString().trim())
            hideKeyboard()
            return true
        }
        return false
    }

    /** Filter dialog click; dismisses it on the "Done" view */
    private fun onFilterDialogClick(dialog: DialogPlus, view: View) {
        // Only the Done view closes the dialog; other clicks are ignored.
        if (view.id == R.id.lifDoneTxtDialog) {
            dialog.dismiss()
        }
    }

    // ─── Setup ────────────────────────────────────────────────────────────
    private fun setupRecycler() {
        // The adapter starts with allItems, which is still empty here; real data arrives later
        // through showResults.
        rv.layoutManager = LinearLayoutManager(this)
        adapter = StockScreenerFinancialAdapter(this, allItems)
        val scaleInAdapter = ScaleInAnimationAdapter(adapter)
        rv.adapter = scaleInAdapter
        pullToRefreshScreenerFinancial.setOnRefreshListener { reloadScreener() }
        errorOrNoData = InternetErrorOrNoData(this)
    }

    // ─── Load ─────────────────────────────────────────────────────────────
    fun reloadScreener() {
        // Starts a new load, then posts onReloadDone to the main thread 100 ms later.
        loadScreenerList()
        Handler(Looper.getMainLooper()).postDelayed({ onReloadDone() }, 100)
    }

    fun onReloadDone() {}

    private fun loadScreenerList() {
        val userModel  = UserDetails(this).loadUser()
        val isConnected = ConnectionDetector.isNetworkAvailable(this)
        // Online: the list is hidden and the error view cleared until the observer fires. Offline:
        // the spinner and refresh indicator stop, and an empty state with retry is shown.
        if (isConnected) {
            rv.visibility = View.GONE
            errorOrNoData.hide()
            // Each call observes the LiveData returned for this token with this activity as the
            // lifecycle owner, and results are delivered to onScreenerListLoaded.
            viewModel.getScreenerListObservable(this, userModel.token)
                .observe(this, Observer { onScreenerListLoaded(it) })
        } else {
            pbScreenerFinancialActivity.visibility = View.GONE
            pullToRefreshScreenerFinancial.isRefreshing = false
            rv.visibility = View.GONE
            errorOrNoData.showEmptyListWithListener(retryListener)
        }
    }

    /**
     * Three outcomes. Null shows a server error when the network is up and an internet error when
     * it is not. An empty list shows a no-data state. A non-empty list is displayed.
     */
    fun onScreenerListLoaded(list: List<StockFinancialModel>?) {
        pbScreenerFinancialActivity.visibility = View.GONE
        pullToRefreshScreenerFinancial.isRefreshing = false

        if (list != null) {
            // Copied, so later changes to the emitted list do not change allItems.
            allItems = ArrayList(list)
            if (allItems.isNotEmpty()) {
                rv.visibility = View.VISIBLE
                errorOrNoData.hide()
                // With filters active, the new data is filtered again using the kept menu ids.
                // Otherwise the filter ids and badge are cleared and everything is shown.
                if (filtersApplied) applyFilters() else { resetBadge(); showResults(allItems) }
                itemSearch.isVisible = true
                itemFilter.isVisible = true
                // Reads the adapter's count after the list has been handed to it, so the toast
                // follows what was just pushed.
                Toast.makeText(applicationContext, "${adapter.itemCount} results", Toast.LENGTH_SHORT).show()
            } else {
                rv.visibility = View.GONE
                errorOrNoData.showNoDataWithListener(retryListener)
            }
        } else {
            rv.visibility = View.GONE
            if (ConnectionDetector.isNetworkAvailable(this)) {
                errorOrNoData.showServerErrorWithListener(retryListener)
            } else {
                errorOrNoData.showInternetErrorWithListener(retryListener)
            }
        }
    }

    // ─── Filter Maps ──────────────────────────────────────────────────────
    private fun initFilterMaps() {
        // Keys are filter menu item ids and values are the labels shown next to each active filter
        // in the summary dialog.
        marketCapFilterMap = HashMap()
        marketCapFilterMap[R.id.asFltarItemCapSmall]        = "Below 1,000 Cr."
        marketCapFilterMap[R.id.asFltarItemCapSmallMid]     = "1,000Cr ~ 5,000 Cr."
        marketCapFilterMap[R.id.asFltarItemCapMid]          = "5,000Cr ~ 20,000 Cr."
        marketCapFilterMap[R.id.asFltarItemCapMidLarge]     = "20,000Cr ~ 50,000 Cr."
        marketCapFilterMap[R.id.asFltarItemCapLarge]        = "Above 50,000 Cr."

        peFilterMap = HashMap()
        peFilterMap[R.id.asFltarItemPeSmall]        = "Below 5"
        peFilterMap[R.id.asFltarItemPeSmallMid]     = "5 ~ 10"
        peFilterMap[R.id.asFltarItemPe10_20]        = "10 ~ 20"
        peFilterMap[R.id.asFltarItemPe20_50]        = "20 ~ 50"
        peFilterMap[R.id.asFltarItemPe50_100]       = "50 ~ 100"
        peFilterMap[R.id.asFltarItemPeAbove100]     = "Above 100"

        yieldFilterMap = HashMap()
        yieldFilterMap[R.id.asFltarItemYield0_1]     = "0 ~ 1 %"
        yieldFilterMap[R.id.asFltarItemYield1_2]     = "1 ~ 2 %"
        yieldFilterMap[R.id.asFltarItemYield2_5]     = "2 ~ 5 %"
        yieldFilterMap[R.id.asFltarItemYieldAbove5]  = "Above 5 %"

        roceFilterMap = HashMap()
        roceFilterMap[R.id.asFltarItemRoceSmall]      = "Below 5"
        roceFilterMap[R.id.asFltarItemRoceSmallMid]   = "5 ~ 10"
        roceFilterMap[R.id.asFltarItemRoce10_20]      = "10 ~ 20"
        roceFilterMap[R.id.asFltarItemRoce20_50]      = "20 ~ 50"
        roceFilterMap[R.id.asFltarItemRoce50_70]      = "50 ~ 70"
        roceFilterMap[R.id.asFltarItemRoce70_100]     = "70 ~ 100"

        roeFilterMap = HashMap()
        roeFilterMap[R.id.asFltarItemRoeNegative]     = "Below 0"
        roeFilterMap[R.id.asFltarItemRoePositive]     = "0 ~ 10"
        roeFilterMap[R.id.asFltarItemRoe10_20]        = "10 ~ 20"
        roeFilterMap[R.id.asFltarItemRoe20_50]        = "20 ~ 50"
        roeFilterMap[R.id.asFltarItemRoeHigh]         = "Above 50"

        growthFilterMap = HashMap()
        growthFilterMap[R.id.asFltarItemProfitNegative]      = "Below 0"
        growthFilterMap[R.id.asFltarItemProfitPositive]      = "0 ~ 5"
        growthFilterMap[R.id.asFltarItemProfit5_10]          = "5 ~ 10"
        growthFilterMap[R.id.asFltarItemProfit10_15]         = "10 ~ 15"
        growthFilterMap[R.id.asFltarItemProfit15_20]         = "15 ~ 20"
        growthFilterMap[R.id.asFltarItemProfitAbove20]       = "Above 20"
    }

    // ─── Search ───────────────────────────────────────────────────────────
    private fun filterBySymbol(query: String) {
        // Case-insensitive substring match on symbol, so "tc" matches "TCS". Search always uses
        // the unfiltered source, which is why the filter state and badge are reset before showing
        // matches.
        val source = if (serverItems.isNotEmpty()) serverItems else allItems
        val filtered = source.filter { it.symbol.toLowerCase().contains(query.toLowerCase()) }
        searchResults = filtered
        if (searchResults.isNotEmpty()) {
            asFltaScreenerFinancialNoImg.visibility = View.GONE
            rv.visibility = View.VISIBLE
            resetBadge()
            showResults(searchResults)
        } else {
            rv.visibility = View.GONE
            asFltaScreenerFinancialNoImg.visibility = View.VISIBLE
            asFltaScreenerFinancialNoTxt.text = "No search results found for \"$query\""
        }
    }

    /**
     * Also clears the filter ids and badge, so leaving search never keeps a filter that the
     * displayed list does not reflect.
     */
    private fun showAllScreeners() {
        rv.visibility = View.VISIBLE
        asFltaScreenerFinancialNoImg.visibility = View.GONE
        resetBadge()
        showResults(if (serverItems.isNotEmpty()) serverItems else allItems)
    }

    // ─── Results Display ──────────────────────────────────────────────────
    private fun showResults(list: List<StockFinancialModel>) {
        // Every display path ends here; an empty list hides the RecyclerView and shows the "No
        // results!!" view.
        displayedItems = list
        adapter.setScreenerList(displayedItems)
        if (displayedItems.isNotEmpty()) {
            asFltaScreenerFinancialNoImg.visibility = View.GONE
            rv.visibility = View.VISIBLE
        } else {
            rv.visibility = View.GONE
            asFltaScreenerFinancialNoImg.visibility = View.VISIBLE
            asFltaScreenerFinancialNoTxt.text = "No results!!"
        }
    }

    // ─── Filter ───────────────────────────────────────────────────────────
    fun applyFilters() {
        // Filters are chained starting from allItems each time, so each group narrows the output
        // of the one before it, and the count in each label is cumulative. Example: 200 stocks, a
        // market cap filter leaving 80 and a PE filter leaving 30 give "Market Cap." with (80) and
        // "Stock PE" with (30). The badge shows 2. The summary dialog opens even when no group is
        // active, with an empty list.
        var count = 0
        val dataModels = ArrayList<ScreenerFilterOptionsModel>()
        var screenerList = allItems

        if (marketCapFilter != R.id.asFltarItemCap) {
            screenerList = StockFinancialModel.applyMarketCapFilter(marketCapFilter, screenerList)
            val txt = marketCapFilterMap[marketCapFilter]
            val model = buildFilterOption("Market Cap.", "$txt (${screenerList.size})")
            dataModels.add(model); count++
        }

        if (peFilter != R.id.asFltarItemPe) {
            screenerList = StockFinancialModel.applyStockPeFilter(peFilter, screenerList)
            val txt = peFilterMap[peFilter]
            val model = buildFilterOption("Stock PE", "$txt (${screenerList.size})")
            dataModels.add(model); count++
        }

        if (yieldFilter != R.id.asFltarItemYield) {
            screenerList = StockFinancialModel.applyYieldFilter(yieldFilter, screenerList)
            val txt = yieldFilterMap[yieldFilter]
            val model = buildFilterOption("Dividend Yield", "$txt (${screenerList.size})")
            dataModels.add(model); count++
        }

        if (roceFilter != R.id.asFltarItemRoce) {
            screenerList = StockFinancialModel.applyRoceFilter(roceFilter, screenerList)
            val txt = roceFilterMap[roceFilter]
            val model = buildFilterOption("ROCE", "$txt (${screenerList.size})")
            dataModels.add(model); count++
        }

        if (roeFilter != R.id.asFltarItemRoe) {
            screenerList = StockFinancialModel.applyRoeFilter(roeFilter, screenerList)
            val txt = roeFilterMap[roeFilter]
            val model = buildFilterOption("ROE", "$txt (${screenerList.size})")
            dataModels.add(model); count++
        }

        if (growthFilter != R.id.asFltarItemProfit) {
            screenerList = StockFinancialModel.applySalesGrowthFilter(growthFilter, screenerList)
            val txt = growthFilterMap[growthFilter]
            val model = buildFilterOption("Sales growth", "$txt (${screenerList.size})")
            dataModels.add(model); count++
        }

        showResults(screenerList)
        Toast.makeText(this, "${screenerList.size} results", Toast.LENGTH_SHORT).show()
        updateFilterBadge(count)
        showFilterDialog(dataModels)
    }

    /**
     * Bundles one active filter's title and its label-plus-count text for
     * ScreenerFilterOptionsAdapter.
     */
    private fun buildFilterOption(title: String, value: String): ScreenerFilterOptionsModel {
        val model = ScreenerFilterOptionsModel()
        model.strTitle = title
        model.strValue = value
        return model
    }

    /**
     * Sorting works on the unfiltered source, so the filter ids and badge are reset first. An
     * empty sort result falls back to allItems.
     */
    private fun showSortedResults() {
        rv.visibility = View.VISIBLE
        asFltaScreenerFinancialNoImg.visibility = View.GONE
        resetBadge()
        showResults(if (sortedItems.isNotEmpty()) sortedItems else allItems)
    }

    // ─── Filter Dialog ────────────────────────────────────────────────────
    private fun showFilterDialog(dataModels: ArrayList<ScreenerFilterOptionsModel>) {
        val adapter = ScreenerFilterOptionsAdapter(this, dataModels)
        val dialog  = DialogPlus.newDialog(this)
            .setContentHolder(ViewHolder(R.layout.lay_item_screener_filter_result_dialog))
            .setOnClickListener { dialog, view -> onFilterDialogClick(dialog, view) }
            .create()
        // The dialog's content layout must contain a ListView with this id, or the cast throws.
        val listView = dialog.findViewById(R.id.lifListDialog)
        (listView as ListView).adapter = adapter
        dialog.show()
    }

    /**
     * Counts below 1 hide the badge, and anything else shows the number. The visibility checks
     * skip redundant updates.
     */
    private fun updateFilterBadge(res: Int) {
        badgeText?.let {
            if (res < 1) {
                if (it.visibility != View.GONE) it.visibility = View.GONE
            } else {
                it.text = res.toString()
                if (it.visibility != View.VISIBLE) it.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Returns every group to its base id, so the next applyFilters applies nothing, and hides the
     * badge.
     */
    private fun resetBadge() {
        marketCapFilter = R.id.asFltarItemCap
        peFilter        = R.id.asFltarItemPe
        yieldFilter     = R.id.asFltarItemYield
        roceFilter      = R.id.asFltarItemRoce
        roeFilter       = R.id.asFltarItemRoe
        growthFilter    = R.id.asFltarItemProfit
        updateFilterBadge(0)
    }

    // ─── Search View ──────────────────────────────────────────────────────
    private fun setupSearch() {
        // Every text change runs performSearch, so results update while typing; the keyboard's
        // search action runs the same search again and hides the keyboard.
        asFltaAppbarScreenerFinan.asFinanScrnrSearchView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                performSearch(editable.toString().trim())
            }
        })
        asFltaAppbarScreenerFinan.asFinanScrnrSearchView
            .setOnEditorActionListener { v, actionId, event ->
                onEditorAction(v, actionId, event)
            }
    }

    private fun showSearchField() {
        asFinanScrnrSearchView.visibility = View.VISIBLE
        // Scales X from 0 to 1 with Y fixed at 1. Pivot type 1 is Animation.RELATIVE_TO_SELF, with
        // pivot x 1.0 and y 0.5, so the field grows leftward from its right edge.
        val scaleAnim: Animation = ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, 1, 1.0f, 1, 0.5f)
        scaleAnim.duration = 500
        asFinanScrnrSearchView.startAnimation(scaleAnim)
        asFinanScrnrSearchView.requestFocus()
        itemSearch.isVisible = false
        showSearchKeyboard()
    }

    private fun showSearchKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_IMPLICIT asks for the keyboard without forcing it; focus was requested just before
        // so the field can take the input.
        imm.showSoftInput(asFinanScrnrSearchView, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun hideKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(asFinanScrnrSearchView.windowToken, 0)
    }

    private fun resetSearchView() {
        // Clearing the text fires afterTextChanged, so performSearch("") restores the full list
        // and turns pull-to-refresh back on before the field is hidden.
        asFinanScrnrSearchView.setText("")
        asFinanScrnrSearchView.visibility = View.GONE
        itemSearch.isVisible = true
        itemFilter.isVisible = true
        hideKeyboard()
    }
}
