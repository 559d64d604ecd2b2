/*
 * Shows a two-column grid of companies colored by heat-map band, with eight colored indicator
 * chips that filter by band, menu items that sort by name or by daily percentage change, and a
 * debounced search bar that filters by name. Data moves through three lists: allCompanies holds
 * the last full load (from the view model online, or cached JSON offline), companies holds the
 * subset matching the selected chip, and filteredCompanies is refilled from companies for
 * searching and sorting. Every non-empty render builds a new HeatMapGridAdapter wrapped in a
 * scale-in animation adapter. Loading starts from onCreateOptionsMenu rather than onCreate,
 * because the load path writes to the lateinit menu items. Choosing a sort option resets the chip
 * to "all", and switching to a different chip checks A-Z.
 */
package `in`.valririx.activities

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.pnikosis.materialishprogress.ProgressWheel
import `in`.valririx.R
import `in`.valririx.adapter.HeatMapGridAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.custom_views.MyEditTextRegular
import `in`.valririx.custom_views.MyTextViewRegular
import `in`.valririx.fcm_package.MyFirebaseAppIndexing
import `in`.valririx.model.CompanyModel
import `in`.valririx.repositories.StockListingRepo
import `in`.valririx.user_details.UserDetails
import `in`.valririx.utils.AdClass
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.GridSpacingItemDecoration
import `in`.valririx.utils.InternetErrorOrNoData
import `in`.valririx.utils.MyUtils
import `in`.valririx.utils.OfflineResponse
import `in`.valririx.utils.SetUpToolbar
import `in`.valririx.viewmodels.HeatMapGridViewModel
import `in`.valririx.viewmodels.MyViewModelFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter
import org.json.JSONObject
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Acts as the OnClickListener for all eight indicator chips, which are told apart by view id in
 * onClick.
 */
class HeatMapGridActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var viewModel: HeatMapGridViewModel

    /**
     * Replaced on every render, so openCompanyDetails resolves positions against whichever list
     * was bound last.
     */
    private var adapter: HeatMapGridAdapter? = null

    private lateinit var itemSearch: MenuItem
    /**
     * Holds the item with id itemSort, which is hidden together with the search item while the
     * search bar is open; itemFilter1 holds the item with id itemFilter and is only ever hidden.
     */
    private lateinit var itemFilter: MenuItem
    private lateinit var itemFilter1: MenuItem
    private lateinit var itemFilterGainers: MenuItem
    private lateinit var itemFilterLosers: MenuItem
    /**
     * Nullable, unlike the other items, because setupViews calls selectIndicator from onCreate
     * before the menu exists, and that call must skip these items.
     */
    private var itemSortAtoZ: MenuItem? = null
    private var itemSortZtoA: MenuItem? = null

    private lateinit var offlineResponse: OfflineResponse
    /**
     * True from onCreate or onStart until onStop; while it is false, onCompanyListLoaded stores
     * the data but leaves the views alone.
     */
    private var isStarted = false
    private lateinit var errorOrNoData: InternetErrorOrNoData

    private lateinit var adClass: AdClass

    private var selectedIndicatorView: View? = null
    private var selectedIndicatorText: TextView? = null
    /**
     * The colorAccent value stands for the "all" chip and means no color filter.
     */
    private var selectedColorRes: Int = R.color.colorAccent
    /**
     * Read from the intent: 0 opens sorted by gainers, 1 by losers, and any other value keeps the
     * default order; reapplySortOption applies it again after each load.
     */
    private var sortingType = -1
    /**
     * A value of "1" opens the search bar once the menu has been created.
     */
    private var openSearchQuery = ""

    companion object

    /**
     * Retry action for the empty states; it reloads through the same online or offline branch.
     */
    private val retryListener: View.OnClickListener = View.OnClickListener { loadCompanies() }

    /**
     * Holds the search-text subscription so that onDestroy can dispose of it.
     */
    private val disposables = CompositeDisposable()

    /**
     * The chip subset of allCompanies, rebuilt in place by applyIndicatorFilter.
     */
    private var companies = arrayListOf<CompanyModel>()
    /**
     * The searched and sorted list handed to the adapter by the sort, search and show-all paths.
     */
    private var filteredCompanies = arrayListOf<CompanyModel>()
    private var allCompanies: List<CompanyModel> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_heat_map_grid)

        val toolbarHeading = getString(R.string.title_stock_analysis)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        SetUpToolbar.initToolbar(this, toolbarHeading, true, toolbar)

        viewModel = ViewModelProvider(this, MyViewModelFactory(null))[HeatMapGridViewModel::class.java]
        isStarted = true
        offlineResponse = OfflineResponse(this)
        errorOrNoData = InternetErrorOrNoData(this)
        // Reads the extra before the menu exists; it is only acted on after each load, through
        // reapplySortOption.
        sortingType = intent.getIntExtra("sortingType", -1)
        setupViews()
        setupSearchListener()

        adClass = AdClass(this)
        adClass.showAd()
        MyFirebaseAppIndexing(this)
            .indexPageNow(getString(R.string.title_stock_analysis), "stock-analysis")
        // Read here but used only in onCreateOptionsMenu, which runs after onCreate.
        openSearchQuery = intent.getStringExtra("open_search") ?: ""
    }

    /**
     * The final selectIndicator call highlights "all" as the starting chip, so the first load
     * shows every company.
     */
    private fun setupViews() {
        val recyclerViewHeatMap: RecyclerView = findViewById(R.id.recyclerView)
        recyclerViewHeatMap.layoutManager = GridLayoutManager(this, 2)
        recyclerViewHeatMap.addItemDecoration(GridSpacingItemDecoration(2, resources.getDimensionPixelSize(R.dimen.grid_dashboard_space), true))

        bindIndicatorClicks()
        styleIndicators()

        val defaultIndicatorLayout: LinearLayout = findViewById(R.id.heatMapIndAll)
        val defaultIndicatorText: TextView = findViewById(R.id.heatMapIndTxtAll)
        selectIndicator(defaultIndicatorLayout, defaultIndicatorText, R.color.colorAccent)
    }

    private fun bindIndicatorClicks() {
        findViewById<LinearLayout>(R.id.heatMapInd1).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.heatMapInd2).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.heatMapInd3).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.heatMapInd4).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.heatMapInd5).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.heatMapInd6).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.heatMapInd7).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.heatMapIndAll).setOnClickListener(this)
    }

    private fun styleIndicators() {
        applyIndicatorStyle(findViewById(R.id.heatMapInd1), R.color.green)
        applyIndicatorStyle(findViewById(R.id.heatMapInd2), R.color.light_green)
        applyIndicatorStyle(findViewById(R.id.heatMapInd3), R.color.light_green_color)
        applyIndicatorStyle(findViewById(R.id.heatMapInd4), R.color.yellow)
        applyIndicatorStyle(findViewById(R.id.heatMapInd5), R.color.orange)
        applyIndicatorStyle(findViewById(R.id.heatMapInd6), R.color.red)
        applyIndicatorStyle(findViewById(R.id.heatMapInd7), R.color.red_color)
        applyIndicatorStyle(findViewById(R.id.heatMapIndAll), R.color.colorAccent)
    }

    private fun applyIndicatorStyle(view: View, colorRes: Int) {
        // Each chip's background must be a GradientDrawable, or this cast throws
        // ClassCastException.
        val drawable = view.background as GradientDrawable
        drawable.setStroke(2, ContextCompat.getColor(this, colorRes))
        // The fill is the chip color passed through getColorWithTransparency with 10, which is the
        // same fill selectIndicator restores when the chip is deselected.
        drawable.setColor(Color.parseColor(MyUtils.getColorWithTransparency(colorRes, 10, this)))
    }

    private fun selectIndicator(view: View, textView: TextView, colorRes: Int) {
        // Re-tapping the current chip returns here, before the A-Z reset, so the checked sort
        // stays as it was.
        if (view == selectedIndicatorView) return

        // Always reset sort order to A-Z when any indicator is selected
        itemSortAtoZ?.isChecked = true

        // Deselect old
        if (selectedIndicatorView != null) {
            (selectedIndicatorView?.background as GradientDrawable)
                .setColor(Color.parseColor(MyUtils.getColorWithTransparency(selectedColorRes, 10, this)))
            selectedIndicatorText?.setTextColor(ContextCompat.getColor(this, selectedColorRes))
        }

        // Select new
        (view.background as GradientDrawable).setColor(ContextCompat.getColor(this, colorRes))
        textView.setTextColor(ContextCompat.getColor(this, R.color.white))

        // Recorded so the next call can deselect this chip and applyIndicatorFilter knows which
        // color to match.
        selectedIndicatorView = view
        selectedIndicatorText = textView
        selectedColorRes = colorRes
    }

    // ------------ Search bar animation ------------

    private fun showSearchBar() {
        val editTextSearch: MyEditTextRegular = findViewById(R.id.etSearch)
        editTextSearch.visibility = View.VISIBLE
        // Scales X from 0 to 1 while Y stays at 1, pivoting on the right edge and vertical middle,
        // so the bar grows leftward over 500 ms.
        val scaleAnimation = ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.5f)
        scaleAnimation.duration = 500
        editTextSearch.startAnimation(scaleAnimation)
        editTextSearch.requestFocus()
        // The search and sort items stay hidden while the bar is open; resetSearch shows them
        // again.
        itemSearch.isVisible = false
        itemFilter.isVisible = false
        showKeyboard()
    }

    private fun resetSearch() {
        val editTextSearch: MyEditTextRegular = findViewById(R.id.etSearch)
        // Clearing the text also fires a text change, which after the debounce runs
        // applySearchQuery with an empty query.
        editTextSearch.setText("")
        editTextSearch.visibility = View.GONE
        itemSearch.isVisible = true
        itemFilter.isVisible = true
        hideKeyboard()
    }

    private fun showKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(findViewById(R.id.etSearch), InputMethodManager.SHOW_IMPLICIT)
    }

    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(findViewById<MyEditTextRegular>(R.id.etSearch).windowToken, 0)
    }

    private fun setupSearchListener() {
        // The search field is looked up inside the toolbar view.
        val editText: MyEditTextRegular = findViewById<Toolbar>(R.id.toolbar)
            .findViewById(R.id.etSearch)

        // textChangeEvents emits the current text on subscription, so skip(1) drops that emission
        // and no search runs before data has loaded.
        val disposable = RxTextView.textChangeEvents(editText)
            .skip(1)
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { }
            .subscribe { event ->
                val query = event.text().toString().trim()
                applySearchQuery(query)
            }

        disposables.add(disposable)

        // The keyboard's search action runs the query at once, without waiting for the debounce;
        // returning true consumes the action. The debounced emission for the same text still
        // follows and rebuilds the same list.
        findViewById<MyEditTextRegular>(R.id.etSearch).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                applySearchQuery(findViewById<MyEditTextRegular>(R.id.etSearch).text.toString().trim())
                hideKeyboard()
                true
            } else {
                false
            }
        }
    }

    // ------------ Sort & Filter logic ------------

    private fun sortByName(isDescending: Boolean) {
        // Starts from the chip subset, so a sort covers all of companies and drops any search
        // filter; "Search" appears only in the no-results message.
        filteredCompanies.clear()
        filteredCompanies.addAll(companies)
        sortList(filteredCompanies, true, isDescending)
        showSearchResults("Search")
    }

    private fun sortByGainers(isDescending: Boolean) {
        filteredCompanies.clear()
        filteredCompanies.addAll(companies)
        sortList(filteredCompanies, false, isDescending)
        showSearchResults("Search")
    }

    /** Sorts by name, or by the day's change in percent. */
    private fun sortList(list: ArrayList<CompanyModel>, byName: Boolean, isDescending: Boolean) {
        if (list.size > 1) {
            if (byName) list.sortBy { it.name }
            else list.sortBy { (it.curCloseValue - it.prevCloseValue) / it.prevCloseValue * 100 }
        }
        if (isDescending) list.reverse()
    }

    /**
     * Matches case-insensitively on a substring in the default locale, so "tata" matches "Tata
     * Steel". The matches then take the order of the checked sort item.
     */
    private fun filterByName(name: String) {
        filteredCompanies.clear()
        for (company in companies) {
            if (company.name.lowercase(Locale.getDefault()).contains(name.lowercase(Locale.getDefault())))
                filteredCompanies.add(company)
        }
        applyCheckedSort(filteredCompanies)
        showSearchResults(name)
    }

    /** Filters by the currently selected indicator color; the "all" color shows every company. */
    private fun applyIndicatorFilter() {
        // companies is rebuilt from allCompanies every time, so switching chips never narrows a
        // list that is already filtered. The result keeps allCompanies' order, because no sort is
        // applied here.
        if (selectedColorRes == R.color.colorAccent) {
            companies.clear()
            companies.addAll(allCompanies)
        } else {
            val matched = allCompanies.filter { it.colorRes == selectedColorRes }
            companies.clear()
            companies.addAll(matched)
        }

        if (companies.size > 0) {
            findViewById<LinearLayout>(R.id.linNoResults).visibility = View.GONE
            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            adapter = HeatMapGridAdapter(this, companies)
            val scaleInAnimAdapter = ScaleInAnimationAdapter(adapter!!)
            findViewById<RecyclerView>(R.id.recyclerView).adapter = scaleInAnimAdapter
        } else {
            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
            findViewById<LinearLayout>(R.id.linNoResults).visibility = View.VISIBLE
            // The empty message quotes the selected chip's label.
            findViewById<MyTextViewRegular>(R.id.txtNoResults).text =
                "No results for \n\"${selectedIndicatorText?.text}\""
        }
    }

    /**
     * Acts only when A-Z is not already checked. A switch to a different chip checks A-Z inside
     * selectIndicator first, so in onClick this only sorts when the current chip is tapped again.
     * It does nothing before the menu exists.
     */
    private fun selectDefaultSort() {
        val item = itemSortAtoZ
        if (item != null && !item.isChecked) {
            item.isChecked = true
            sortByName(false)
        }
    }

    /**
     * query is used only in the no-results message.
     */
    private fun showSearchResults(query: String) {
        if (filteredCompanies.size > 0) {
            findViewById<LinearLayout>(R.id.linNoResults).visibility = View.GONE
            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            adapter = HeatMapGridAdapter(this, filteredCompanies)
            val scaleInAnimAdapter = ScaleInAnimationAdapter(adapter!!)
            findViewById<RecyclerView>(R.id.recyclerView).adapter = scaleInAnimAdapter
        } else {
            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
            findViewById<LinearLayout>(R.id.linNoResults).visibility = View.VISIBLE
            findViewById<MyTextViewRegular>(R.id.txtNoResults).text =
                "No search results found for \"$query\""
        }
    }

    // ------------ Data loading ------------

    fun loadCompanies() {
        findViewById<MyEditTextRegular>(R.id.etSearch).text?.clear()
        errorOrNoData.hide()

        if (!ConnectionDetector.isNetworkAvailable(this)) {
            val jsonString = offlineResponse.getCompanyList()
            // A blank cached response shows the empty state with a retry action instead of
            // parsing.
            if (jsonString.trim().isEmpty()) {
                errorOrNoData.showEmptyListWithListener(retryListener)
                return
            }
            try {
                companies.clear()
                val list = StockListingRepo.parseCompanyList(JSONObject(jsonString))
                companies.addAll(list as Collection<CompanyModel>)
                // Keeps the full parsed list so later chip changes can rebuild companies from it.
                allCompanies = list
                // The menu items are shown before the emptiness check and hidden again in the else
                // branch.
                itemSearch.isVisible = true
                itemFilter.isVisible = true
                if (companies.isNotEmpty()) {
                    // Shows the selected chip's subset, as the online load does.
                    applyIndicatorFilter()
                    reapplySortOption()
                } else {
                    itemSearch.isVisible = false
                    itemFilter.isVisible = false
                    errorOrNoData.showEmptyListWithListener(retryListener)
                }
            } catch (e: Exception) {
                // A parse failure shows the same empty state as a missing cache.
                errorOrNoData.showEmptyListWithListener(retryListener)
            }
        } else {
            fetchCompaniesRemote()
        }
    }

    private fun fetchCompaniesRemote() {
        // The wheel stays visible until onCompanyListLoaded hides it.
        findViewById<ProgressWheel>(R.id.progressWheel).visibility = View.VISIBLE
        val user = UserDetails(this).loadUser()
        // Passes the saved user's token and observes the returned LiveData for as long as this
        // activity's lifecycle allows.
        viewModel.getCompanyListObservable(this, user.token)
            .observe(this, Observer { onCompanyListLoaded(it) })
    }

    private fun onCompanyListLoaded(companyList: List<CompanyModel>?) {
        if (isStarted) findViewById<ProgressWheel>(R.id.progressWheel).visibility = View.GONE
        // A null list and an empty list both show the server-error state with a reload action.
        if (companyList.isNullOrEmpty()) {
            errorOrNoData.showServerErrorWithListener(View.OnClickListener { loadCompanies() })
        } else {
            companies.clear()
            companies.addAll(companyList)
            allCompanies = companyList
            // While the activity is stopped, only the lists are updated and nothing is rendered.
            if (isStarted) {
                applyIndicatorFilter()
                itemSearch.isVisible = true
                itemFilter.isVisible = true
                reapplySortOption()
            }
        }
    }

    /**
     * Maps a grid position to a company name through the current adapter; a null company sends an
     * empty name. Any exception from the lookup or the navigation is caught and dropped, so the
     * screen stays as it is.
     */
    fun openCompanyDetails(pos: Int) {
        try {
            val company = adapter?.getCompany(pos)
            MyUtils.goToStockDetailPage(this, company?.name ?: "", false, false)
        } catch (e: Exception) {
        }
    }

    /** Puts the list in the order of the checked Z-A, gainers or losers item. */
    private fun applyCheckedSort(list: ArrayList<CompanyModel>) {
        // The branches are checked in order and the first match wins. With A-Z or nothing checked,
        // no branch runs and the list keeps the order of companies.
        when {
            itemSortZtoA?.isChecked == true -> sortList(list, true, true)
            itemFilterGainers.isChecked -> sortList(list, false, true)
            itemFilterLosers.isChecked -> sortList(list, false, false)
        }
    }

    /**
     * Shows the whole chip subset, sorted by the checked item; used when the search query is empty
     * or the search bar is closed.
     */
    private fun showAllCompanies() {
        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.linNoResults).visibility = View.GONE
        filteredCompanies.clear()
        filteredCompanies.addAll(companies)
        applyCheckedSort(filteredCompanies)
        adapter = HeatMapGridAdapter(this, filteredCompanies)
        val scaleInAnimAdapter = ScaleInAnimationAdapter(adapter!!)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = scaleInAnimAdapter
    }

    /** Searches by name; if query is empty, shows all companies. Keeps indicator color. */
    private fun applySearchQuery(query: String) {
        if (query.trim().isNotEmpty()) {
            filterByName(query.trim())
        } else {
            showAllCompanies()
        }
    }

    /**
     * Replays the gainers or losers menu tap named by sortingType, which resets the chip to "all",
     * refilters and sorts. Any other value does nothing, and the elvis return skips the call.
     */
    private fun reapplySortOption() {
        val item = when (sortingType) {
            0 -> itemFilterGainers
            1 -> itemFilterLosers
            else -> null
        } ?: return
        onOptionsItemSelected(item)
    }

    // ------------ Click handler ------------

    override fun onClick(view: View?) {
        // Chip taps are ignored until the first successful load has filled allCompanies.
        if (allCompanies.isEmpty()) return

        when (view?.id) {
            R.id.heatMapInd1 -> {
                selectIndicator(findViewById(R.id.heatMapInd1), findViewById(R.id.heatMapIndTxt1), R.color.green)
                selectDefaultSort()
                applyIndicatorFilter()
            }
            R.id.heatMapInd2 -> {
                selectIndicator(findViewById(R.id.heatMapInd2), findViewById(R.id.heatMapIndTxt2), R.color.light_green)
                selectDefaultSort()
                applyIndicatorFilter()
            }
            R.id.heatMapInd3 -> {
                selectIndicator(findViewById(R.id.heatMapInd3), findViewById(R.id.heatMapIndTxt3), R.color.light_green_color)
                selectDefaultSort()
                applyIndicatorFilter()
            }
            R.id.heatMapInd4 -> {
                selectIndicator(findViewById(R.id.heatMapInd4), findViewById(R.id.heatMapIndTxt4), R.color.yellow)
                selectDefaultSort()
                applyIndicatorFilter()
            }
            R.id.heatMapInd5 -> {
                selectIndicator(findViewById(R.id.heatMapInd5), findViewById(R.id.heatMapIndTxt5), R.color.orange)
                selectDefaultSort()
                applyIndicatorFilter()
            }
            R.id.heatMapInd6 -> {
                selectIndicator(findViewById(R.id.heatMapInd6), findViewById(R.id.heatMapIndTxt6), R.color.red)
                selectDefaultSort()
                applyIndicatorFilter()
            }
            R.id.heatMapInd7 -> {
                selectIndicator(findViewById(R.id.heatMapInd7), findViewById(R.id.heatMapIndTxt7), R.color.red_color)
                selectDefaultSort()
                applyIndicatorFilter()
            }
            // The "all" chip skips selectDefaultSort and only resets the filter.
            R.id.heatMapIndAll -> {
                selectIndicator(findViewById(R.id.heatMapIndAll), findViewById(R.id.heatMapIndTxtAll), R.color.colorAccent)
                applyIndicatorFilter()
            }
            else -> applyIndicatorFilter()
        }
    }

    // ------------ Menu ------------

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // All item lookups must finish before loadCompanies, because the load path writes to these
        // lateinit items.
        menuInflater.inflate(R.menu.menu_heat_map_grid, menu)

        itemSearch = menu.findItem(R.id.itemSearch)
        // Search stays hidden until a load succeeds and shows it.
        itemSearch.isVisible = false

        itemFilter = menu.findItem(R.id.itemSort)
        itemFilter.isVisible = true

        itemFilter1 = menu.findItem(R.id.itemFilter)
        itemFilter1.isVisible = false

        itemFilterGainers = menu.findItem(R.id.itemFilterGainers)
        itemFilterLosers = menu.findItem(R.id.itemFilterLosers)

        itemSortAtoZ = menu.findItem(R.id.mSortAtoZ)
        itemSortZtoA = menu.findItem(R.id.mSortZtoA)

        loadCompanies()
        // The search bar is opened only after the menu exists, since showSearchBar hides menu
        // items.
        if (openSearchQuery == "1") showSearchBar()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Each sort branch first resets the chip to "all", which may check A-Z, and then refills
        // companies from the full list. item.isChecked is set last so that the chosen item ends up
        // checked.
        when (item.itemId) {
            R.id.mSortAtoZ -> {
                selectIndicator(findViewById(R.id.heatMapIndAll), findViewById(R.id.heatMapIndTxtAll), R.color.colorAccent)
                applyIndicatorFilter()
                sortByName(false)
                item.isChecked = true
            }
            R.id.mSortZtoA -> {
                selectIndicator(findViewById(R.id.heatMapIndAll), findViewById(R.id.heatMapIndTxtAll), R.color.colorAccent)
                applyIndicatorFilter()
                sortByName(true)
                item.isChecked = true
            }
            R.id.itemFilterGainers -> {
                selectIndicator(findViewById(R.id.heatMapIndAll), findViewById(R.id.heatMapIndTxtAll), R.color.colorAccent)
                applyIndicatorFilter()
                sortByGainers(true)
                item.isChecked = true
            }
            R.id.itemFilterLosers -> {
                selectIndicator(findViewById(R.id.heatMapIndAll), findViewById(R.id.heatMapIndTxtAll), R.color.colorAccent)
                applyIndicatorFilter()
                sortByGainers(false)
                item.isChecked = true
            }
            R.id.itemSearch -> showSearchBar()
            R.id.mFilterRetry -> {
                // A-Z is checked before the reload, so the order that follows a retry matches the
                // A-Z item.
                itemSortAtoZ?.isChecked = true
                loadCompanies()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // ------------ Lifecycle ------------

    override fun onStart() {
        super.onStart()
        // Marks the activity as visible again so later list results update the views.
        isStarted = true
        MyUtils.hideNavigationBar(this)
    }

    override fun onResume() {
        super.onResume()
        // The isInitialized guard avoids UninitializedPropertyAccessException on the lateinit
        // adClass.
        if (::adClass.isInitialized) adClass.resumeAd()
        MyFirebaseAnalytics(this).trackScreen("Companies List (Heat Map)", HeatMapGridActivity::class.java)
    }

    override fun onPause() {
        if (::adClass.isInitialized) adClass.pauseAd()
        super.onPause()
    }

    override fun onBackPressed() {
        // While the search bar is open, Back closes it and shows the full chip subset instead of
        // leaving the screen.
        if (findViewById<MyEditTextRegular>(R.id.etSearch).visibility == View.VISIBLE) {
            resetSearch()
            showAllCompanies()
        } else super.onBackPressed()
    }

    override fun onStop() { isStarted = false; super.onStop() }

    override fun onDestroy() {
        if (::adClass.isInitialized) adClass.destroyAd()
        // Disposing stops the debounced search stream from calling into this activity after it is
        // destroyed.
        disposables.dispose()
        super.onDestroy()
    }
}
