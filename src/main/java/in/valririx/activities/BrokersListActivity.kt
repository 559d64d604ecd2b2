/*
 * Shows a paged list of brokers from a web API, falling back to cached responses when offline, and
 * offers name search and a two-broker comparison. onCreate wires the list, scroll listener, search
 * box and ad, then calls loadBrokers; fetchBrokers or the offline cache feed applyBrokersResponse,
 * which fills brokers, advances page and reopens canLoadMore. Search data from searchBrokersRemote
 * or the cache passes through parseSearchResults into searchResults, which backs both the
 * autocomplete and the compare selectors. Both comparison paths (FabCompare with rows marked
 * through setBrokerCompared, or s1/s2 with FabCompareBrokers) end in openCompareScreen, and
 * isActive, set in onStart and cleared in onStop, gates view updates from asynchronous callbacks.
 */
package `in`.valririx.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.Toast
import android.text.Editable
import android.text.TextWatcher

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.androidnetworking.error.ANError

import `in`.valririx.R
import `in`.valririx.adapter.BrokersListAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.custom.CustomFont
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.extension_funcs.getCallerLocation
import `in`.valririx.fcm_package.MyFirebaseAppIndexing
import `in`.valririx.model.BrokerModel
import `in`.valririx.repositories.FastNetworkingCalls
import `in`.valririx.user_details.UserDetails
import `in`.valririx.utils.AdClass
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.Constants
import `in`.valririx.utils.FilterCounterMenu
import `in`.valririx.utils.GetSetSharedPrefs
import `in`.valririx.utils.InternetErrorOrNoData
import `in`.valririx.utils.MyUtils
import `in`.valririx.utils.OfflineResponse
import `in`.valririx.utils.SetUpToolbar

import io.reactivex.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.activity_brokers_list.*

import org.jetbrains.anko.startActivity
import org.json.JSONObject

/**
 * Registers itself as the click listener only for FabCompare; the public methods
 * setBrokerCompared, openBrokerDetail, openFilter and onBrokerInfoClick are not called within this
 * class.
 */
class BrokersListActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * This same list object is handed to BrokersListAdapter in onCreate, so it is changed in place
     * with clear and add rather than reassigned, and changes reach the screen only after a notify
     * call.
     */
    private var brokers : ArrayList<BrokerModel> = ArrayList()
    /**
     * Rebuilt by each successful parseSearchResults; used to map a chosen autocomplete title back
     * to its id and image.
     */
    private var searchResults : ArrayList<BrokerModel> = ArrayList()
    private lateinit var adClass : AdClass
    private lateinit var offlineResponse : OfflineResponse
    private var searchView : AutoCompleteTextView?=null
    /**
     * After parseSearchResults this refers to the very same list object as searchResults, so
     * positions chosen in s1 and s2 index into the search data.
     */
    private var compareBrokers : ArrayList<BrokerModel> = ArrayList()
    /**
     * Counts rows marked for comparison through setBrokerCompared; onClick needs it to be at least
     * 2 before opening the compare screen.
     */
    private var comparedCount : Int = 0
    private lateinit var layoutManager : LinearLayoutManager
    private var adapter : BrokersListAdapter? = null
    private lateinit var errorOrNoData : InternetErrorOrNoData
    /**
     * Holds the FilterJson extra when filtering; it is sent as the search_field query value and
     * handed back to the filter screen by openFilter.
     */
    private var searchField : String? = ""
    /**
     * Chooses the filter endpoint, the toolbar title and which empty-list message is shown.
     */
    private var filterBrokers : Boolean = false
    private var filterCount : Int = 0
    private var searchMenuItem : MenuItem? = null
    private var filterMenuItem  : MenuItem?= null
    private var filterCounterMenu : FilterCounterMenu?= null
    /**
     * One listener shared by every error view; it reloads whatever page is currently stored.
     */
    private var retryListener = View.OnClickListener {
        onRetryClick()
    }
    /**
     * Guards view updates in network callbacks that may arrive after onStop.
     */
    private var isActive : Boolean = false
    /**
     * Next page to request, starting at 1; applyBrokersResponse increments it only when the list
     * holds brokers.
     */
    private var page = 1
    /**
     * Taken from total_page in each successful response; paging stops once page exceeds it.
     */
    private var totalPages = 1
    /**
     * Gate that allows only one paging request at a time; reset after a response or a failure.
     */
    private var canLoadMore = true
    /**
     * The first/second broker fields stay empty until a selection is made in s1 or s2, and
     * onCompareButtonClick refuses while either id is empty.
     */
    private var firstBrokerId : String = ""
    private var firstBrokerTitle : String = ""
    private var firstBrokerRating : String = ""
    private var secondBrokerId : String = ""
    private var secondBrokerTitle : String = ""
    private var secondBrokerRating : String = ""
    /**
     * Passed to every network call in this class and disposed in onDestroy.
     */
    private val compositeDisposable by lazy{ CompositeDisposable() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_brokers_list)
        setUpRecyclerView()
        try{
            // With no extras the !! throws, the empty catch swallows it, and the screen falls back
            // to the unfiltered list with searchField left as an empty string.
            filterBrokers = intent.extras!!.getBoolean("Filter")
            if(filterBrokers){
                searchField = intent.extras!!.getString("FilterJson")
                filterCount = intent.extras!!.getInt("FilterCount")
            }
        }catch (e : Exception){}
        val headerTitle = if(filterBrokers) getString(R.string.filtered_brokers) else getString(R.string.title_brokers_list)
        SetUpToolbar.initToolbar(this, headerTitle, true, toolbar)
        val savedPrefs = GetSetSharedPrefs(this)
        // Bounds saved by a previous response; when the saved strings are empty the defaults 200
        // and 700 are used.
        val min = savedPrefs.getString("MinAnnualAmc")
        minAnnualAmc = if(min.isNotEmpty()) min else "200"
        val max = savedPrefs.getString("MaxAnnualAmc")
        maxAnnualAmc = if(max.isNotEmpty()) max else "700"
        // Set before loadBrokers so the offline path, which parses synchronously, is allowed to
        // update views.
        isActive = true
        errorOrNoData = InternetErrorOrNoData(this)
        offlineResponse = OfflineResponse(this)
        // The adapter must exist before loadBrokers, because applyBrokersResponse skips notifying
        // and paging when it is null.
        adapter = BrokersListAdapter(this, brokers)
        RecyclerBrokersList.adapter = adapter
        searchView = AutoSearchBroker
        FabCompare.setOnClickListener(this)
        // The scroll listener is attached before the first load, and setupSearchView immediately
        // runs performSearch to fill the autocomplete and compare selectors.
        setUpRecyclerViewScrollListener()
        loadBrokers()
        setupSearchView()
        adClass = AdClass(this)
        adClass.showAd()
        MyFirebaseAppIndexing(this).indexPage(getString(R.string.title_brokers_list), "broker-directory")
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.broker_compare_menu, menu)
        searchMenuItem = menu.findItem(R.id.SearchBroker)
        filterMenuItem = menu.findItem(R.id.FilterBrokers)
        // Relies on broker_compare_menu containing a FilterBrokers item; the !! throws otherwise.
        filterCounterMenu = FilterCounterMenu(this, filterMenuItem!!)
        filterCounterMenu!!.setupView()
        // The badge shows only for a filtered list with a positive count.
        if(filterBrokers){
            if(filterCount > 0){
                filterCounterMenu?.setCount(filterCount)
            }
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.SearchBroker -> {
                openSearch()
            }
            android.R.id.home -> {
                // When opened from a notification, the home button goes to HomeActivity and
                // finishAffinity closes this task's activities instead of returning to a previous
                // screen.
                if(Constants.FromNotification) {
                    Constants.FromNotification = false
                    startActivity<HomeActivity>()
                    finishAffinity()
                }else onBackPressed()
            }
        }
        // The super call still runs after the search and home items have been handled here.
        return super.onOptionsItemSelected(item)
    }

    private fun setupSearchView(){
        // Suggestions appear after a single typed character.
        searchView?.threshold = 1
        searchView?.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                onSearchItemSelected(parent, view, pos, id)
            }
        }
        searchView?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                s.toString().trim()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        // Tapping the close icon reruns the full search fetch rather than closing the box.
        closeSearchIcon.setOnClickListener{
            onSearchIconClick()
        }
        // The search data is loaded once during setup, whether or not the search box is ever
        // opened.
        performSearch()
    }

    private fun setUpRecyclerView(){
        layoutManager = LinearLayoutManager(this)
        RecyclerBrokersList.layoutManager = layoutManager
        // Both the collapsed and the expanded title get the same font so the title keeps it during
        // collapse.
        collapLayout.setCollapsedTitleTypeface(CustomFont.loadRubikMedium(assets))
        collapLayout.setExpandedTitleTypeface(CustomFont.loadRubikMedium(assets))
    }

    /**
     * Reloads the current page; after a failed first page page is still 1, so the whole list is
     * requested again.
     */
    fun onRetryClick(){
        loadBrokers()
    }

    private fun setUpRecyclerViewScrollListener(){
        RecyclerBrokersList.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls can trigger paging.
                if(dy > 0){
                    val visibleItemCount = layoutManager.childCount
                    val totalItemCount = layoutManager.itemCount
                    val pastVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    // Example: with 12 rows loaded, the first visible at position 8 and 4 visible,
                    // 4 + 8 = 12 >= 12, so the bottom is reached.
                    if((visibleItemCount+pastVisibleItem) >= totalItemCount){

                        // One request per scroll-to-bottom. canLoadMore stays false until
                        // applyBrokersResponse or a failed load re-enables it, so further
                        // onScrolled calls during the request add nothing.
                        if(page <= totalPages && canLoadMore) {
                            canLoadMore = false
                            // Jumps to the last loaded row before the paging progress is shown and
                            // the next page is requested.
                            recyclerView.scrollToPosition(brokers.size - 1)
                            ProgBrokersListPaging.visibility = View.VISIBLE
                            loadBrokers()
                        }
                    }
                }
            }
        })
    }

    /**
     * Clears any error view, then loads online, or loads the cached copy of the current page when
     * offline.
     */
    private fun loadBrokers(){
        errorOrNoData.hide()
        when{
            ConnectionDetector.isNetworkAvailable(this) -> fetchBrokers()
            else -> {
                val response = offlineResponse.getBrokerList(page)
                // With no cached copy, paging is reopened so a later scroll or the retry button
                // can try again.
                if(response.trim().isEmpty()){
                    canLoadMore = true
                    errorOrNoData.showInternetErrorWithListener(retryListener)
                }else {
                    try {
                        // Cached JSON goes through the same parsing as a network response, so page
                        // advances the same way.
                        applyBrokersResponse(JSONObject(response))
                    } catch (e: Exception) {
                        // Malformed cached text is treated like a missing connection.
                        errorOrNoData.showInternetErrorWithListener(retryListener)
                    }
                }
            }
        }
    }

    private fun fetchBrokers() {
        val dialog = DialogMsg(this)
        // The first page uses the full-screen progress; later pages use the small paging progress.
        if (page == 1) ProgBrokersList.visibility = View.VISIBLE else ProgBrokersListPaging.visibility = View.VISIBLE
        var responseUrl = "https://www.brokerapp.example/api/broker-directory.php?"
        // The filter endpoint takes the same parameters as the plain directory endpoint.
        if (filterBrokers) {
            responseUrl = "https://www.brokerapp.example/api/filter-broker-directory.php?"
        }
        Log.d("BrokersListActivity","Url $responseUrl")
        val parameters = HashMap<String, String?>()
        // Requests 12 brokers per page; search_field may be null because it comes from getString
        // on the intent.
        parameters["limit"] = "12"
        parameters["page_no"] = "$page"
        parameters["search_field"] = searchField
        FastNetworkingCalls.subscribeToJsonResult(
            FastNetworkingCalls.makeRxCallGet(responseUrl, parameters),
            compositeDisposable, "${getCallerLocation()} fastViewBrokersList",
            object : FastNetworkingCalls.OnApiResult {
                override fun onError(anError: ANError) {
                    Log.v("BrokersListActivity", "Error ${anError.errorDetail}")
                    // On 401 only the token-expired dialog is shown; the progress views and
                    // canLoadMore are left as they are.
                    if(anError.errorCode == 401){
                        dialog.showTokenExpiredDialog()
                    }else {
                        notifyFetchFinished()
                    }
                }

                override fun onSuccess(response: JSONObject?) {
                    Log.v("BrokersListActivity", "ResponseBrokers $response")
                    if (response != null) {
                        // The raw response is cached per page before parsing, so an offline visit
                        // can replay the same page.
                        offlineResponse.setBrokerList(page, response.toString())
                        applyBrokersResponse(response)
                    } else
                        notifyFetchFinished()
                }
            })
    }

    fun onSearchItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
        // The adapter holds the plain title strings built in parseSearchResults, so the item is
        // cast to String.
        val title = searchView?.adapter?.getItem(pos) as String
        closeSearch()
        var brokerId = ""
        var brokerImage = ""
        // Matches by trimmed name because the autocomplete filters its list, so pos does not index
        // searchResults; the first match wins, and with no match the id and image stay empty but
        // the detail screen still opens.
        for (searchItem in searchResults) {
            if (searchItem.brokerName.trim() == title.trim()) {
                brokerId = searchItem.brokerId
                brokerImage = searchItem.brokerImage
                break
            }
        }
        val intent = Intent(this, BrokerDetailActivity::class.java)
        intent.putExtra("BrokerId", brokerId)
        intent.putExtra("BrokerTitle", title.trim())
        intent.putExtra("BrokerImage", brokerImage)
        startActivity(intent)
    }

    /**
     * Reruns the same search loading as setup.
     */
    fun onSearchIconClick(){
        performSearch()
    }

    /**
     * Online it always fetches the whole search list with an empty search word; offline it uses
     * the copy cached by searchBrokersRemote.
     */
    private fun performSearch() {
        when {
            ConnectionDetector.isNetworkAvailable(this) -> {
                searchBrokersRemote("")
            }
            else -> {
                val response = offlineResponse.getAllSearchBrokers()
                if (response.trim().isEmpty()) {
                    Toast.makeText(applicationContext, getString(R.string.oops_no_brokers_found), Toast.LENGTH_LONG)
                        .show()
                } else {
                    // Skipped while stopped, since parsing also updates the search box and compare
                    // selectors.
                    if (isActive) parseSearchResults(response)
                }
            }
        }
    }

    /**
     * The progress replaces the close icon during the request, and every result branch swaps them
     * back.
     */
    private fun searchBrokersRemote(word : String) {
        ProgBrokerSearch.visibility = View.VISIBLE
        closeSearchIcon.visibility = View.GONE
        val searchParams = HashMap<String, String>()
        searchParams["search_title"] = word
        FastNetworkingCalls.subscribeToJsonResult(
            FastNetworkingCalls.makeRxCallGet("https://www.brokerapp.example/api/search_broker-directory.php?", searchParams),
            compositeDisposable, "searchBrokerFunction",
            object : FastNetworkingCalls.OnApiResult {
                override fun onError(anError: ANError) {
                    Log.v("BrokersListActivity", "SearchNetError ${anError.errorDetail}")
                    if (isActive) {
                        ProgBrokerSearch.visibility = View.GONE
                        closeSearchIcon.visibility = View.VISIBLE
                        Toast.makeText(applicationContext, getString(R.string.oops_no_brokers_found), Toast.LENGTH_LONG)
                            .show()
                    }
                }

                override fun onSuccess(response: JSONObject?) {
                    if (response != null) {
                        val resStr = response.toString()
                        Log.v("BrokersListActivity", "SearchNet $response")
                        // Cached before the isActive check, so the result is stored even when the
                        // screen has stopped.
                        offlineResponse.setAllSearchBrokers(resStr)
                        if (isActive) {
                            ProgBrokerSearch.visibility = View.GONE
                            closeSearchIcon.visibility = View.VISIBLE
                            parseSearchResults(resStr)
                        }
                    } else {
                        if (isActive) {
                            ProgBrokerSearch.visibility = View.GONE
                            closeSearchIcon.visibility = View.VISIBLE
                            Toast.makeText(applicationContext, getString(R.string.oops_no_brokers_found), Toast.LENGTH_LONG)
                                .show()
                        }
                    }
                }
            })
    }

    /**
     * Expects result 1 and a msg array of company objects; any JSON error ends parsing with only a
     * log, leaving searchResults with the entries read so far and the adapters unchanged.
     */
    private fun parseSearchResults(res : String) {
        try {
            Log.v("BrokersListActivity", "SearchRes $res")
            val resObj = JSONObject(res)
            if (resObj.getInt("result") == 1) {
                searchResults.clear()
                val msgArray = resObj.getJSONArray("msg")
                for (i in 0 until msgArray.length()) {
                    val msgObj = msgArray.getJSONObject(i)
                    val broker = BrokerModel()
                    broker.brokerId = msgObj.getString("company_id")
                    broker.brokerName = msgObj.getString("company_name")
                    broker.brokerImage = msgObj.getString("company_image")
                    // Preset to 0 so a missing or non-numeric company_rating leaves the rating at
                    // 0.
                    broker.rating = 0f
                    try {
                        broker.rating = msgObj.getString("company_rating").toFloat()
                    } catch (e: Exception) {
                        Log.v("BrokersListActivity", "RatingParse ${e.message}")
                    }
                    searchResults.add(broker)
                }
                if (isActive) {
                    // Titles follow searchResults order, one per broker, duplicates included.
                    val titles = Array(searchResults.size) { "" }
                    var c = 0
                    for (search in searchResults) {
                        titles[c] = search.brokerName
                        c++
                    }
                    searchView?.threshold = 1
                    val searchAdapter =
                        ArrayAdapter<String>(this, R.layout.select_dialog_item_material, titles)
                    searchView?.setAdapter(searchAdapter)
                    // From here compareBrokers and searchResults share one list, so the next
                    // parse's clear also empties compareBrokers.
                    compareBrokers = searchResults
                    setupCompareSpinners()
                }
            } else {
                Toast.makeText(applicationContext, "No brokers found", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            Log.v("BrokersListActivity", "ExceptionParseSearch ${e.message}")
        }
    }

    /**
     * Builds one title adapter for s1 and s2; when there are at least two entries s2 starts on the
     * second one, so the two selections begin on different brokers.
     */
    private fun setupCompareSpinners(){
        val brokerTitles = Array(compareBrokers.size){""}
        var c = 0
        compareBrokers.forEach{
            brokerTitles[c] = it.brokerName
            c++
        }
        val brokersAdapter = ArrayAdapter<String>(this,
            R.layout.spinner_item_white_text, brokerTitles)
        s1.adapter = brokersAdapter
        s2.adapter = brokersAdapter
        if(s2.adapter.count > 1){
            s2.setSelection(1)
        }
        s1.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onNothingSelected(parent: AdapterView<*>) {

            }

            override fun onItemSelected(parent: AdapterView<*>, view: View?, pos: Int, id: Long) {
                onFirstBrokerSelected(pos)
            }
        }
        s2.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onNothingSelected(parent: AdapterView<*>) {

            }

            override fun onItemSelected(parent: AdapterView<*>, view: View?, pos: Int, id: Long) {
                onSecondBrokerSelected(pos)
            }
        }
        FabCompareBrokers.setOnClickListener {
            onCompareButtonClick()
        }
    }

    /**
     * pos indexes compareBrokers; the rating is stored with Float.toString, so 4.5f becomes "4.5"
     * and 0f becomes "0.0".
     */
    private fun onFirstBrokerSelected(pos : Int){
        val selectedBroker = compareBrokers[pos]
        firstBrokerId = selectedBroker.brokerId
        firstBrokerRating = selectedBroker.rating.toString()
        firstBrokerTitle = selectedBroker.brokerName
    }

    private fun onSecondBrokerSelected(pos : Int){
        val selectedBroker = compareBrokers[pos]
        secondBrokerId = selectedBroker.brokerId
        secondBrokerRating = selectedBroker.rating.toString()
        secondBrokerTitle = selectedBroker.brokerName
    }

    fun onCompareButtonClick() {
        // Catches an empty search list before the selection checks.
        if (compareBrokers.size < 1) {
            Toast.makeText(applicationContext, "Oops! No brokers found for comparison", Toast.LENGTH_LONG).show()
            return
        }
        if (firstBrokerId == "" || secondBrokerId == "") {
            Toast.makeText(applicationContext, "Please select two brokers to compare", Toast.LENGTH_LONG)
                .show()
            return
        }
        // Rejects comparing a broker with itself.
        if(firstBrokerId == secondBrokerId && firstBrokerId != ""){
            Toast.makeText(applicationContext, "Please select two different brokers to compare",
                Toast.LENGTH_LONG).show()
            return
        }
        // The three strings are comma-joined in the same order, for example ids "12,34" with
        // titles and ratings aligned to them.
        val brokerIds = "$firstBrokerId,$secondBrokerId"
        val brokerTitles = "$firstBrokerTitle,$secondBrokerTitle"
        val brokerRatings = "$firstBrokerRating,$secondBrokerRating"
        openCompareScreen(brokerIds, brokerTitles, brokerRatings)
    }

    private fun openSearch(){
        searchView?.visibility = View.VISIBLE
        // Scales only horizontally from 0 to full width, pivoting on the right edge and vertical
        // middle, so the box grows leftward over 500 ms.
        val logoAppear = ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 1f,
            Animation.RELATIVE_TO_SELF, 0.5f)
        logoAppear.duration = 500
        searchView?.startAnimation(logoAppear)
        searchView?.requestFocus()
        // The search and filter items are hidden while the box is open; closeSearch shows them
        // again.
        searchMenuItem?.isVisible = false
        filterMenuItem?.isVisible = false
        showKeyboard()
    }

    private fun closeSearch(){
        // Clears the typed text so the next openSearch starts empty.
        searchView?.setText("")
        searchView?.visibility = View.GONE
        searchMenuItem?.isVisible = true
        filterMenuItem?.isVisible = true
        hideKeyboard()
    }

    private fun showKeyboard(){
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Asks for the soft keyboard on the focused search box using the SHOW_IMPLICIT flag.
        imm.showSoftInput(searchView, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun hideKeyboard(){
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Also called from onStop; the window token is null when searchView is null.
        imm.hideSoftInputFromWindow( searchView?.windowToken, 0)
    }

    /**
     * Called with a row's new checked state; once comparedCount is already 2 or more, checking
     * another row is refused and notifyItemChanged rebinds that row from its stored state.
     * Example: count 1 and true gives 2; count 2 and true shows the toast.
     */
    fun setBrokerCompared(pos : Int, isCompared : Boolean){
        if(comparedCount > 1 && isCompared){
            Toast.makeText(
                applicationContext,
                "Can't select more than 2 brokers for comparison",
                Toast.LENGTH_LONG).show()
            adapter?.notifyItemChanged(pos)
            return
        }
        val broker = brokers[pos]
        broker.isCompared = isCompared
        brokers[pos] = broker
        // Unchecking decreases the count by 1 and checking increases it by 1.
        comparedCount = if(isCompared)
            comparedCount.plus(1)
        else
            comparedCount.minus(1)
    }

    /**
     * Page 1 clears the list so a reload replaces it, and later pages append; a result other than
     * 1 adds nothing.
     */
    private fun applyBrokersResponse(resObj : JSONObject){
        try {
            if (resObj.getInt("result") == 1){
                if(page == 1) {
                    brokers.clear()
                }
                totalPages = resObj.getInt("total_page")
                val msgArray = resObj.getJSONArray("msg")
                for (i in 0 until msgArray.length()){
                    val msgObj = msgArray.getJSONObject(i)
                    val broker = BrokerModel()
                    broker.brokerId = msgObj.getString("company_id")
                    broker.brokerName = msgObj.getString("company_name")
                    broker.brokerImage = msgObj.getString("company_image")
                    // Recommended only when company_recommended is exactly the string "1".
                    broker.isRecommended = msgObj.getString("company_recommended") == "1"
                    try {
                        broker.rating = msgObj.getString("company_rating").toFloat()
                    }catch (e : Exception){
                        broker.rating = 0f
                    }
                    brokers.add(broker)
                }
                // The price bounds go into the companion fields and preferences, where the next
                // onCreate reads them.
                maxAnnualAmc = resObj.getString("max_price")
                minAnnualAmc = resObj.getString("min_price")
                val savedPrefs = GetSetSharedPrefs(this)
                savedPrefs.putString("MaxAnnualAmc", maxAnnualAmc)
                savedPrefs.putString("MinAnnualAmc", minAnnualAmc)
            }
        }catch (e : Exception){
            Log.v("BrokersListActivity", "ExceptionParse $e")
        }
        // Advances whenever the list holds brokers. Example: with total_page 2, after page 2 page
        // becomes 3, canLoadMore stays false and scrolling stops requesting.
        if(brokers.size > 0 && adapter != null) {
            adapter!!.notifyDataSetChanged()
            page++
            if (page <= totalPages) {
                canLoadMore = true
            }
        }
        // When stopped, progress views are left alone; otherwise an empty list shows the
        // filter-specific or the general no-data view.
        if(isActive){
            ProgBrokersList.visibility = View.GONE
            ProgBrokersListPaging.visibility = View.GONE
            if(brokers.size > 0 && adapter != null) {
                return
            }
            if (filterBrokers) errorOrNoData.showEmptyListWithListener(retryListener)
            else errorOrNoData.showNoDataWithListener(retryListener)
        }
    }

    /**
     * Failure path: paging reopens so the next scroll retries, but an error view is shown only
     * when the first page failed.
     */
    private fun notifyFetchFinished(){
        canLoadMore = true
        if(isActive){
            ProgBrokersList.visibility = View.GONE
            ProgBrokersListPaging.visibility = View.GONE
            if(page == 1){
                errorOrNoData.showServerErrorWithListener(retryListener)
            }
        }
    }

    /**
     * Compare using the rows marked in the list, needing at least two.
     */
    override fun onClick(view: View) {
        when(view.id){
            R.id.FabCompare -> {
                if(comparedCount < 2){
                    Toast.makeText(applicationContext, "Please select 2 brokers to compare", Toast.LENGTH_LONG).show()
                    return
                }
                var brokerIds = ""
                var brokerTitles =  ""
                var brokerRatings = ""
                var c = 0
                // Takes the first two marked brokers in list order; each value is prefixed with a
                // comma that substring(1) then strips, so ",12,34" becomes "12,34".
                for(broker in brokers){
                    if(!broker.isCompared) continue
                    brokerIds += ",${broker.brokerId}"
                    brokerTitles += ",${broker.brokerName}"
                    brokerRatings += ",${broker.rating}"
                    c += 1
                    if(c == 2) break
                }
                brokerIds = brokerIds.substring(1).trim()
                brokerTitles = brokerTitles.substring(1).trim()
                brokerRatings = brokerRatings.substring(1).trim()
                openCompareScreen(brokerIds, brokerTitles, brokerRatings)
            }
        }
    }

    /**
     * Both comparison paths meet here with aligned comma-joined ids, titles and ratings; a failure
     * to start the screen is only logged.
     */
    private fun openCompareScreen(compIds : String, compTitles : String, compRatings : String){
        try{
            val intent = Intent(this, CompareTwoBrokersActivity::class.java)
            intent.putExtra("BrokerIds", compIds)
            intent.putExtra("BrokerTitles", compTitles)
            intent.putExtra("BrokerRatings", compRatings)
            startActivity(intent)
        }catch (e : Exception){ Log.d("BrokersListActivity", "Exc_Compare ${e.message}")}
    }

    /**
     * A negative position (such as RecyclerView.NO_POSITION, which is -1) is ignored; the image is
     * shared with the detail screen under the transition name "img".
     */
    fun openBrokerDetail(pos : Int, img: ImageView){
        if(pos < 0) return
        val broker = brokers[pos]
        val intent = Intent(this, BrokerDetailActivity::class.java)
        intent.putExtra("BrokerId", broker.brokerId)
        intent.putExtra("BrokerTitle", broker.brokerName)
        intent.putExtra("BrokerImage", broker.brokerImage)
        intent.putExtra("BrokerRecommended", broker.isRecommended)
        intent.putExtra("BrokerRating", broker.rating)
        val options = ActivityOptionsCompat
            .makeSceneTransitionAnimation(this, img, "img")
        startActivity(intent, options.toBundle())
    }

    /**
     * Passes the current filter JSON so the filter screen can start from it.
     */
    fun openFilter(){
        val intent = Intent(this, CompareBrokerFilterActivity::class.java)
        intent.putExtra("FilterJson", searchField)
        startActivity(intent)
    }

    fun onBrokerInfoClick(pos : Int){
        try {
            // A user with an empty id is sent to login with brokersListCode; out-of-range
            // positions are caught and logged.
            if(UserDetails(this).loadUser().userId.trim().isEmpty()){
                val intent = Intent(this, LoginActivity::class.java)
                intent.putExtra("from_screen", LoginActivity.brokersListCode)
                startActivity(intent)
                return
            }
            val broker = brokers[pos]
            val intent = Intent(this, ApplyCallbackActivity::class.java)
            intent.putExtra("BrokerTitle", broker.brokerName)
            startActivity(intent)
        }catch (e: Exception){
            Log.d("BrokersListActivity","IndexExc $e")
        }
    }

    /**
     * Reopens view updates from callbacks that arrive after a restart.
     */
    override fun onStart() {
        super.onStart()
        isActive = true
        MyUtils.onActivityStart(this)
    }

    /**
     * Resumes the ad and records a screen view on every resume.
     */
    override fun onResume() {
        super.onResume()
        adClass.resumeAd()
        MyFirebaseAnalytics(
            this@BrokersListActivity
        ).trackScreen(
            "Brokers List(Compare Brokers)",
            BrokersListActivity::class.java
        )
    }

    /**
     * The ad is paused before the activity's own pause.
     */
    override fun onPause() {
        adClass.pauseAd()
        super.onPause()
    }

    /**
     * Cleared first so callbacks arriving later skip view updates; the keyboard is hidden as the
     * screen goes away.
     */
    override fun onStop() {
        isActive = false
        hideKeyboard()
        super.onStop()
    }

    /**
     * Releases the ad and disposes the network subscriptions added through compositeDisposable.
     */
    override fun onDestroy() {
        adClass.destroyAd()
        compositeDisposable.dispose()
        super.onDestroy()
    }

    /**
     * Back closes an open search box first, then handles the notification case, and otherwise
     * leaves normally.
     */
    override fun onBackPressed() {
        if(searchView?.visibility == View.VISIBLE){
            closeSearch()
        }else if (Constants.FromNotification) {
            Constants.FromNotification = false
            startActivity<HomeActivity>()
            finishAffinity()
        }
        else super.onBackPressed()
    }

    /**
     * Price bounds are readable from other classes but set only here: in onCreate from preferences
     * and by each successful list response.
     */
    companion object{
        var minAnnualAmc : String = ""
            private set
        var maxAnnualAmc : String = ""
            private set
    }
}
