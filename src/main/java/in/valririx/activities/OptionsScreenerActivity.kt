/*
 * Shows a list of option contracts fetched through OptionsScreenerViewModel, lets the user narrow
 * it with a toolbar text search on instrument type, and summarizes the active screener filters in
 * a dialog. onCreate builds the helpers, starts loading watchlists, and then initViews calls
 * getSymbolsData. That method observes the screener LiveData, parses each emission with Gson, and
 * copies the rows into optionList, the unfiltered source that every search and reset reads from.
 * The same call turns viewModel.optionsFilterMap into label/value rows and opens the summary
 * dialog when those rows differ from the last set shown. The back callback closes, in order, the
 * search field, then the open dialog, then the screen.
 */
package `in`.valririx.activities

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ListView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import `in`.valririx.R
import `in`.valririx.adapter.OptionsScreenerAdapter
import `in`.valririx.adapter.ScreenerFilterOptionsAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.dialogs.OptionsScreenerFilterDialogFrag
import `in`.valririx.fcm_package.MyFirebaseAppIndexing
import `in`.valririx.model.Ddldata
import `in`.valririx.model.OptionData
import `in`.valririx.model.OptionScreenModel2
import `in`.valririx.model.ScreenerFilterOptionsModel
import `in`.valririx.model.WatchListModel
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.AdClass
import `in`.valririx.utils.Constants
import `in`.valririx.utils.InternetErrorOrNoData
import `in`.valririx.utils.MyUtils
import `in`.valririx.utils.OfflineResponse
import `in`.valririx.utils.SetUpToolbar
import `in`.valririx.viewmodels.MyViewModelFactory
import `in`.valririx.viewmodels.OptionsScreenerViewModel
import `in`.valririx.viewmodels.WatchListViewModel
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.activity_options_screener.*
import kotlinx.android.synthetic.main.activity_options_screener.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class OptionsScreenerActivity : AppCompatActivity(), View.OnClickListener {

    companion object

    private lateinit var adapter: OptionsScreenerAdapter
    private val clickListener = View.OnClickListener { getSymbolsData() }

    private val compositeDisposable = CompositeDisposable()
    /**
     * Created as a plain Job in onCreate; refreshList cancels it only while it is still active,
     * and checks isInitialized first because the property is lateinit.
     */
    lateinit var myJobToCallApi: Job

    private lateinit var viewModel: OptionsScreenerViewModel
    private lateinit var watchListViewModel: WatchListViewModel
    private lateinit var adClass: AdClass
    /**
     * Assigned only in onCreateOptionsMenu, so showSearchField and closeSearch must not run before
     * the menu is inflated, or the lateinit read throws.
     */
    private lateinit var itemSearch: MenuItem
    private lateinit var dialogMsg: DialogMsg
    private lateinit var errorOrNoData: InternetErrorOrNoData
    private lateinit var offlineResponse: OfflineResponse
    private lateinit var userModel: UserModel
    /**
     * Built only by showFilterDialog, and replaced on each call; the back handler checks
     * isInitialized before reading isShowing because no dialog may exist yet.
     */
    lateinit var dialog: DialogPlus

    /**
     * Full result of the latest fetch; the adapter may be handed a filtered copy, but this list
     * itself is never filtered, so clearing the search can restore every row.
     */
    private val optionList = mutableListOf<OptionData>()
    /**
     * These three lists become the Ddldata passed to OptionsScreenerFilterDialogFrag when the
     * Filter menu item is chosen.
     */
    private val oiValues = mutableListOf("0", "1000", "10000", "50000", "100000")
    private val volumeValues = mutableListOf("0", "1000", "10000", "50000", "100000")
    private val strikeStepValues = mutableListOf("2", "3", "5", "10")
    private val monthNames = arrayOf(
        "JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT",
        "NOV", "DEC"
    )

    /**
     * Snapshot of the filter rows last shown in the summary dialog; getSymbolsData compares it
     * with filterModels to decide whether to show the dialog again.
     */
    private var previousFilters = ArrayList<ScreenerFilterOptionsModel>()
    /**
     * Rebuilt from scratch on every getSymbolsData call from viewModel.optionsFilterMap.
     */
    private val filterModels = arrayListOf<ScreenerFilterOptionsModel>()
    /**
     * Filled by loadWatchlists and used only to turn a watchlist_id into its display name.
     */
    private val watchlists = arrayListOf<WatchListModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_options_screener)
        SetUpToolbar.setUpToolbarWithTitle(this, getString(R.string.title_options_screener), true)
        viewModel = ViewModelProvider(this, MyViewModelFactory(null)).get(OptionsScreenerViewModel::class.java)
        myJobToCallApi = Job()
        offlineResponse = OfflineResponse(this)
        errorOrNoData = InternetErrorOrNoData(this)
        dialogMsg = DialogMsg(this)
        // Loaded once here; its userId and token feed the company list and watchlist requests.
        userModel = UserDetails(this).loadUser()
        watchListViewModel = ViewModelProvider(this, MyViewModelFactory(null)).get(WatchListViewModel::class.java)
        // The watchlist observer fills watchlists asynchronously, so if getSymbolsData builds the
        // summary first, the watchlist name lookup can fall back to "Not Found".
        loadWatchlists()
        viewModel.getCompanyListObservable(this, this, userModel.token)
        // initViews creates the adapter, which applySearch and refreshList both read, before
        // addListeners wires the search field that can call them.
        initViews()
        addListeners()
        adClass = AdClass(this)
        adClass.showAd()
        val appIndex = MyFirebaseAppIndexing(this)
        appIndex.indexPage(getString(R.string.title_options_screener), "options-screener")
        // Enabled from the start, so this callback always intercepts Back: an open search is
        // closed first, then an open dialog, and only then does the screen finish.
        onBackPressedDispatcher.addCallback(object:OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                if(etSearch.visibility == View.VISIBLE){

                    closeSearch()
                    // closeSearch empties the field, and the full list is also restored here.
                    refreshList()

                }else{
                    if(::dialog.isInitialized && dialog.isShowing){
                        dialog.dismiss()
                    }else{
                        finish()
                    }
                }
            }

        })
    }

    /**
     * Uses the search field's window token, so it works whether or not the field currently has
     * focus.
     */
    fun hideKeyboard() {
        val inputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(etSearch.windowToken, 0)
    }

    /**
     * Example: "  ce " is trimmed to "ce" and keeps every row whose instType contains "ce" in any
     * case.
     */
    fun applySearch(query: String) {
        // A blank query shows the full list again.
        if (query.trim().isNotEmpty()) {
            filterByInstType(query.trim { it <= ' ' })
        } else {
            adapter.setItems(optionList)
        }
    }

    /**
     * Resets the screen to the last full fetch: it cancels the job, shows all rows, forces the
     * list visible even if the last fetch was empty, hides any error view, and clears
     * OptionStrategyActivity.observersList, which is shared static state.
     */
    private fun refreshList() {
        if (::myJobToCallApi.isInitialized && myJobToCallApi.isActive) {
            myJobToCallApi.cancel()
        }
        adapter.setItems(optionList)
        rvMain.visibility = View.VISIBLE
        llNoData.visibility = View.GONE
        errorOrNoData.hide()
        OptionStrategyActivity.observersList.clear()
    }

    /**
     * Case-insensitive substring match that builds a new list, so optionList stays intact; an
     * empty match leaves the adapter empty without showing llNoData.
     */
    private fun filterByInstType(query: String) {
        val filteredList = arrayListOf<OptionData>()
        for (item in optionList) {
            if (item.instType.contains(query, true)) {
                filteredList.add(item)
            }
        }
        adapter.setItems(filteredList)
    }

    /**
     * Builds a new DialogPlus on each call over the given rows; among its clicks only imgClose
     * dismisses it, and Back dismisses it through the activity's callback.
     */
    private fun showFilterDialog(it: ArrayList<ScreenerFilterOptionsModel>) {

        val numberFilterAdapter = ScreenerFilterOptionsAdapter(this, it)
        dialog = DialogPlus.newDialog(this)
            .setContentHolder(ViewHolder(R.layout.advance_optionchain_layout))
            .setOnClickListener { dialogPlus, view ->
                if (view.id == R.id.imgClose) {
                    dialogPlus.dismiss()
                }
            }
            .create()
        (dialog.findViewById(R.id.filterlistView) as ListView).adapter = numberFilterAdapter
        dialog.show()


    }

    private fun showSearchField() {
        etSearch.visibility = View.VISIBLE
        // Scales the width from 0 to 1 while keeping the height, pivoting at the right edge and
        // the vertical centre, so the field grows leftward from the toolbar's right side.
        val scaleAnim: Animation = ScaleAnimation(
            0.0f, 1.0f, 1.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 1.0f,
            ScaleAnimation.RELATIVE_TO_SELF, 0.5f
        )
        scaleAnim.duration = 500
        etSearch.startAnimation(scaleAnim)
        etSearch.requestFocus()
        // Hiding the menu item stops the search from being opened again while the field is
        // visible; closeSearch shows the item again.
        itemSearch.isVisible = false
        showKeyboard()
    }

    private fun showKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * The adapter's row callback does nothing; swipe-to-refresh re-runs the same fetch that runs
     * once here at startup.
     */
    private fun initViews() {
        adapter = OptionsScreenerAdapter(this) {

        }
        rvMain.layoutManager = LinearLayoutManager(this)
        rvMain.adapter = adapter
        swipeRefresh.setOnRefreshListener {
            getSymbolsData()
        }
        dialogMsg.showLoadingDialog()
        getSymbolsData()
    }

    private fun addListeners() {
        toolbar.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Runs on every edit, including the setText("") in closeSearch, which therefore
            // restores the full list through the blank-query branch.
            override fun afterTextChanged(s: Editable) {
                applySearch(s.toString().trim())
            }

        })
        // Returns true only for the IME search action, consuming it; every other action is left to
        // the default handling.
        toolbar.etSearch.setOnEditorActionListener { textView, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                applySearch(toolbar.etSearch.text.toString().trim())
                hideKeyboard()
                true
            } else {
                false
            }
        }
    }

    fun getSymbolsData() {
        // The user is reloaded on each call so the request uses the token currently stored, not
        // the one read in onCreate.
        val userModel: UserModel = UserDetails(this).loadUser()
        dialogMsg.showLoadingDialog()
        val tokenFromUserDetails = userModel.token
        val call = viewModel.getOptionsScreenerDataObservable(this,tokenFromUserDetails)
        // Each emission stops the swipe spinner, then its toString() is parsed as JSON into
        // OptionScreenModel2.
        call.observe(this, {
            swipeRefresh.isRefreshing = false
            if (it != null) {
                Log.i("JsonDataOf", it.toString())
                val json = it.toString()
                val optionModel: OptionScreenModel2 = Gson().fromJson(json, OptionScreenModel2::class.java)

                Log.d("OptionsScreenerAct", "getSymbolsData: jsonString=> ${optionModel.resultData.data.size} ")
                Toast.makeText(this,"${optionModel.resultData.data.size} results",Toast.LENGTH_SHORT).show()
                // The adapter and optionList both get the same server rows; optionList is cleared
                // first so repeated fetches do not stack results.
                adapter.setItems(optionModel.resultData.data)
                optionList.clear()
                optionList.addAll(optionModel.resultData.data)
                // The loading dialog closes 400 ms after the data arrives, on the main thread, and
                // this is tied to the activity lifecycle.
                lifecycleScope.launch(Dispatchers.Main) {
                    delay(400)
                    dialogMsg.dismissIfShowing()
                }
                if (optionModel.resultData.data.isEmpty()) {
                    llNoData.visibility = View.VISIBLE
                    rvMain.visibility = View.GONE
                } else {
                    rvMain.visibility = View.VISIBLE
                    llNoData.visibility = View.GONE
                }

            }
        })
        // The filter summary is built right after the observer is registered and depends only on
        // optionsFilterMap, not on the response; a null map leaves filterModels empty.
        filterModels.clear()
        val optionsFilterMap = viewModel.optionsFilterMap
        if (optionsFilterMap != null) {
//            selected filters
            val watchlistId = optionsFilterMap["watchlist_id"] as Int?
            val strSymbols = optionsFilterMap["symbol"].toString()
            // A non-zero watchlist id takes priority: only the watchlist name is listed, and the
            // symbol count is skipped.
            if (watchlistId != null && watchlistId != 0) {
                val title = watchlists.find { it.watchListId == watchlistId }?.watchListName
                    ?: "Not Found"
                filterModels.add(ScreenerFilterOptionsModel("Watchlist", title))

            } else {
                // Symbols are comma-separated; example: "NIFTY,BANKNIFTY" splits into 2 and gives
                // "2 Symbols Selected", while any string without a comma gives one piece and "1
                // Symbol Selected".
                val symbolList = strSymbols.split(",")
                if (symbolList.size == 1) {
                    val symString = "${symbolList.size} Symbol Selected"
                    filterModels.add(ScreenerFilterOptionsModel("Symbols", symString))
                } else {
                    val symString = "${symbolList.size} Symbols Selected"
                    filterModels.add(ScreenerFilterOptionsModel("Symbols", symString))
                }
            }
            // Each pair of boolean flags becomes at most one row, joined with "/ " when both are
            // set; the map must hold Boolean values for these keys, because the as Boolean casts
            // throw on a missing key. Example: increase and decrease both true give "Open Interest
            // Increase/ Open interest Decrease".
            if ((optionsFilterMap["openinterest_increase"] as Boolean) || (optionsFilterMap["openinterest_decrease"] as Boolean)) {
                var interestString = ""
                if (optionsFilterMap["openinterest_increase"] as Boolean) {
                    interestString = "Open Interest Increase"
                }
                if (optionsFilterMap["openinterest_decrease"] as Boolean) {
                    if (interestString.isEmpty()) {
                        interestString = "Open interest Decrease"
                    } else {
                        interestString += "/ Open interest Decrease"
                    }
                }
                filterModels.add(ScreenerFilterOptionsModel("Open Interest", interestString))
            }
            if ((optionsFilterMap["type_call"] as Boolean) || (optionsFilterMap["type_put"] as Boolean)) {
                var typeString = ""
                if (optionsFilterMap["type_call"] as Boolean) {
                    typeString = "Type Call"
                }
                if (optionsFilterMap["type_put"] as Boolean) {
                    if (typeString.isEmpty()) {
                        typeString = " Type Put"
                    } else {
                        typeString += "/ Type Put"
                    }
                }
                filterModels.add(ScreenerFilterOptionsModel("Type", typeString))
            }
            if ((optionsFilterMap["price_open_high"] as Boolean) || (optionsFilterMap["price_open_low"] as Boolean)) {
                var priceString = ""
                if (optionsFilterMap["price_open_high"] as Boolean) {
                    priceString = "Open Price High"
                }
                if (optionsFilterMap["price_open_low"] as Boolean) {
                    if (priceString.isEmpty()) {
                        priceString = " Open Price Low"
                    } else {
                        priceString += "/ Open Price Low"
                    }
                }
                filterModels.add(ScreenerFilterOptionsModel("Opening Price Clues", priceString))
            }
            if ((optionsFilterMap["Underlyingprice_Increase"] as Boolean) || (optionsFilterMap["Underlyingprice_decrease"] as Boolean)) {
                var priceString = ""
                if (optionsFilterMap["Underlyingprice_Increase"] as Boolean) {
                    priceString = "Underlying Price Increase"
                }
                if (optionsFilterMap["Underlyingprice_decrease"] as Boolean) {
                    if (priceString.isEmpty()) {
                        priceString = "Underlying Price Decrease"
                    } else {
                        priceString += "/  Underlying Price Decrease"
                    }
                }
                filterModels.add(
                    ScreenerFilterOptionsModel("Underlying Price", priceString)
                )

            }
            if ((optionsFilterMap["ltp_increase"] as Boolean) || (optionsFilterMap["ltp_decrease"] as Boolean)) {
                var priceString = ""
                if (optionsFilterMap["ltp_increase"] as Boolean) {
                    priceString = "Option LTP Increase"
                }
                if (optionsFilterMap["ltp_decrease"] as Boolean) {
                    if (priceString.isEmpty()) {
                        priceString = "Option LTP Decrease"
                    } else {
                        priceString += "/ Option LTP Decrease"
                    }
                }
                filterModels.add(ScreenerFilterOptionsModel("Option LTP", priceString))
            }
            Log.i("OptionsScreenerAct", "getSymbolsData: " + optionsFilterMap["include_oi_val"])
            // When present the value must be an Int; example: 10000 gives "OI > 10000".
            if (optionsFilterMap["include_oi_val"] != null) {
                val oiString = "OI > " + (optionsFilterMap["include_oi_val"] as Int)
                filterModels.add(ScreenerFilterOptionsModel("OI Value", oiString))
            }
            Log.i("OptionsScreenerAct", "getSymbolsData: " + optionsFilterMap["include_volume_val"])
            if (optionsFilterMap["include_volume_val"] != null) {
                val volumeString =
                    "Volume > " + (optionsFilterMap["include_volume_val"] as Int)
                filterModels.add(
                    ScreenerFilterOptionsModel("Volume Value", volumeString)
                )
            }
            // "0" means no lot-price filter and adds no row. "1000" uses "<", the two ranges use
            // "~", and any other value uses ">"; example: "1000-5000" gives "Lot Price ~
            // 1000-5000".
            if (optionsFilterMap["adv_lot_price_value"] != "0") {
                var mainPrice = ">"
                if (optionsFilterMap["adv_lot_price_value"] == "1000") {
                    mainPrice = "<"
                } else if (optionsFilterMap["adv_lot_price_value"] == "1000-5000" || optionsFilterMap["adv_lot_price_value"] == "5000-20000"
                ) {
                    mainPrice = "~"
                }
                val lotString =
                    "Lot Price $mainPrice " + optionsFilterMap["adv_lot_price_value"].toString()
                filterModels.add(ScreenerFilterOptionsModel("Lot Price", lotString))

            }
            // A true flag adds a fixed "LTP > 0" row; the flag itself must be a Boolean.
            if (optionsFilterMap["include_Ltp"] as Boolean) {
                filterModels.add(ScreenerFilterOptionsModel("LTP", "LTP > 0"))
            }
            // The expiry string is shown exactly as stored, and only when it is non-empty.
            if (optionsFilterMap["filter_expiry_value"] != null && optionsFilterMap["filter_expiry_value"] as String != "") {
                val strExpString = optionsFilterMap["filter_expiry_value"] as String
                filterModels.add(ScreenerFilterOptionsModel("Expiry Date", strExpString))
                Log.i("FilterValues", optionsFilterMap["filter_expiry_value"].toString())
            }
        }
        // Uses list equality on the rows, so a changed set shows the dialog; on the first load
        // with no filter map, both lists are empty and equal, so no dialog opens.
        if (filterModels != previousFilters) {
            previousFilters.clear()
            // A fresh copy is kept because filterModels is cleared on the next call, and the
            // dialog's adapter must not see that change.
            previousFilters = ArrayList(filterModels)
            showFilterDialog(previousFilters)
        } else {
            // This branch runs only when the lists are equal, so both have the same size and
            // indexing previousFilters stays in range.
            for (i in 0..filterModels.size - 1) {
                if (!(filterModels[i].strTitle == previousFilters[i].strTitle)) {
                    previousFilters.clear()
                    previousFilters = ArrayList(filterModels)
                    showFilterDialog(previousFilters)
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {

        }
    }

    /**
     * Keeps the search item for the search toggle and forces the filter item to always show in the
     * toolbar with the filter icon.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val menuInflater = menuInflater
        menuInflater.inflate(R.menu.menu_chart, menu)
        itemSearch = menu.findItem(R.id.itemSearch)
        menu.findItem(R.id.itemFilter).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        menu.findItem(R.id.itemFilter).icon = ContextCompat.getDrawable(
            this,
            R.drawable.ic_filter
        )
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Frees the ad and disposes the CompositeDisposable before the activity is torn down.
     */
    override fun onDestroy() {
        adClass.destroyAd()
        compositeDisposable.dispose()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                Log.i("workingIs1", "Yes")
                // Sends the toolbar Up arrow through the dispatcher, so it follows the same
                // search, dialog, finish order as the Back key.
                onBackPressedDispatcher.onBackPressed()
            }
            R.id.itemInfo -> {
                val url = getString(R.string.youtube_option_screener)
                MyUtils.openVideoUrl(this, url)

            }
            R.id.itemSearch -> {
                showSearchField()
            }
            R.id.itemFilter -> {
                // Opens the filter dialog fragment with the OI, strike-step and volume choices;
                // the search is closed afterwards so the full list shows behind it.
                val optionScreenerFilterDialogFrag = OptionsScreenerFilterDialogFrag(
                    Ddldata(
                        oiValues,
                        strikeStepValues,
                        volumeValues
                    )
                )
                optionScreenerFilterDialogFrag.show(supportFragmentManager, "OptionScreenerFilter")
                closeSearch()

            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Clearing the text triggers afterTextChanged, which puts the full list back in the adapter
     * before the field is hidden and the menu item shown again.
     */
    private fun closeSearch() {
        etSearch.setText("")
        etSearch.visibility = View.GONE
        itemSearch.isVisible = true
        hideKeyboard()
    }

    override fun onPause() {
        adClass.pauseAd()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        adClass.resumeAd()
        // The screen view is logged on every resume, not only on first creation.
        val analytics: MyFirebaseAnalytics = MyFirebaseAnalytics(this)
        analytics.trackScreen("Options Screener", OptionsScreenerActivity::class.java)
    }

    override fun onStart() {
        super.onStart()
        MyUtils.onActivityStart(this)
    }

    /**
     * A non-empty result replaces both the local watchlists and the shared Constants.pendingItems;
     * a null or empty result leaves both as they were.
     */
    private fun loadWatchlists() {
        val userId = userModel.userId
        watchListViewModel.getWatchListsLiveData(this, userId, userModel.token).observe(this, Observer {
            Log.d("AdvScreenerFilterAct", "it=> $it")
            if (!it.isNullOrEmpty()) {
                watchlists.clear()
                watchlists.addAll(it)
                Constants.pendingItems.clear()
                Constants.pendingItems.addAll(it)
            }
        })
    }

}
