/*
 * Shows one watch list's quotes in four sections (index rows, stock rows, near FNO rows and far
 * FNO rows) and lets the user switch, sort, edit, delete and restyle the list. Loading runs as a
 * chain: onCreateOptionsMenu calls setupViews, loadWatchLists fills arrayWatchLists, and
 * updateWatchListSpinner picks selectedWatchList. Then observeWatchListDetail parses the detail
 * JSON into allCompanies, nearFnoList and farFnoList, and fetchIntradayData rebuilds those same
 * lists with per-symbol chart points. updateWatchListViews and updateStockAdapters turn the shared
 * lists into adapters, using isMiniView and isLightTheme, which are read from and saved to shared
 * preferences. connectHub schedules a SignalR connection when stored flags allow it,
 * confirmConnectionId posts the subscription for the selected list's symbols, onPause and
 * onDestroy stop the hub, and onResume reconnects.
 */
package `in`.valririx.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.androidnetworking.error.ANError
import com.google.gson.Gson
import com.microsoft.signalr.HubConnectionBuilder
import com.microsoft.signalr.HubConnectionState
import `in`.valririx.R
import `in`.valririx.adapter.WatchListDetailAdapter
import `in`.valririx.adapter.WatchListStockDetailAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.custom_views.MySpinnerArrayAdapter
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.dialogs.EditWatchListDialogFrag
import `in`.valririx.extension_funcs.getCallerLocation
import `in`.valririx.extension_funcs.hide
import `in`.valririx.extension_funcs.show
import `in`.valririx.fcm_package.MyFirebaseAppIndexing
import `in`.valririx.model.CompanyModel
import `in`.valririx.model.StockWatchListCompanyModel
import `in`.valririx.model.WatchListCompanyModel
import `in`.valririx.model.WatchListIntraDayCharData
import `in`.valririx.model.WatchListIntraDayChartModel
import `in`.valririx.model.WatchListModel
import `in`.valririx.repositories.FastNetworkingCalls
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.Constants
import `in`.valririx.utils.GetSetSharedPrefs
import `in`.valririx.utils.InternetErrorOrNoData
import `in`.valririx.utils.MyUtils
import `in`.valririx.utils.OfflineResponse
import `in`.valririx.viewmodels.MyViewModelFactory
import `in`.valririx.viewmodels.WatchListViewModel
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.activity_view_watch_list.*
import org.jetbrains.anko.doAsync
import org.json.JSONArray
import org.json.JSONObject

/**
 * The lists and flags below are read and written by LiveData observers and menu callbacks on the
 * UI thread. connectHub and disconnectHub hand their work to background threads through doAsync.
 */
class ViewWatchListActivity : AppCompatActivity() {
    /**
     * This is the list/grid toggle item, assigned in onCreateOptionsMenu. Because it is lateinit,
     * setupViews checks isInitialized before retitling it. Its title reads "Mini" while isMiniView
     * holds and "Summary" otherwise.
     */
    lateinit var listItem: MenuItem
    private lateinit var viewModel: WatchListViewModel

    private lateinit var userModel: UserModel
    /**
     * Stock-row adapter, replaced on every updateStockAdapters call. It stays uninitialized until
     * the first call, so sortStocks and updateMenuVisibility touch it only inside try blocks.
     */
    internal lateinit var adapter: WatchListStockDetailAdapter

    /**
     * Index-row adapter, rebuilt together with the stock adapter and fed niftyList.
     */
    internal lateinit var adapterNifty: WatchListDetailAdapter
    /**
     * The near and far FNO adapters are built on nearFnoList and farFnoList with a final flag of
     * true, where the index adapter passes false.
     */
    private lateinit var adapterFnoNear: WatchListDetailAdapter
    private lateinit var adapterFnoFar: WatchListDetailAdapter

    private lateinit var offlineResponse: OfflineResponse
    private lateinit var sharedPrefs: GetSetSharedPrefs
    /**
     * Made visible by updateMenuVisibility only when the stock adapter holds more than 3 rows.
     */
    private var stockMenuItem: MenuItem? = null
    private var summaryMenuItem: MenuItem? = null
    private var themeMenuItem: MenuItem? = null


    private lateinit var errorOrNoData: InternetErrorOrNoData
    /**
     * Null until updateWatchListSpinner picks a list. The view toggle, theme toggle, delete
     * action, edit dialog and onResume reconnect all do nothing while it is null. Because a
     * selection only exists after setupViews has run, sharedPrefs is already assigned whenever
     * those paths use it.
     */
    private var selectedWatchList: WatchListModel? = null
    lateinit var dialogMsg: DialogMsg

    private var isLightTheme: Boolean = false

    /**
     * Sent unchanged as "connectionId" by confirmConnectionId. Within this class it is only ever
     * set to null, when the user switches lists.
     */
    internal var connectionId: String? = null

    companion object

    /**
     * Every row of the detail response's "data" array, index symbols included. Both
     * observeWatchListDetail and the intraday callback clear and refill it. updateWatchListViews
     * derives niftyList from it and updateStockAdapters derives stockList from it.
     */
    val allCompanies = ArrayList<WatchListCompanyModel>()

    /**
     * Rows from the "nearFNO" array. The near adapter holds this same list object, so it is
     * cleared and refilled rather than reassigned.
     */
    private val nearFnoList = ArrayList<WatchListCompanyModel>()

    /**
     * Rows from the "farFNO" array, kept under the same clear-and-refill rule as nearFnoList.
     */
    private val farFnoList = ArrayList<WatchListCompanyModel>()

    /**
     * Holds allCompanies without the three index symbols, converted to StockWatchListCompanyModel.
     * The stock adapter is handed this object, so updateStockAdapters clears and refills it
     * instead of assigning a new list.
     */
    private val stockList = ArrayList<StockWatchListCompanyModel>()
    /**
     * Reassigned to a fresh filtered list by each updateWatchListViews call. updateStockAdapters
     * then builds adapterNifty on the new reference.
     */
    private var niftyList = ArrayList<WatchListCompanyModel>()

    /**
     * updateWatchListSpinner replaces this with a reordered copy whose first element is the
     * selection. The spinner adapter and its listener both index into that copy.
     */
    private var arrayWatchLists: ArrayList<WatchListModel> = ArrayList()

    private var initialized = false

    /**
     * Holds the intraday points from the last successful intraday response, replaced in full each
     * time.
     */
    private var chartDataList = ArrayList<WatchListIntraDayCharData>()


    /**
     * Used as the action of the empty view when no cached watch lists can be read offline. It
     * opens ContactUsActivity rather than retrying the load.
     */
    private var retryListener = View.OnClickListener {
        startActivity(Intent(this, ContactUsActivity::class.java))
    }

    /**
     * Holds the "watchListId" extra, or -1 when the extra is absent. onCreateOptionsMenu finishes
     * the activity for any negative value. editWatchList sets it again so that
     * updateWatchListSpinner reselects the edited list by id.
     */
    private var pendingWatchListId = -1

    /**
     * Created lazily on first use. confirmConnectionId passes it to its request subscription, and
     * onDestroy disposes it.
     */
    internal val compositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * Holds its default only until setupViews reads "WatchListViewType". When true, each section
     * is a single column. When false, each section is a 3-column grid.
     */
    private var isMiniView = true

    /**
     * Built once when the activity object is created. setHubClosedHandler attaches a close logger
     * to it, and disconnectHub stops it unless it is already disconnected.
     */
    internal val hubConnection =
        HubConnectionBuilder.create("https://signalr-v2.marketapp.example/opSignalRHub").build()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The display stays on while this window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        setContentView(R.layout.activity_view_watch_list)

        // ViewModelProvider returns the same WatchListViewModel to this activity across
        // configuration changes.
        viewModel =
            ViewModelProvider(this, MyViewModelFactory(null)).get(WatchListViewModel::class.java)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        initialized = true
        offlineResponse = OfflineResponse(this)

        errorOrNoData = InternetErrorOrNoData(this)
        dialogMsg = DialogMsg(this)

        // Loaded once. Its token authorises every request below, and its userId and showAds also
        // gate connectHub.
        userModel = UserDetails(this).loadUser()


        if (intent != null) {
            val watchListName: String? =
                intent.getStringExtra("watchListModel")
            // A missing extra leaves -1, and onCreateOptionsMenu then closes the screen.
            pendingWatchListId = intent.getIntExtra("watchListId", -1)

            // The spinner stays hidden until updateWatchListSpinner has lists to show. Until then,
            // the toolbar shows the name passed in the "watchListModel" extra.
            spinnerWatchLists.visibility = View.GONE

            toolbar.title = watchListName
        }

        // Registers this screen with the app's page indexing under a fixed title and slug.
        MyFirebaseAppIndexing(this).apply {
            indexPageNow("View WatchLists", "view_watch_lists")
        }
    }

    /**
     * Loading starts here rather than in onCreate, so the menu items that setupViews and
     * updateStockAdapters retitle already exist. setupViews runs again every time the menu is
     * created.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_watch_list_detail, menu)

        summaryMenuItem = menu.findItem(R.id.action_summary)
        listItem = menu.findItem(R.id.itemGrid)
        // isMiniView and isLightTheme still hold their field defaults at this point. setupViews
        // retitles listItem and updateStockAdapters retitles themeMenuItem once the stored values
        // are read.
        listItem.title = if (isMiniView) "Mini" else "Summary"

        stockMenuItem = menu.findItem(R.id.action_set_filter_stock)
        themeMenuItem = menu.findItem(R.id.action_theme)

        themeMenuItem?.title = if (isLightTheme) "Dark Theme" else "Light Theme"

        // A negative id means no list was requested, so the screen closes without loading
        // anything.
        if (pendingWatchListId < 0) {
            this@ViewWatchListActivity.finish()
        } else {
            setupViews()
        }


        return true
    }

    /**
     * Reads the stored view and theme flags, wires the retry and chart-container clicks, and
     * starts the watch-list load when a network is available. It must run before any other code
     * touches sharedPrefs.
     */
    private fun setupViews() {
        shimmer.startShimmer()

        // Assigned here and nowhere else. Every later read or write of the view, theme, hub and
        // broker flags depends on this line having run.
        sharedPrefs = GetSetSharedPrefs(this)

        isMiniView = sharedPrefs.getBoolean("WatchListViewType")

        if (::listItem.isInitialized) {
            listItem.title = if (isMiniView) "Mini" else "Summary"
        }
        isLightTheme = sharedPrefs.getBoolean("IsLightTheme")


        // The retry view reloads the lists whether or not a network is available. In that path,
        // loadWatchLists itself falls back to the cached copy when offline.
        pieretry.setOnClickListener {
            loadWatchLists()
        }
        // When offline, no load starts here and the hub close handler is not attached. The shimmer
        // keeps running until pieretry is tapped.
        if (ConnectionDetector.isNetworkAvailable(this)) {
            loadWatchLists()
            setHubClosedHandler()
        }

        // Both status dots get the same drawable tinted with yellowColor.
        loginImg.setImageDrawable(
            MyUtils.getTintedDrawable(
                this,
                R.drawable.dot_drawable,
                R.color.yellowColor
            )
        )
        nodataloginImg.setImageDrawable(
            MyUtils.getTintedDrawable(
                this,
                R.drawable.dot_drawable,
                R.color.yellowColor
            )
        )

        // Tapping the chart area opens the same edit dialog as the edit menu action.
        llChartContainer.setOnClickListener {
            showEditWatchListDialog()
        }
    }


    /**
     * Every branch falls through to super.onOptionsItemSelected, so handled items still return the
     * base class result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> this.onBackPressed()

            R.id.action_edit_watch_list -> showEditWatchListDialog()

            // Ignored until a list is selected. Otherwise the new mode is stored and every
            // section's adapter and layout manager is rebuilt through updateWatchListViews.
            R.id.itemGrid -> {
                if (selectedWatchList != null) {
                    isMiniView = !isMiniView
                    sharedPrefs.putBoolean("WatchListViewType", isMiniView)
                    listItem.title = if (isMiniView) "Mini" else "Summary"
                    updateWatchListViews()
                }
            }
            // The delete action does nothing while no list is selected. confirmDeleteWatchList
            // then refuses default lists.
            R.id.action_delete_watch_list -> {
                selectedWatchList?.let { confirmDeleteWatchList(it) }
            }

            // Flips and stores the theme, then updates the tapped item's title. The two calls that
            // follow recolour topLayout and rebuild the adapters with the new flag.
            R.id.action_theme -> {
                if (selectedWatchList != null) {
                    isLightTheme = !isLightTheme
                    sharedPrefs.putBoolean("IsLightTheme", isLightTheme)
                    item.title = if (isLightTheme) "Dark Theme" else "Light Theme"
                    updateWatchListViews()
                    updateStockAdapters()
                }
            }


            // Each sort item passes a code to sortStocks, and the tapped item is marked checked.
            // Code 3 sorts by name, 1 by change percent descending, 2 by change percent ascending
            // and 4 by close descending.
            R.id.action_summary -> {
                sortStocks(3)
                item.isChecked = true
            }
            R.id.action_sort_percentage_name -> {
                sortStocks(1)
                item.isChecked = true
            }

            R.id.action_sort_name -> {
                sortStocks(2)
                item.isChecked = true
            }


            R.id.action_sort_price -> {
                sortStocks(4)
                item.isChecked = true
            }

        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * Returns false when symbolName is empty and true for any other name, logging the name either
     * way.
     */
    fun checkIfContainsData(modelNew: WatchListCompanyModel): Boolean {
        return if (modelNew.symbolName == "") {
            Log.e("ViewWatchListActivity", "checkIfContainsData: no data found")
            false
        } else {
            Log.e("ViewWatchListActivity", "checkIfContainsData: ${modelNew.symbolName}")
            true
        }
    }

    /**
     * Redraws the screen from the current shared lists. It derives niftyList, sorts by name,
     * rebuilds every adapter through updateStockAdapters, then shows or hides each section. It
     * returns at once while no list is selected, so calls made before updateWatchListSpinner picks
     * one have no effect.
     */
    private fun updateWatchListViews() {


        if (selectedWatchList == null) {
            return
        }
        // Marks the name-order item as checked, matching the name sort applied just below.
        summaryMenuItem?.isChecked = true
        Log.d("ViewWatchListActivity", "arrayOfCompanyModelDataChart => $allCompanies")
        Log.d("ViewWatchListActivity", "arrayOfNearFnolDataChart=> $nearFnoList")
        Log.d("ViewWatchListActivity", "arrayOfFarFnolDataChart => $farFnoList")

        // Keeps only the three index symbols. Example: rows "SENSEX", "ABC" and "NIFTY 50" give a
        // niftyList of "SENSEX" and "NIFTY 50", in that order.
        niftyList = allCompanies.filterTo(ArrayList()) { item ->
            item.symbolName == "NIFTY 50" || item.symbolName == "NIFTY BANK" || item.symbolName == "SENSEX"
        }

        // Sorts in place, so allCompanies keeps name order until a sort menu item reorders it.
        allCompanies.sortBy { it.symbolName }

        stockList.sortBy { it.symbolName }


        // This must come after niftyList is rebuilt, because updateStockAdapters hands niftyList
        // to the new adapterNifty and refills stockList from the name-sorted allCompanies.
        updateStockAdapters()
        adapter.updatelist(stockList)

        // The index row appears only when at least one of the three index symbols is present in
        // the list.
        if (niftyList.isNotEmpty()) {
            adapterNifty.setCompanies(niftyList)
            recyclerViewNifty.show()
        } else {
            recyclerViewNifty.hide()
        }

        var nomoredata = false

        // Stocks are hidden when allCompanies is empty, or when it holds 1 or 2 entries that are
        // all "NIFTY 50" or "NIFTY BANK" (shown in the index row). Example: ["NIFTY 50",
        // "NIFTY BANK"] hides them. noWatchLists is hidden only when there are 3 or more entries.
        if (allCompanies.size == 1) {
            if (allCompanies[0].symbolName == "NIFTY 50" || allCompanies[0].symbolName == "NIFTY BANK") {
                nomoredata = true
            }
        } else if (allCompanies.size == 2) {
            if (allCompanies.all { it.symbolName == "NIFTY 50" || it.symbolName == "NIFTY BANK" }) {
                nomoredata = true
            }
        } else if (allCompanies.isEmpty()) {
            nomoredata = true
        } else {
            noWatchLists.hide()
        }

        if (nomoredata) {
            recyclerView.hide()
            stocksHeader.hide()
        } else {
            recyclerView.show()
            stocksHeader.show()
        }
        // Each FNO section is shown and refreshed only when its list has rows. The adapters were
        // already built on these same lists inside updateStockAdapters.
        if (nearFnoList.isEmpty()) {
            viewFnoNear.hide()
        } else {
            adapterFnoNear.setCompanies(nearFnoList)
            viewFnoNear.show()
        }

        if (farFnoList.isEmpty()) {
            viewFnoFar.hide()
        } else {
            adapterFnoFar.setCompanies(farFnoList)
            viewFnoFar.show()
        }

    }

    /**
     * Reorders allCompanies and stockList in place by the given code and then refreshes only the
     * stock adapter. Codes outside 1 to 4 change nothing. Any exception, including one from an
     * uninitialized adapter, is caught and ignored, leaving whatever order was reached.
     */
    private fun sortStocks(value: Int) {
        try {
            when (value) {
                1 -> {
                    // Code 1 sorts by change percent, largest first. Example: changes of 2.5, -1.0
                    // and 4.0 come out as 4.0, 2.5, -1.0.
                    allCompanies.sortByDescending { instance ->
                        CompanyModel.changePercentInDouble(instance.changePercent)
                    }

                    stockList.sortByDescending { instance ->
                        CompanyModel.changePercentInDouble(instance.changePercent)
                    }

                }

                // Code 2 uses the same key in ascending order, so the example above becomes -1.0,
                // 2.5, 4.0.
                2 -> {
                    allCompanies.sortBy { instance ->
                        CompanyModel.changePercentInDouble(instance.changePercent)
                    }

                    stockList.sortBy { instance ->
                        CompanyModel.changePercentInDouble(instance.changePercent)
                    }
                }
                // Code 3 sorts by symbol name, matching the default order that
                // updateWatchListViews applies.
                3 -> {
                    allCompanies.sortBy { instance ->
                        instance.symbolName
                    }

                    stockList.sortBy { instance ->
                        instance.symbolName
                    }
                }

                // Code 4 sorts by close, largest first. Closes that do not parse become null, and
                // sortByDescending places nulls last. Example: "12.5", "abc" and "30" order as 30,
                // 12.5, abc.
                4 -> {
                    allCompanies.sortByDescending { company ->
                        company.close.toDoubleOrNull()
                    }

                    stockList.sortByDescending { stock ->
                        stock.close.toDoubleOrNull()
                    }
                }
            }

            // Only the stock adapter is notified. The index and FNO sections keep their order
            // until the next rebuild.
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
        }

    }


    /**
     * Rebuilds the layout manager and adapter of all four RecyclerViews from the current lists,
     * isMiniView and isLightTheme. It also refills stockList, recolours the background, updates
     * the theme item, and schedules the stock-menu visibility check.
     */
    private fun updateStockAdapters() {

        // A light theme uses a white background, and otherwise the background is black1.
        topLayout.setBackgroundResource(if (isLightTheme) android.R.color.white else R.color.black1)

        // The list is cleared here and refilled below, so stockList remains the same object
        // throughout.
        stockList.clear()

        // "NIFTY 50", "NIFTY BANK" and "SENSEX", which the index list shows, are left out of the
        // stock rows.
        val tempList = allCompanies
            .filterNot { it.symbolName == "NIFTY 50" || it.symbolName == "NIFTY BANK" || it.symbolName == "SENSEX" }
            .map {
                // Copies every field one for one, including the chart points in arrayOfChart and
                // isSparkSet, so the stock rows keep any intraday series that fetchIntradayData
                // attached.
                StockWatchListCompanyModel(
                    it.symbolName,
                    it.open,
                    it.high,
                    it.low,
                    it.close,
                    it.volume,
                    it.prevClose,
                    it.changePercent,
                    it.lineClrRes,
                    it.isUpdated,
                    it.fnoDate,
                    it.arrayOfChart,
                    it.isSparkSet
                )
            }

        stockList.addAll(tempList)


        // Mini view uses a single-column list and summary view a 3-column grid. The same choice is
        // repeated for each of the four sections.
        val stockLayoutManager =
            if (isMiniView) LinearLayoutManager(this@ViewWatchListActivity)
            else GridLayoutManager(this@ViewWatchListActivity, 3)
        recyclerView.layoutManager = stockLayoutManager
        // A new stock adapter is created on stockList every time. Earlier references to adapter
        // are therefore stale after this call.
        adapter = WatchListStockDetailAdapter(
            this@ViewWatchListActivity,
            stockList,
            isMiniView,
            isLightTheme,
            false,
            true
        )
        recyclerView.adapter = adapter
        val niftyLayoutManager =
            if (isMiniView) LinearLayoutManager(this@ViewWatchListActivity)
            else GridLayoutManager(this@ViewWatchListActivity, 3)
        recyclerViewNifty.layoutManager = niftyLayoutManager

        adapterNifty = WatchListDetailAdapter(
            this@ViewWatchListActivity,
            niftyList,
            isMiniView,
            isLightTheme,
            false
        )
        recyclerViewNifty.adapter = adapterNifty

        // The FNO containers are shown or hidden here as well as in updateWatchListViews. This
        // keeps them consistent when the theme toggle calls this method directly.
        if (nearFnoList.isEmpty()) viewFnoNear.hide() else viewFnoNear.show()
        if (farFnoList.isEmpty()) viewFnoFar.hide() else viewFnoFar.show()

        val nearLayoutManager =
            if (isMiniView) LinearLayoutManager(this@ViewWatchListActivity)
            else GridLayoutManager(this@ViewWatchListActivity, 3)
        fnoNearRecyclerView.layoutManager = nearLayoutManager
        adapterFnoNear =
            WatchListDetailAdapter(
                this@ViewWatchListActivity,
                nearFnoList,
                isMiniView,
                isLightTheme,
                true
            )
        fnoNearRecyclerView.adapter = adapterFnoNear

        val farLayoutManager =
            if (isMiniView) LinearLayoutManager(this@ViewWatchListActivity)
            else GridLayoutManager(this@ViewWatchListActivity, 3)
        fnoFarRecyclerView.layoutManager = farLayoutManager
        adapterFnoFar =
            WatchListDetailAdapter(
                this@ViewWatchListActivity,
                farFnoList,
                isMiniView,
                isLightTheme,
                true
            )
        fnoFarRecyclerView.adapter = adapterFnoFar

        // Delay for 1200 ms (1.2 seconds)
        Handler(Looper.getMainLooper()).postDelayed({ updateMenuVisibility() }, 1200L)


        // Light theme shows the day icon. The title names the theme that the next tap switches to.
        themeMenuItem?.setIcon(if (isLightTheme) R.drawable.ic_day else R.drawable.ic_night)
        themeMenuItem?.title = if (isLightTheme) "Dark Theme" else "Light Theme"


    }

    /**
     * Shows the stock filter item only when the stock adapter has more than 3 rows. Because it
     * runs 1200 ms after a rebuild, it reads whichever adapter is current at that moment. An
     * uninitialized adapter throws, and the empty catch leaves the item's visibility as it was.
     */
    fun updateMenuVisibility() {
        try {
            stockMenuItem?.isVisible = adapter.itemCount > 3
        } catch (e: Exception) {

        }
    }


    /**
     * Requests the selected list's detail and observes the result. Every call registers another
     * observer with this activity as the lifecycle owner.
     */
    private fun observeWatchListDetail() {
        // Both !! uses require a selection. Only updateWatchListSpinner and the spinner listener
        // call this method, and both set selectedWatchList first.
        Log.v("ViewWatchListActivity", "setWatchListDetailObserver " + selectedWatchList!!.watchListId)

        viewModel.getWatchListCompaniesLiveData(
            this@ViewWatchListActivity,
            selectedWatchList!!.watchListId,
            userModel.token
        ).observe(this, Observer { jsonObject: JSONObject? ->
            Log.v("ViewWatchListActivity", "setWatchListDetailObserver $jsonObject")
            if (jsonObject != null) {
                try {
                    // Any result other than 1 hides all four lists but leaves the previous rows in
                    // the shared lists.
                    if (jsonObject.getInt("result") != 1) {
                        recyclerViewNifty.visibility = View.GONE
                        recyclerView.visibility = View.GONE
                        fnoNearRecyclerView.visibility = View.GONE
                        fnoFarRecyclerView.visibility = View.GONE

                    } else {
                        recyclerViewNifty.visibility = View.VISIBLE
                        recyclerView.visibility = View.VISIBLE
                        fnoNearRecyclerView.visibility = View.VISIBLE
                        fnoFarRecyclerView.visibility = View.VISIBLE

                        val results = jsonObject.getJSONObject("resultData")
                        Log.d("ViewWatchListActivity", "arrayOfData=> " + results.getJSONArray("data"))
                        // These parsed items later supply the symbols for the intraday request and
                        // for confirmConnectionId's subscription.
                        selectedWatchList?.watchListItems =
                            WatchListCompanyModel.getCompanyModelsFromJsonArr(
                                results.getJSONArray("data")
                            )
                        val arrayOfData = results.getJSONArray("data")
                        val arrayOfFarFno = results.getJSONArray("farFNO")
                        val arrayOfNearFno = results.getJSONArray("nearFNO")
                        val arrayOfCompanyModel =
                            ArrayList<WatchListCompanyModel>()
                        val arrayOfFarFnoModel =
                            ArrayList<WatchListCompanyModel>()
                        val arrayOfNearFnoModel =
                            ArrayList<WatchListCompanyModel>()

                        // getString throws JSONException when a key is missing, and the catch
                        // below then abandons the whole update. The shared lists are cleared only
                        // after all three arrays are parsed, so a failure leaves the previous rows
                        // in place.
                        for (i in 0 until arrayOfData.length()) {
                            val watchListModel = arrayOfData.getJSONObject(i)
                            val name = watchListModel.getString("symbol_name")
                            val openStock = watchListModel.getString("open")
                            val highStock = watchListModel.getString("high")
                            val lowStock = watchListModel.getString("low")
                            // valumeStock carries the close price. It is the fifth constructor
                            // argument, which updateStockAdapters reads back as close.
                            val valumeStock = watchListModel.getString("close")
                            val volumeStock =
                                WatchListCompanyModel.getBigNumberVolume(
                                    watchListModel.getString(
                                        "volume"
                                    )
                                )
                            // A missing "prev_close" becomes "0.0", both for the stored value and
                            // for the change-percent calculation.
                            val prevColsStock =
                                watchListModel.optString("prev_close", "0.0")

                            val percentChangeStock = WatchListCompanyModel.getChagngePercent(
                                watchListModel.getString("close"),
                                watchListModel.optString("prev_close", "0.0")
                            )


                            arrayOfCompanyModel.add(
                                WatchListCompanyModel(
                                    name,
                                    openStock,
                                    highStock,
                                    lowStock,
                                    valumeStock,
                                    volumeStock,
                                    prevColsStock,
                                    percentChangeStock
                                )
                            )
                        }


                        // Far FNO rows read their volume from the key "valume" rather than
                        // "volume". A row without that key throws and abandons the update.
                        for (i in 0 until arrayOfFarFno.length()) {

                            val watchListModel = arrayOfFarFno.getJSONObject(i)

                            val nameProfit = watchListModel.getString("symbol_name")
                            val openProfit = watchListModel.getString("open")
                            val highProfit = watchListModel.getString("high")
                            val lowProfit = watchListModel.getString("low")
                            val valumeProfit = watchListModel.getString("close")
                            val volumeProfit =
                                WatchListCompanyModel.getBigNumberVolume(
                                    watchListModel.getString(
                                        "valume"
                                    )
                                )
                            val prevColsProfit =
                                watchListModel.optString("prev_close", "0.0")
                            val percentChangeProfit =
                                WatchListCompanyModel.getChagngePercent(
                                    watchListModel.getString("close"),
                                    watchListModel.optString("prev_close", "0.0")
                                )
                            // optString returns an empty string when "expiry" is missing. The
                            // value is then converted from yyyy-MM-dd to the day-and-short-month
                            // pattern dd MMM.
                            val fnoDateProfit = watchListModel.optString("expiry")
                            val formated_dateProfit = MyUtils.convertDateFormat(
                                fnoDateProfit,
                                "yyyy-MM-dd",
                                "dd MMM"
                            )


                            arrayOfFarFnoModel.add(
                                WatchListCompanyModel(
                                    nameProfit, openProfit, highProfit,
                                    lowProfit, valumeProfit, volumeProfit, prevColsProfit,
                                    percentChangeProfit, fnoDate = formated_dateProfit
                                )
                            )

                        }


                        // Near FNO rows are parsed exactly like far FNO rows, including the
                        // "valume" key and the expiry conversion.
                        for (i in 0 until arrayOfNearFno.length()) {
                            val watchListModel = arrayOfNearFno.getJSONObject(i)

                            val nameCompany = watchListModel.getString("symbol_name")
                            val openCompany = watchListModel.getString("open")
                            val highCompany = watchListModel.getString("high")
                            val lowCompany = watchListModel.getString("low")
                            val valumeCompany = watchListModel.getString("close")
                            val volumeCompany =
                                WatchListCompanyModel.getBigNumberVolume(
                                    watchListModel.getString(
                                        "valume"
                                    )
                                )
                            val prevColsCompany =
                                watchListModel.optString("prev_close", "0.0")
                            val percentChangeCompany =
                                WatchListCompanyModel.getChagngePercent(
                                    watchListModel.getString("close"),
                                    watchListModel.optString("prev_close", "0.0")
                                )

                            val fnoDateCompany = watchListModel.optString("expiry")
                            val formated_dateCompany = MyUtils.convertDateFormat(
                                fnoDateCompany,
                                "yyyy-MM-dd",
                                "dd MMM"
                            )

                            arrayOfNearFnoModel.add(
                                WatchListCompanyModel(
                                    nameCompany, openCompany, highCompany,
                                    lowCompany, valumeCompany, volumeCompany, prevColsCompany,
                                    percentChangeCompany, fnoDate = formated_dateCompany
                                )
                            )
                        }

                        // Replaced with the rows just parsed. The intraday callback rebuilds them
                        // again once chart data is available.
                        this@ViewWatchListActivity.allCompanies.clear()
                        this@ViewWatchListActivity.farFnoList.clear()
                        this@ViewWatchListActivity.nearFnoList.clear()
                        this@ViewWatchListActivity.allCompanies.addAll(arrayOfCompanyModel)
                        this@ViewWatchListActivity.farFnoList.addAll(arrayOfFarFnoModel)
                        this@ViewWatchListActivity.nearFnoList.addAll(arrayOfNearFnoModel)

                        // Draws the rows at once without chart points. The intraday response later
                        // replaces them with rows that carry chart points.
                        updateWatchListViews()


                        val arrayOfCompanyModelDataChart =
                            selectedWatchList?.watchListItems

                        // Passes the same resultData object, so the intraday callback re-parses
                        // the same three arrays.
                        fetchIntradayData(arrayOfCompanyModelDataChart, results)

                    }
                } catch (e: Throwable) {
                    Log.d("ViewWatchListActivity", "watchlist exception: " + e.localizedMessage)
                }
            }
        })
    }

    /**
     * Builds a comma-joined symbol string, requests intraday points for it, and on success
     * rebuilds allCompanies, nearFnoList and farFnoList with each symbol's close series before
     * redrawing.
     */
    private fun fetchIntradayData(
        jsonArr: ArrayList<WatchListCompanyModel>?,
        jsonObj: JSONObject
    ) {
        Log.d("ViewWatchListActivity", "symbols for intraday api: $jsonArr")
        // reverse() reverses the passed list in place, so the symbols are joined last-to-first.
        // Example: items A, B and C give "C,B,A".
        jsonArr?.reverse()
        // The joined string starts empty and stays empty when jsonArr is null or has no items.
        var brloop = ""
        val arrayOfCompanyModelChartList =
            jsonArr?.let { it.map { name -> name.symbolName } }
        if (arrayOfCompanyModelChartList != null) {
            for (name in arrayOfCompanyModelChartList) {
                val value = if (brloop == "") {
                    name
                } else {

                    "$brloop,$name"
                }
                brloop = value

            }
        }

        // Each call registers another observer on the returned LiveData, owned by this activity.
        viewModel.getWatchListStockIntradayDataLiveData(
            this@ViewWatchListActivity,
            brloop,
            userModel.token
        ).observe(this, Observer { jsonObject: JSONObject? ->
            Log.d("ViewWatchListActivity", "IntradayArray: $jsonObject")
            // A null response or a result other than 1 leaves the shimmer running and keeps the
            // rows drawn from the detail response.
            if (jsonObject == null || jsonObject.getInt("result") != 1) {
                return@Observer
            }
            // The content replaces the shimmer only here, after a successful intraday response,
            // even if resultData then turns out to be empty.
            topLayout.visibility = View.VISIBLE
            shimmer.visibility = View.GONE
            shimmer.stopShimmer()

            // Gson maps the whole response onto WatchListIntraDayChartModel. An empty resultData
            // returns before the shared lists are touched.
            val chartModel =
                Gson().fromJson(jsonObject.toString(), WatchListIntraDayChartModel::class.java)
            Log.d("ViewWatchListActivity", "intraDayChartArray: $chartModel")
            if (chartModel.resultData.isNullOrEmpty()) {
                return@Observer
            }
            chartDataList.clear()
            chartDataList.addAll(chartModel.resultData)

            val arrayOfData = jsonObj.getJSONArray("data")
            val arrayOfFarFno = jsonObj.getJSONArray("farFNO")
            val arrayOfNearFno = jsonObj.getJSONArray("nearFNO")
            val arrayOfCompanyModel = ArrayList<WatchListCompanyModel>()
            val arrayOfFarFnoModel = ArrayList<WatchListCompanyModel>()
            val arrayOfNearFnoModel = ArrayList<WatchListCompanyModel>()
            // All three shared lists are emptied before parsing. The adapters hold these same list
            // objects until updateWatchListViews rebuilds them.
            allCompanies.clear()
            nearFnoList.clear()
            farFnoList.clear()

            for (i in 0 until arrayOfData.length()) {
                val watchListModel = arrayOfData.getJSONObject(i)
                val name = watchListModel.getString("symbol_name")
                val openStock = watchListModel.getString("open")
                val highStock = watchListModel.getString("high")
                val lowStock = watchListModel.getString("low")
                val valumeStock = watchListModel.getString("close")
                val volumeStock =
                    WatchListCompanyModel.getBigNumberVolume(watchListModel.getString("volume"))
                val prevColsStock = watchListModel.optString("prev_close", "0.0")
                val percentChangeStock = WatchListCompanyModel.getChagngePercent(
                    watchListModel.getString("close"),
                    watchListModel.optString("prev_close", "0.0")
                )

                arrayOfCompanyModel.add(
                    WatchListCompanyModel(
                        name, openStock, highStock, lowStock, valumeStock,
                        volumeStock, prevColsStock, percentChangeStock
                    )
                )
            }

            for (i in 0 until arrayOfFarFno.length()) {
                val watchListModel = arrayOfFarFno.getJSONObject(i)
                val nameProfit = watchListModel.getString("symbol_name")
                val openProfit = watchListModel.getString("open")
                val highProfit = watchListModel.getString("high")
                val lowProfit = watchListModel.getString("low")
                val valumeProfit = watchListModel.getString("close")
                val volumeProfit =
                    WatchListCompanyModel.getBigNumberVolume(watchListModel.getString("valume"))
                val prevColsProfit = watchListModel.optString("prev_close", "0.0")
                val percentChangeProfit = WatchListCompanyModel.getChagngePercent(
                    watchListModel.getString("close"),
                    watchListModel.optString("prev_close", "0.0")
                )
                val formated_dateProfit = MyUtils.convertDateFormat(
                    watchListModel.optString("expiry"),
                    "yyyy-MM-dd",
                    "dd MMM"
                )

                arrayOfFarFnoModel.add(
                    WatchListCompanyModel(
                        nameProfit, openProfit, highProfit,
                        lowProfit, valumeProfit, volumeProfit, prevColsProfit,
                        percentChangeProfit, fnoDate = formated_dateProfit
                    )
                )
            }

            for (i in 0 until arrayOfNearFno.length()) {
                val watchListModel = arrayOfNearFno.getJSONObject(i)
                val nameCompany = watchListModel.getString("symbol_name")
                val openCompany = watchListModel.getString("open")
                val highCompany = watchListModel.getString("high")
                val lowCompany = watchListModel.getString("low")
                val valumeCompany = watchListModel.getString("close")
                val volumeCompany =
                    WatchListCompanyModel.getBigNumberVolume(watchListModel.getString("valume"))
                val prevColsCompany = watchListModel.optString("prev_close", "0.0")
                val percentChangeCompany = WatchListCompanyModel.getChagngePercent(
                    watchListModel.getString("close"),
                    watchListModel.optString("prev_close", "0.0")
                )
                val formated_dateCompany = MyUtils.convertDateFormat(
                    watchListModel.optString("expiry"),
                    "yyyy-MM-dd",
                    "dd MMM"
                )

                arrayOfNearFnoModel.add(
                    WatchListCompanyModel(
                        nameCompany, openCompany, highCompany,
                        lowCompany, valumeCompany, volumeCompany, prevColsCompany,
                        percentChangeCompany, fnoDate = formated_dateCompany
                    )
                )
            }

            // A group is refilled only when at least one chart point matches one of its symbols.
            // Example: symbols A and B with points only for A give A its close series and B an
            // empty series. If no point matches any symbol, allCompanies stays empty.
            val companyChartData = ArrayList<WatchListIntraDayCharData>()
            for (company in arrayOfCompanyModel) {
                companyChartData.addAll(chartDataList.filter { it.symbolName == company.symbolName })
            }
            if (companyChartData.isNotEmpty()) {
                for (company in arrayOfCompanyModel) {
                    val arrayOfCompanyModelChart = ArrayList<Float>()
                    val addingCompanyList = companyChartData.filter { it.symbolName == company.symbolName }
                    for (data in addingCompanyList) {
                        Log.d(
                            "ViewWatchListActivity",
                            "arrayOfCompanyModelChart, name=> " + data.symbolName
                        )
                        Log.d(
                            "ViewWatchListActivity",
                            "arrayOfCompanyModelChart, high=> " + data.close
                        )
                        // Each matching point adds its close as a Float, in the order the points
                        // appear in chartDataList.
                        arrayOfCompanyModelChart.add(data.close.toFloat())
                    }

                    Log.d(
                        "ViewWatchListActivity",
                        "arrayOfCompanyModelChart size=> " + arrayOfCompanyModelChart.size
                    )

                    allCompanies.add(
                        WatchListCompanyModel(
                            company.symbolName, company.open, company.high,
                            company.low, company.close, company.volume, company.prevClose,
                            company.changePercent, company.lineClrRes,
                            company.isUpdated, company.fnoDate,
                            arrayOfCompanyModelChart
                        )
                    )
                }
                Log.d("ViewWatchListActivity", "arrayOfCompanyModelDataChart size=> $allCompanies")
            }

            // Near FNO rows follow the same rule: refilled only when some point matches, with each
            // row's series built from its own points.
            val nearFnoChartData = ArrayList<WatchListIntraDayCharData>()
            for (company in arrayOfNearFnoModel) {
                nearFnoChartData.addAll(chartDataList.filter { it.symbolName == company.symbolName })
            }
            if (nearFnoChartData.isNotEmpty()) {
                for (company in arrayOfNearFnoModel) {
                    val arrayOfNearFnoModelChart = ArrayList<Float>()
                    val addingNearFnoList = nearFnoChartData.filter { it.symbolName == company.symbolName }
                    for (data in addingNearFnoList) {
                        Log.d(
                            "ViewWatchListActivity",
                            "arrayOfFnOModelChart, name=> " + data.symbolName
                        )
                        arrayOfNearFnoModelChart.add(data.close.toFloat())
                    }
                    Log.d(
                        "ViewWatchListActivity",
                        "arrayOfFnOModelChart size=> " + arrayOfNearFnoModelChart.size
                    )

                    nearFnoList.add(
                        WatchListCompanyModel(
                            company.symbolName, company.open, company.high,
                            company.low, company.close, company.volume, company.prevClose,
                            company.changePercent, company.lineClrRes,
                            company.isUpdated, company.fnoDate,
                            arrayOfNearFnoModelChart
                        )
                    )
                }
            }

            val farFnoChartData = ArrayList<WatchListIntraDayCharData>()
            for (company in arrayOfFarFnoModel) {
                farFnoChartData.addAll(chartDataList.filter { it.symbolName == company.symbolName })
            }
            if (farFnoChartData.isNotEmpty()) {
                for (company in arrayOfFarFnoModel) {
                    val arrayOfFarFnoModelChart = ArrayList<Float>()
                    val addingFarFnoList = farFnoChartData.filter { it.symbolName == company.symbolName }
                    for (data in addingFarFnoList) {
                        Log.d(
                            "ViewWatchListActivity",
                            "arrayOfFarFnOModelChart, name=> " + data.symbolName
                        )
                        arrayOfFarFnoModelChart.add(data.close.toFloat())
                    }
                    // Example: 10 points give finalArraySize 5, and the slice covers indices 0 to
                    // 4.
                    val arraySize = arrayOfFarFnoModelChart.size
                    val finalArraySize = arrayOfFarFnoModelChart.size / 2
                    Log.d("ViewWatchListActivity", "arraySize===> $arraySize")
                    Log.d("ViewWatchListActivity", "finalArraySize===> $finalArraySize")
                    // first half of the far contract's intraday points
                    val firstHalfChart = arrayOfFarFnoModelChart.slice(0 until finalArraySize)
                    // With 2 or more points, the slice starts at the same element as the full
                    // series, so the first half is stored. With 0 or 1 point the slice is empty,
                    // and the full series is stored below.
                    if (firstHalfChart.isNotEmpty() && arrayOfFarFnoModelChart[0] == firstHalfChart[0]) {
                        Log.d(
                            "ViewWatchListActivity",
                            "arrayOfFarFnOModelChart size=> " + arrayOfFarFnoModelChart.size
                        )
                        farFnoList.add(
                            WatchListCompanyModel(
                                company.symbolName, company.open, company.high,
                                company.low, company.close, company.volume, company.prevClose,
                                company.changePercent, company.lineClrRes,
                                company.isUpdated, company.fnoDate,
                                ArrayList(firstHalfChart)
                            )
                        )
                        continue
                    }
                    Log.d(
                        "ViewWatchListActivity",
                        "arrayOfFarFnOModelChart size=> " + arrayOfFarFnoModelChart.size
                    )
                    farFnoList.add(
                        WatchListCompanyModel(
                            company.symbolName, company.open, company.high,
                            company.low, company.close, company.volume, company.prevClose,
                            company.changePercent, company.lineClrRes,
                            company.isUpdated, company.fnoDate,
                            arrayOfFarFnoModelChart
                        )
                    )
                }
            }

            Log.d("ViewWatchListActivity", "arrayOfCompanyModelDataChart => $allCompanies")
            Log.d("ViewWatchListActivity", "arrayOfNearFnolDataChart=> $nearFnoList")
            Log.d("ViewWatchListActivity", "arrayOfFarFnolDataChart => $farFnoList")

            adapter.notifyDataSetChanged()
            adapterFnoFar.notifyDataSetChanged()
            adapterFnoNear.notifyDataSetChanged()
            // Re-sorts by name and rebuilds every adapter with the chart-bearing rows, so the
            // notifications above are superseded by the new adapters.
            updateWatchListViews()

        })
    }


    /**
     * Shows the progress bar and observes the user's watch lists. A non-empty result replaces
     * arrayWatchLists and drives the selection through updateWatchListSpinner.
     */
    fun loadWatchLists() {
        progress.visibility = View.VISIBLE


        viewModel.getWatchListsLiveData(
            this@ViewWatchListActivity,
            userModel.userId,
            userModel.token
        ).observe(this, Observer {
            progress.hide()
            // An empty result while online shows the empty view, whose retry requests the lists
            // again. Offline, the cached string is used instead.
            if (it.isNullOrEmpty()) {

                if (ConnectionDetector.isNetworkAvailable(this)) {
                    errorOrNoData.showEmptyListWithListener(View.OnClickListener {
                        errorOrNoData.hide()
                        loadWatchLists()
                    })
                } else {

                    // Offline, the cached JSON string is parsed instead. An empty string or a
                    // parse error shows the empty view with retryListener.
                    val responseStr = offlineResponse.getWatchListData()
                    if (responseStr.trim().isEmpty()) {
                        errorOrNoData.showEmptyListWithListener(retryListener)

                    } else {
                        try {
                            arrayWatchLists.clear()
                            arrayWatchLists.addAll(WatchListModel.getWatchListsFromJsonArr(JSONArray(responseStr)))

                            updateWatchListSpinner()

                        } catch (e: Exception) {
                            errorOrNoData.showEmptyListWithListener(retryListener)
                        }
                    }
                }

            } else {

                arrayWatchLists.clear()
                arrayWatchLists.addAll(it)
                updateWatchListSpinner()


            }
        })

    }

    /**
     * Chooses the selected list, starts loading its detail, schedules the hub connection, and puts
     * the lists into the toolbar spinner with the selection first. With no lists it returns
     * without changing anything.
     */
    private fun updateWatchListSpinner() {
        if (arrayWatchLists.isEmpty()) return

        if (this@ViewWatchListActivity.selectedWatchList == null) {
            // Example: pendingWatchListId 7 with lists 3, 7 and 9 selects list 7. If id 7 is
            // missing or appears twice, the selection falls through to the first list.
            val filtered = arrayWatchLists.filter { it.watchListId == pendingWatchListId }
            this.selectedWatchList = if (filtered.count() == 1) filtered[0] else null
        }


        val watchListName = this@ViewWatchListActivity.selectedWatchList?.watchListId?.toString()

        Log.v("ViewWatchListActivity", "setWatchListSpinner " + pendingWatchListId + "   $watchListName")

        if (this@ViewWatchListActivity.selectedWatchList == null)
            this@ViewWatchListActivity.selectedWatchList = arrayWatchLists[0]

        Log.v(
            "ViewWatchListActivity",
            "setWatchListSpinner " + this@ViewWatchListActivity.selectedWatchList?.watchListName
        )

        // Draws from the current rows and then requests the selected list's detail, whose observer
        // fills the rows.
        this@ViewWatchListActivity.updateWatchListViews()
        this@ViewWatchListActivity.observeWatchListDetail()


        // connectHub runs on a background thread and then posts its own scheduling back to the UI
        // thread.
        doAsync {
            connectHub()
        }


        // Putting the selection at index 0 means that when the spinner reports position 0, it
        // matches the current selection and the listener ignores it.
        var newList = ArrayList<WatchListModel>()
        newList.add(this@ViewWatchListActivity.selectedWatchList!!)
        newList.addAll(arrayWatchLists.filter { it != this@ViewWatchListActivity.selectedWatchList })
        arrayWatchLists = newList


        val mAdapter =
            MySpinnerArrayAdapter(this@ViewWatchListActivity, R.layout.item_spinner_watch_list,
                arrayWatchLists, false)

        mAdapter.setDropDownViewResource(R.layout.item_drop_down_spinner_app_bar)

        // The first time, the spinner replaces the toolbar title set from the intent extra.
        if (spinnerWatchLists.visibility == View.GONE) {
            toolbar.title = ""
            spinnerWatchLists.visibility = View.VISIBLE
        }

        spinnerWatchLists.adapter = mAdapter


        spinnerWatchLists.setOnItemSelectedListener(object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {

                val selWL = arrayWatchLists[position]

                // Choosing the list already selected does nothing. Any other choice redraws,
                // requests that list's detail, and schedules a hub connection.
                if (selWL != this@ViewWatchListActivity.selectedWatchList) {
                    this@ViewWatchListActivity.selectedWatchList = selWL

                    updateWatchListViews()
                    observeWatchListDetail()

                    connectHub()

                    // Cleared after connectHub has only scheduled its task. confirmConnectionId
                    // sends whatever value this field holds when it runs.
                    connectionId = null
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        })


    }


    /**
     * Schedules ConnectHubTask only when four conditions hold: the stored SignalR flag is true,
     * userId is not blank, showAds is false, and "CONNECTED_TO_BROKER" is neither 0 nor 2.
     * Example: with the flag on, a non-blank user, showAds false and a stored 1, the task is
     * scheduled. If any condition fails, nothing happens.
     */
    fun connectHub() {
        val isSignalREnabled =
            sharedPrefs.getBoolean(Constants.signalrActiveKey)
        Log.e("Watchlist", "connectHub: isSignalRActive=> $isSignalREnabled")

        if (isSignalREnabled
            && !(userModel.userId.trim().isEmpty() || userModel.showAds)
            && !(sharedPrefs.getInt("CONNECTED_TO_BROKER") == 0 || sharedPrefs.getInt(
                "CONNECTED_TO_BROKER"
            ) == 2)
        ) {
            try {
                // Every connection attempt that passes the checks is logged as an analytics event
                // before scheduling.
                MyFirebaseAnalytics(this).logEvent(
                    "View Watchlist connect hub",
                    Bundle()
                )

                // The try covers only scheduling. ConnectHubTask starts the hub (a connected hub
                // completes at once, so one connection serves every watch list switch), confirms
                // the subscription and registers the handler of the pushed ticks.
                runOnUiThread {
                    doAsync(ConnectHubTask(this@ViewWatchListActivity))
                }

            } catch (e: Exception) {
                // A scheduling failure is logged as an analytics event with the exception message,
                // and also written to the log.
                MyFirebaseAnalytics(this).logEvent(
                    "View Watchlist connect hub exception=> " + e.localizedMessage,
                    Bundle()
                )
                Log.e("ViewWatchListActivity", "connectHub: exception=> ${e.localizedMessage}")
            }
        }
    }

    /**
     * The close callback only logs the exception. Nothing here reconnects; onResume and list
     * switches call connectHub again.
     */
    private fun setHubClosedHandler() {

        hubConnection.onClosed { ex ->
            Log.v("ViewWatchListActivity", "Hub Closed $ex")
        }
    }

    /**
     * stop() is called unless the connection is DISCONNECTED, and it blocks a background thread,
     * not the UI thread.
     */
    fun disconnectHub() {
        runOnUiThread {
            doAsync {
                if (hubConnection.connectionState != HubConnectionState.DISCONNECTED) {
                    hubConnection.stop().blockingAwait()
                }
            }
        }
    }


    /**
     * Gives code outside this class access to confirmConnectionId.
     */
    internal fun confirmConnection() {
        confirmConnectionId()
    }


    /**
     * Posts the current connectionId, the selected list's id and its comma-joined symbols to the
     * subscription endpoint. Success is only logged, and a 401 error opens the token-expired
     * dialog.
     */
    private fun confirmConnectionId() {
        var itemIds = ""
        val watchListItems = selectedWatchList?.watchListItems
        if (watchListItems != null) {
            for (itemId in watchListItems
                .map { it.symbolName }) {
                // Example: symbols X, Y and Z join to "X,Y,Z". With no selection or no items the
                // string stays empty, and the request is still sent.
                val value = if (itemIds == "") {
                    itemId
                } else {

                    "$itemIds,$itemId"
                }
                itemIds = value
            }
        }

        val params = HashMap<String, Any?>()
        Log.e("ViewWatchListActivity", "connectionIdConfirmApi: connectionId=>$connectionId")

        params["connectionId"] = connectionId
        params["watchlist_id"] = selectedWatchList?.watchListId
        params["symbols"] = itemIds

        val liveDataApp =
            FastNetworkingCalls.makeRxCallPostMapRaw(
                "https://signalr-v2.marketapp.example/api/Stocks/SubscribeWatchlist",
                params
            )

        // The subscription is passed compositeDisposable, which onDestroy disposes.
        FastNetworkingCalls.subscribeToStringPostResult(
            liveDataApp,
            compositeDisposable,
            "${getCallerLocation()} ",
            object : FastNetworkingCalls.OnApiStrResult {
                override fun onSuccess(str: String?) {

                    Log.e("ViewWatchListActivity", "Response connectionIdConfirmApi $str")

                }

                override fun onError(anError: ANError) {

                    Log.e("ViewWatchListActivity", "Error connectionIdConfirmApi ${anError.errorBody}")
                    if (anError.errorCode == 401) {
                        dialogMsg.showTokenExpiredDialog()
                    }
                }
            }
        )

    }

    /**
     * Asks for confirmation before deleting a list. A default list is never deleted and only
     * produces a toast.
     */
    private fun confirmDeleteWatchList(watchListModel: WatchListModel) {
        if (!watchListModel.isDefault) {
            dialogMsg.showYesNoDialog(
                "Delete Watch List \"${watchListModel.watchListName}\"?",
                View.OnClickListener {
                    dialogMsg.dismissIfShowing()
                    deleteWatchList(watchListModel)
                },
                View.OnClickListener {
                    dialogMsg.dismissIfShowing()
                }
            )
        } else {
            Toast.makeText(
                this,
                "Default Watchlist can not be deleted!!",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Shows a loading dialog and requests deletion. On success it removes the list locally,
     * rewrites the offline cache and either reselects or closes the screen.
     */
    fun deleteWatchList(watchListModel: WatchListModel) {
        dialogMsg.showLoadingDialog()
        viewModel.getdeleteWatchListLiveData(
            this@ViewWatchListActivity,
            watchListModel.watchListId,
            userModel.token
        ).observe(this, Observer {
            // On result 1 the list is removed locally and the cache rewritten. Any other
            // response, or null, only shows the failure toast.
            if (it == null || !it.has("result") || it.getInt("result") != 1) {
                dialogMsg.dismissIfShowing()
                Toast.makeText(this@ViewWatchListActivity, "Failed to Delete Watch List!", Toast.LENGTH_SHORT).show()
                return@Observer
            }
            arrayWatchLists.remove(watchListModel)
            val hasElements = arrayWatchLists.isNotEmpty()
            if (hasElements) {
                // Because the selection is set before updateWatchListSpinner runs, its id lookup
                // is skipped and the first remaining list is shown.
                selectedWatchList = arrayWatchLists[0]
                WatchListModel.saveWatchLists(offlineResponse, arrayWatchLists)
                updateWatchListSpinner()
            } else {
                selectedWatchList = null
                WatchListModel.saveWatchLists(offlineResponse, arrayWatchLists)
                // Deleting the last list saves the now-empty cache and closes the screen.
                finish()
            }
            dialogMsg.dismissIfShowing()
            Toast.makeText(
                this@ViewWatchListActivity,
                "Watch List Deleted.",
                Toast.LENGTH_SHORT
            ).show()
        })
    }


    /**
     * Saves an edited list on the server. On success it swaps the old model for the edited one,
     * rewrites the cache and reselects by the current id.
     */
    fun editWatchList(editedWatchList: WatchListModel, watchListModelToRemove: WatchListModel) {
        dialogMsg.showLoadingDialog()
        viewModel.getEditWatchListLiveData(
            this@ViewWatchListActivity,
            editedWatchList,
            userModel.token
        ).observe(this, Observer {
            val message: String
            if (it != null && it.has("result") && it.getInt("result") == 1) {
                arrayWatchLists.remove(watchListModelToRemove)
                // The edited list is appended at the end. updateWatchListSpinner then moves the
                // reselected list to the front.
                arrayWatchLists.add(editedWatchList)
                for (i in arrayWatchLists.indices)
                    Log.v("EditedWatchL", i.toString() + " " + arrayWatchLists[i])

                WatchListModel.saveWatchLists(offlineResponse, arrayWatchLists)
                // Clearing the selection after storing its id makes updateWatchListSpinner look
                // the list up again. If exactly one list has that id it is reselected; otherwise
                // the first list is shown.
                pendingWatchListId = selectedWatchList!!.watchListId
                selectedWatchList = null
                updateWatchListSpinner()
                message = "Watch List Saved."
            } else {
                message = "Failed to Save Watch List!"
            }
            Toast.makeText(
                this@ViewWatchListActivity,
                message,
                Toast.LENGTH_SHORT
            )
                .show()
            dialogMsg.dismissIfShowing()
        })
    }

    /**
     * Opens the edit dialog for the selected list, passing newWatchList false, its name and the
     * parcelable model. It does nothing while no list is selected.
     */
    fun showEditWatchListDialog() {

        if (selectedWatchList != null) {

            val dialogFrag = EditWatchListDialogFrag()
            val info = Bundle()

            info.putBoolean("newWatchList", false)
            info.putString("watchListName", selectedWatchList?.watchListName)
            info.putParcelable("watchListModel", selectedWatchList)

            dialogFrag.arguments = info
            runOnUiThread {
                dialogFrag.show(supportFragmentManager, "Edit Watch List")
            }

        }
    }

    /**
     * Closes any open dialog, schedules the hub stop and disposes pending request subscriptions
     * before the base class tears the activity down.
     */
    override fun onDestroy() {
        dialogMsg.dismissIfShowing()
        disconnectHub()
        compositeDisposable.dispose()

        super.onDestroy()
    }

    /**
     * The hub is stopped whenever the screen leaves the foreground. onResume reconnects it.
     */
    override fun onPause() {
        super.onPause()
        disconnectHub()
    }


    /**
     * Reconnects only when a network is available and a list is selected. On the first resume no
     * list is selected yet, so the first connection comes from updateWatchListSpinner.
     */
    override fun onResume() {
        super.onResume()
        if (ConnectionDetector.isNetworkAvailable(this@ViewWatchListActivity)) {
            MyFirebaseAnalytics(this).logEvent(
                "Watchlist Detail",
                Bundle()
            )
            if (selectedWatchList != null) {
                connectHub()
            }
        }
    }

}
