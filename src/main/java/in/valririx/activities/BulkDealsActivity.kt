/*
 * Shows the bulk deals for a trading date chosen from a spinner, with text search over the list
 * and an Excel download of that date's data. onCreateOptionsMenu starts the flow by calling
 * fastFetchDates, which fills the spinner from the network or from the offline cache. Choosing a
 * date sets selectedDate and calls fetchBulkDeals, which caches the raw JSON and hands it to
 * loadDeals to fill deals and bind the adapter. Search copies matches from deals into
 * filteredDeals. A download fixes fileName, asks for storage permissions, sets file and enqueues a
 * DownloadManager request; downloadReceiver then opens that file. isActive follows onStart and
 * onStop and gates view updates.
 */
package `in`.valririx.activities

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.androidnetworking.error.ANError

import `in`.valririx.R
import `in`.valririx.adapter.BulkDealsAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.extension_funcs.tagName
import `in`.valririx.fcm_package.MyFirebaseAppIndexing
import `in`.valririx.model.BulkDealsModel
import `in`.valririx.repositories.FastNetworkingCalls
import `in`.valririx.user_details.UserDetails
import `in`.valririx.utils.AdClass
import `in`.valririx.utils.CheckPermission
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.InternetErrorOrNoData
import `in`.valririx.utils.MyUtils
import `in`.valririx.utils.OfflineResponse
import `in`.valririx.utils.SetUpToolbar

import io.reactivex.disposables.CompositeDisposable

import java.io.File
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter

import kotlinx.android.synthetic.main.activity_views.*

import org.json.JSONObject

class BulkDealsActivity : AppCompatActivity() {

    /**
     * Reassigned at the start of both fetch methods, so the callbacks of a fetch use the instance
     * created by that fetch.
     */
    private lateinit var offlineResponse: OfflineResponse
    /**
     * Created in setupRecyclerView from onCreate; every fetch and error path relies on it, so no
     * fetch may run before onCreate.
     */
    private lateinit var errorOrNoData: InternetErrorOrNoData
    /**
     * Null until the first list is bound; loadDeals, showAllDeals and filterDeals each replace it
     * with a new BulkDealsAdapter.
     */
    private var adapter: BulkDealsAdapter? = null
    /**
     * Assigned only in setupFileAndDownload and read by downloadReceiver and openExcelFile. It
     * must point at the same path DownloadManager writes to.
     */
    private lateinit var file: File

    /**
     * Set true in onCreate and onStart and false in onStop. loadDeals and hideProgress skip view
     * work while it is false, so a response that arrives after onStop is cached but not shown.
     */
    private var isActive = false
    /**
     * These stay null until onCreateOptionsMenu runs; the ?. calls elsewhere do nothing before
     * then.
     */
    private var searchItem: MenuItem? = null
    private var downloadItem: MenuItem? = null
    private var shareItem: MenuItem? = null
    private lateinit var adClass: AdClass
    //to set data
    private var deals: ArrayList<BulkDealsModel> = ArrayList()
    /**
     * Reused buffer that filterDeals clears before each pass, so it holds only the matches for the
     * latest query.
     */
    private var filteredDeals: ArrayList<BulkDealsModel> = ArrayList()

    //for downloading
    private var tradeDate: String = ""
    private val fileExtension: String = ".xlsx"
    /**
     * Set only in checkPermissions, in the form BulkDealsData_<tradeDate>-<millis>.xlsx. The file
     * on disk carries an extra "File_" prefix.
     */
    var fileName: String = ""
        private set
    private var timestamp: String = ""
    /**
     * Holds the value MyUtils.parseDisplayDate returns for the chosen spinner entry. It is sent as
     * the "date" parameter and split on "T" to get tradeDate. It stays empty until a spinner item
     * is selected.
     */
    private var selectedDate: String = ""

    //TAGs
    private val logTag = "BulkDealsActivity"


    /**
     * Builds a GET url from tradeDate and the user's token and enqueues it. The file lands in
     * public Downloads as File_<fileName>, the path setupFileAndDownload stored in file.
     */
    private fun startDownload(){
        val user = UserDetails(this).loadUser()
        // The receiver hears every ACTION_DOWNLOAD_COMPLETE broadcast, not just this request's. It
        // is registered only here, after file has been assigned, so its read of the lateinit file
        // cannot fail. Registered once: each extra registration would deliver the broadcast again.
        if (!receiverRegistered) {
            registerReceiver(downloadReceiver,
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
            receiverRegistered = true
        }

        val manager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

        val url = "https://api.marketdata.example/mobileapi/Stocks/downloadBulkDealsData?date=${tradeDate}&token=${user.token}"

        val request = DownloadManager.Request(Uri.parse(url))
        // Only the part before "&token=" is logged, so the token does not appear in the log.
        Log.e(logTag, "downloadFile: url => ${url.substringBefore("&token=")}" )

        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                or DownloadManager.Request.NETWORK_MOBILE)
            .setTitle("BulkDealsData_$tradeDate")
            .setDescription("Downloading BulkDealsData_$tradeDate")
        request.allowScanningByMediaScanner()
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setMimeType("application/vnd.ms-excel")
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "File_$fileName")

        // The id that enqueue returns is not kept.
        manager.enqueue(request)
        Toast.makeText(this@BulkDealsActivity,"Downloading started", Toast.LENGTH_SHORT).show()

    }

    /**
     * Retries with whatever selectedDate currently holds.
     */
    private var retryListener = View.OnClickListener { fetchBulkDeals() }


    /**
     * Offline, the cached dates are loaded if present, and the method returns without touching the
     * network. Online, a loading dialog covers the GET. A 401 error shows the token-expired
     * dialog; other errors are only logged after the dialog closes.
     */
    private fun fastFetchDates(){
        val user = UserDetails(this).loadUser()
        val dialog = DialogMsg(this)
        offlineResponse = OfflineResponse(this)

        if (!ConnectionDetector.isNetworkAvailable(this)){
            val dates = offlineResponse.getBulkDealsDates()
            // Any cached string with more than one non-blank character is passed on; loadDates
            // catches text that does not parse.
            if (dates.trim().length > 1){
                loadDates(dates)
            }
            return
        }
        dialog.showLoadingDialog()
        val rxCall = FastNetworkingCalls
            .makeRxCallGet("https://api.marketdata.example/api/NiftyAppAPI/m_bulkdealsdates/",
                null, token = user.token)
        FastNetworkingCalls.subscribeToJsonResult(
            rxCall,compositeDisposable,
            "${this.tagName()} BulkDealsFastFetchDates",
            object : FastNetworkingCalls.OnApiResult{
                override fun onError(anError: ANError) {
                    dialog.dismissIfShowing()
                    val errorCode = anError.errorCode
                    val errorBody = anError.errorDetail
                    Log.d("Error_dates","$anError\n$errorCode\n$errorBody")
                    if (anError.errorCode == 401)
                        dialog.showTokenExpiredDialog()
                }

                override fun onSuccess(response: JSONObject?) {
                    dialog.dismissIfShowing()
                    // A missing response leaves both the cache and the spinner as they were.
                    if (response == null || response.toString().equals("null",true)) return
                    offlineResponse.setBulkDealsDates(response.toString())
                    loadDates(response.toString())
                }

            })
    }

    /**
     * Offline, this shows the cached deals response, which is the last one fetched whatever its
     * date, or an empty-list view with retry. Online, it hides the list and error view, shows
     * progress and POSTs selectedDate.
     */
    fun fetchBulkDeals(){
        offlineResponse = OfflineResponse(this)
        val user = UserDetails(this).loadUser()
        val isOnline = ConnectionDetector.isNetworkAvailable(this)
        if (!isOnline) {
            val response = offlineResponse.getBulkDeals()
            // A cached response counts as usable only when its trimmed length is more than 10
            // characters.
            if (response.trim().length > 10) {
                loadDeals(response)
            }else{
                this.recyclerView.visibility = View.GONE
                errorOrNoData.showEmptyListWithListener(retryListener)
            }
            return
        }
        // The old list is hidden before the request, so earlier deals are not shown while the new
        // ones load.
        this.recyclerView.visibility = View.GONE
        errorOrNoData.hide()
        progress.visibility = View.VISIBLE

        val params = HashMap<String, String>()
        params["date"] = this.selectedDate

        val rxCall = FastNetworkingCalls
            .makeRxCallPostMapRaw("https://api.marketdata.example/api/NiftyPostAPI/m_bulkdealsdata/",
                params, token = user.token)
        FastNetworkingCalls.subscribeToJsonResult(
            rxCall,this.compositeDisposable,
            "fastViewBulkDeals",object : FastNetworkingCalls.OnApiResult{
                override fun onError(anError: ANError) {
                    val errorCode = anError.errorCode
                    val errorBody = anError.errorDetail
                    Log.d("Err_bulk_deals","$anError\n$errorCode\n$errorBody")
                    // The progress indicator is hidden through showError.
                    this@BulkDealsActivity.showError()
                }

                override fun onSuccess(response: JSONObject?) {
                    hideProgress()
                    if (response == null){
                        this@BulkDealsActivity.showError()
                        return
                    }
                    // The raw response is cached before parsing; loadDeals then chooses between
                    // the list and the no-data view.
                    offlineResponse.setBulkDeals(response.toString())
                    loadDeals(response.toString())
                }

            })
    }

    /**
     * Connectivity is checked again at failure time to choose between the server-error view and
     * the internet-error view, both with retry.
     */
    private fun showError() {
        hideProgress()
        this.recyclerView.visibility = View.GONE
        val isOnline = ConnectionDetector.isNetworkAvailable(this)
        if (isOnline){
            errorOrNoData.showServerErrorWithListener(retryListener)
        }else{
            errorOrNoData.showInternetErrorWithListener(retryListener)
        }
    }

    /**
     * Created lazily on the first subscription and disposed in onDestroy, so pending calls are
     * cancelled with the activity.
     */
    private val compositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    private fun hideSearch(){
        // Clearing the text fires afterTextChanged with an empty query, and onSearchQuery then
        // shows the full list.
        edtSearch.setText("")
        edtSearch.visibility = View.GONE
        searchItem?.isVisible = true
        hideKeyboard()
    }

    private  fun hideKeyboard(){
        val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
        imm.hideSoftInputFromWindow(this.edtSearch.windowToken, 0)
    }

    private fun onSearchQuery(query : String){
        val q = query.trim()
        // A blank query restores the unfiltered list instead of filtering on an empty string.
        if (q.isNotEmpty()) this.filterDeals(q)
        else this.showAllDeals()
    }


    /**
     * Only a result of 1 clears and refills deals; with any other value the list keeps its earlier
     * rows before the display step.
     */
    private fun loadDeals(response: String) {
        try {
            val json = JSONObject(response)
            val result = json.getInt("result")
            if (result == 1){
                this.deals.clear()
                val dataList = json.getJSONArray("resultData")
                for (i in 0 until dataList.length()) {
                    val obj = dataList.getJSONObject(i)
                    val model = BulkDealsModel()
                    // getString throws when a key is missing. The catch below then ends parsing,
                    // leaving deals with the rows added so far and skipping the display step.
                    model.setDateFormated(obj.getString("created_at"))
                    model.symbol = obj.getString("symbol_name")
                    model.securityName = obj.getString("security_name")
                    model.clientName = obj.getString("client_name")
                    model.buySell = obj.getString("type")
                    model.qty = MyUtils.formatPrice(obj.getString("trade_quantity"))
                    model.price = MyUtils.formatPrice(obj.getString("trade_price"))
                    this.deals.add(model)
                }
            }
            if (isActive) {
                if (deals.size > 0) {
                    with(recyclerView) {
                        visibility = View.VISIBLE
                        this@BulkDealsActivity.adapter =
                            BulkDealsAdapter(this@BulkDealsActivity, this@BulkDealsActivity.deals)
                        // Only this path wraps the adapter in ScaleInAnimationAdapter; search and
                        // showAllDeals bind the plain adapter.
                        val animAdapter = ScaleInAnimationAdapter(this@BulkDealsActivity.adapter!!)
                        this.adapter = animAdapter
                    }
                    // The search action is offered only after a non-empty list has been shown.
                    searchItem?.isVisible = true
                } else {
                    this.recyclerView.visibility = View.GONE
                    errorOrNoData.showNoDataWithListener(retryListener)
                }
            }
        }catch (e: Exception){
            Log.d("Exception_json_detail","$e")
        }
    }

    /**
     * Each date is reformatted for display, and onItemSelected converts it back with
     * MyUtils.parseDisplayDate. A Spinner reports its first selection once laid out, so the first
     * date's deals load without the user tapping.
     */
    private fun loadDates(response: String) {
        try {
            val arrayDates: ArrayList<String> = ArrayList()
            val json = JSONObject(response)
            val result = json.getInt("result")
            if (result == 1){
                val dataArray = json.getJSONArray("resultData")
                for (i in 0 until dataArray.length()) {
                    val incomingDate = dataArray.getString(i)
                    arrayDates.add(MyUtils.formatDayMonthYear(incomingDate))
                }
            }
            val dataAdapter = ArrayAdapter(this, R.layout.spinner_item, arrayDates)
            this.spinnerDates.adapter = dataAdapter
            this.spinnerDates.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener{
                override fun onNothingSelected(adapterView: AdapterView<*>) {

                }

                override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, id: Long) {
                    // position indexes the same arrayDates list that backs the adapter.
                    this@BulkDealsActivity.selectedDate = MyUtils.parseDisplayDate(arrayDates[position])
                    this@BulkDealsActivity.fetchBulkDeals()
                }

            }
        }catch (e: Exception){
            Log.d("Exception_Dates","$e")
        }
    }

    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        errorOrNoData = InternetErrorOrNoData(this)
    }


    /**
     * Binds a new adapter over the full deals list and hides the no-results layout.
     */
    private fun showAllDeals() {
        this.recyclerView.visibility = View.VISIBLE
        this.layNoSearchResults.visibility = View.GONE
        adapter = BulkDealsAdapter(this, this.deals)
        this.recyclerView.adapter = adapter
    }

    /**
     * Each deal is tested case-insensitively on security name, then symbol, then client name, and
     * continue keeps a deal from being added twice. For example, the query "ab" matches a symbol
     * "XABC" because both sides are compared in lower case.
     */
    private fun filterDeals(query: String){
        this.filteredDeals.clear()
        val q = query.lowercase()
        for(model in this.deals){
            val name = model.securityName.lowercase()
            if (name.contains(q)){
                filteredDeals.add(model)
                continue
            }
            val symbol = model.symbol.lowercase()
            if (symbol.contains(q)){
                filteredDeals.add(model)
                continue
            }

            val clientName = model.clientName.lowercase()
            if (clientName.contains(q)){
                filteredDeals.add(model)
                continue
            }


        }

        if (this.filteredDeals.size > 0){
            this.layNoSearchResults.visibility = View.GONE
            this.recyclerView.visibility = View.VISIBLE
            this.adapter = BulkDealsAdapter(this, this.filteredDeals)
            recyclerView.adapter = adapter
        }else{
            this.recyclerView.visibility = View.GONE
            this.layNoSearchResults.visibility = View.VISIBLE
            // Shows the query as it was passed in, already trimmed by the callers.
            this.txtNoResults.text = "No search results found for \"$query\""
        }

    }



    private fun showSearch(){
        edtSearch.visibility = View.VISIBLE
        // Grows the field horizontally from zero to full width, pivoting on its right edge and
        // keeping its height.
        val animate = ScaleAnimation(
            0f,                 // fromX
            1f,                 // toX
            1f,                 // fromY
            1f,                 // toY
            Animation.RELATIVE_TO_SELF, 1f,         // pivotX
            Animation.RELATIVE_TO_SELF, 0.5f       // pivotY
        )
        animate.duration = 500
        edtSearch.startAnimation(animate)
        edtSearch.requestFocus()

        // The search menu item is hidden while the field is open; hideSearch shows it again.
        searchItem?.isVisible = false
        showKeyboard()
    }
    private fun showKeyboard(){
        val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
        imm.showSoftInput(this.edtSearch,InputMethodManager.SHOW_IMPLICIT)
    }

    private fun setupSearch() {
        edtSearch.addTextChangedListener(object : TextWatcher{
            // Every edit filters the list again.
            override fun afterTextChanged(editable: Editable) {
                val query = editable.toString()
                onSearchQuery(query.trim())
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

        })

        edtSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Returning true consumes the IME search action after filtering and closing the
                // keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    val query = this@BulkDealsActivity.edtSearch.text.toString()
                        onSearchQuery(query.trim())
                    hideKeyboard()
                    return true
                }
                return false
            }

        })

    }

    private fun onDownloadClicked() {
        checkPermissions()
    }

    private fun checkPermissions() {
        // Takes the part of selectedDate before "T". The whole string is used if there is no "T",
        // and it is empty if no date was chosen.
        this.tradeDate = this.selectedDate.split("T")[0]
        this.timestamp = Date().time.toString()
        this.fileName = "BulkDealsData_$tradeDate-$timestamp$fileExtension"
        Log.e(logTag, "checkPermissions: $fileName" )
        // The write-permission request runs only inside the read-permission callback, and the
        // download only after both are handled.
        CheckPermission.handlePermission(this, READ_EXTERNAL_STORAGE) {
            CheckPermission.handlePermission(this, WRITE_EXTERNAL_STORAGE) {
                setupFileAndDownload()
            }
        }
    }

    private fun setupFileAndDownload(){
        file = File(Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS), "File_$fileName")

        // The download starts only when LiveAnalyticsActivity.isDownloadBlocked returns false for
        // this context.
        if (!LiveAnalyticsActivity.isDownloadBlocked(this)){
           startDownload()
        }
    }


    private fun hideProgress() {
        if (isActive) this.progress.visibility = View.GONE
    }

    fun openExcelFile(){
        // The FileProvider authority is the package name plus ".provider". runCatching logs any
        // failure while building the uri instead of throwing.
        runCatching {
            val uri = FileProvider.getUriForFile(this,
                "${applicationContext.packageName}.provider",file)

            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(uri,"application/vnd.ms-excel")
            // Grants the viewer app read access to the content uri.
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            try {
                startActivity(intent)
            } catch (e : ActivityNotFoundException) {
                Toast.makeText(this,"No Application available to viewExcel", Toast.LENGTH_SHORT).show()
            }
        }.onFailure {
            Log.e(logTag, "openExcelApp: failure => ${it.localizedMessage}" )
        }
    }

    private var receiverRegistered = false
    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            Log.e(logTag, "onReceive: ${file.absolutePath}")

            // Success is judged only by whether the file exists at the expected path.
            if (file.exists()){
                Toast.makeText(this@BulkDealsActivity,"File Downloaded Successfully", Toast.LENGTH_SHORT).show()
                openExcelFile()
            }else{
                Toast.makeText(this@BulkDealsActivity,"File Download Failed", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_views)
        SetUpToolbar.setUpToolbarWithTitle(this, getString(R.string.title_bulk_deals),true)
        // Sets up errorOrNoData before any fetch can use it; loading begins later, from
        // onCreateOptionsMenu.
        setupRecyclerView()
        setupSearch()
        isActive = true
        adClass = AdClass(this).also { it.showAd() }
        val firebaseAppIndexing =
            MyFirebaseAppIndexing(this)
        firebaseAppIndexing.indexPageNow(
            getString(R.string.title_bulk_deals),
            "bulk-deals-data")
    }


    /**
     * Download is shown, and search stays hidden until loadDeals has a non-empty list. Inflating
     * the menu is what triggers fastFetchDates.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main,menu)
        searchItem = menu.findItem(R.id.action_search)
        downloadItem = menu.findItem(R.id.action_download)
        shareItem = menu.findItem(R.id.action_share)

        downloadItem?.isVisible = true
        searchItem?.isVisible = false
        shareItem?.isVisible = false
        fastFetchDates()
        return true
    }

    override fun onDestroy() {
        // unregisterReceiver throws for a receiver that was never registered, so the flag guards
        // it.
        if (receiverRegistered) unregisterReceiver(downloadReceiver)
        adClass.destroyAd()
        // Cancels outstanding network subscriptions so their callbacks do not reach the destroyed
        // views.
        compositeDisposable.dispose()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.action_search -> showSearch()
            R.id.action_download -> onDownloadClicked()
            android.R.id.home -> onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        adClass.pauseAd()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        adClass.resumeAd()
        val firebaseAnalytics = MyFirebaseAnalytics(this)
        firebaseAnalytics.trackScreen("Bulk Deals", BulkDealsActivity::class.java)
    }

    override fun onBackPressed() {
        // While search is open, Back closes it and restores the full list instead of leaving the
        // screen.
        if (this.edtSearch.visibility == View.VISIBLE){
            this.hideSearch()
            showAllDeals()
            MyUtils.hideNavigationBar(this)
            return
        }
        super.onBackPressed()
    }

    override fun onStart() {
        super.onStart()
        isActive = true
    }

    override fun onStop() {
        isActive = false
        super.onStop()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus){
            // Hides the navigation bar again each time the window regains focus.
            MyUtils.hideNavigationBar(this)
        }
    }
}
