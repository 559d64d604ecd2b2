/*
 * Shows how much each constituent of a chosen index contributed in points on a chosen start date,
 * split into a positive group and a negative group. Control runs from onCreate to setupContent,
 * then fetchStartDates and parseStartDates, which fill the date spinner and pick the first date.
 * loadData then requests the data, and parseContributors sorts it and re-renders the current group
 * through onClick into showResults. Each network reply is cached through OfflineResponse and
 * replayed when there is no network. The methods share selectedType, startDate, endDate, the two
 * sorted lists, the three sums and isPositive. A 120-second CountDownTimer, when started, reruns
 * setupContent each time it finishes.
 */
package `in`.valririx.activities

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.androidnetworking.error.ANError
import com.google.android.material.switchmaterial.SwitchMaterial
import com.pnikosis.materialishprogress.ProgressWheel
import `in`.valririx.R
import `in`.valririx.adapter.Nifty50StockAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.custom_views.MyButtonRegular
import `in`.valririx.custom_views.MyTextViewBold
import `in`.valririx.custom_views.MyTextViewRegular
import `in`.valririx.custom_views.ScrollDisabledRecyclerView
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.extension_funcs.getCallerLocation
import `in`.valririx.fcm_package.MyFirebaseAppIndexing
import `in`.valririx.fragments.isMarketOpen
import `in`.valririx.model.Nifty50StockModel
import `in`.valririx.repositories.FastNetworkingCalls
import `in`.valririx.urls.NewUrls
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.AdClass
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.Constants
import `in`.valririx.utils.GetSetSharedPrefs
import `in`.valririx.utils.InternetErrorOrNoData
import `in`.valririx.utils.MyUtils
import `in`.valririx.utils.OfflineResponse
import `in`.valririx.utils.SetUpToolbar
import io.reactivex.disposables.CompositeDisposable
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter
import org.json.JSONObject
import java.util.ArrayList
import java.util.Locale

/**
 * Acts as the click listener for its own group toggles, index tabs and submit button, so every tap
 * goes through onClick.
 */
class Nifty50FreeFloatActivity : AppCompatActivity(), View.OnClickListener {

    private var selectedType: Int = 0 // 0=Nifty50, 2=NiftyNext50, 3=BankNifty, 4=FinNifty, 5=MidCapNifty

    /**
     * Cache of views already looked up by id.
     */
    private val viewCache: MutableMap<Int, View?> = mutableMapOf()

    /**
     * Returns a cached view or looks it up once by id. A null result is not stored, so a missing
     * id is looked up again on every call. Callers cast the result, so the id must exist in the
     * content view set in onCreate, or the cast throws.
     */
    fun findViewCached(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }
    private var stockList: ArrayList<Nifty50StockModel> = ArrayList()
    private var stockListCopy: ArrayList<Nifty50StockModel> = ArrayList()
    /**
     * Rebuilt on each successful contributors parse: positiveStocks holds points at or above zero,
     * largest first, and negativeStocks holds points below zero, most negative first.
     */
    private var positiveStocks: ArrayList<Nifty50StockModel> = ArrayList()
    private var negativeStocks: ArrayList<Nifty50StockModel> = ArrayList()
    /**
     * positiveSum, negativeSum and netSum come straight from the reply's summary_data and are not
     * added up from the lists.
     */
    private var positiveSum: Double = 0.0
    private var negativeSum: Double = 0.0
    private var netSum: Double = 0.0
    /**
     * Selects which group is shown; parseContributors re-renders this group after each parse.
     */
    private var isPositive: Boolean = true

    private lateinit var userModel: UserModel

    val logTag = "Nifty50FreeFloat"
    /**
     * Retry from the error or no-data views reloads contributors with the current startDate.
     */
    private var retryClickListener: View.OnClickListener = View.OnClickListener { loadData(false) }
    private var isVisible: Boolean = true
    private lateinit var sharedPrefs: GetSetSharedPrefs
    /**
     * startDate and endDate stay empty until dates arrive. Each parsed contributors reply sets
     * both, and the spinner also sets startDate. Together they key the offline contributors cache.
     */
    private var startDate: String = ""
    private var endDate: String = ""
    /**
     * autoRefreshEnabled is set once in onCreate from shouldAutoRefresh. autoRefreshAllowed is
     * isMarketOpen() at creation and is not checked again, so the switch cannot start the timer if
     * the market was closed at launch.
     */
    private var autoRefreshEnabled = false
    private var autoRefreshAllowed: Boolean = false
    lateinit var dialogMsg: DialogMsg

    /**
     * Every request subscription is handed this container, which onDestroy disposes.
     */
    private val compositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }
    private lateinit var errorOrNoData: InternetErrorOrNoData
    private lateinit var adClass: AdClass
    private lateinit var offlineResponse: OfflineResponse
    /**
     * Created in initTimer; a 120-second countdown whose finish reloads the screen.
     */
    private lateinit var timerCounter: CountDownTimer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nifty_50_free_float)
        // userModel and sharedPrefs must be set before shouldAutoRefresh reads them below.
        userModel = UserDetails(this).loadUser()
        sharedPrefs = GetSetSharedPrefs(this)
        dialogMsg = DialogMsg(this)
        // A missing extras bundle throws here and is caught, leaving selectedType at 0; a bundle
        // without "type" also yields 0.
        try {
            selectedType = intent.extras!!.getInt("type")
        } catch (exception: Throwable) {
            Log.e("Nifty50FreeFloatAct", "onCreate: ${exception.localizedMessage}")
        }
        // The timer has to exist before it is started below or toggled by the switch listener.
        initTimer()
        autoRefreshEnabled = shouldAutoRefresh()
        autoRefreshAllowed = isMarketOpen()
        // The switch is checked before its listener is attached, so this programmatic check does
        // not call onAutoRefreshChanged.
        if (autoRefreshEnabled) {
            (findViewCached(R.id.switchAutoRefresh) as SwitchMaterial).isChecked = true
            timerCounter.start()
        }
        if (autoRefreshEnabled) {
            (findViewCached(R.id.switchAutoRefresh) as SwitchMaterial).isChecked = true
        }
        (findViewCached(R.id.switchAutoRefresh) as SwitchMaterial).setOnCheckedChangeListener { button, isChecked ->
            onAutoRefreshChanged(button, isChecked)
        }
        // Starts the chain that fetches the date list and then the contributors for the first
        // date.
        setupContent()
    }

    /**
     * Turning the switch on for a logged-in user starts the countdown only if the market was open
     * at creation; the switch stays on either way. A block reported by LiveAnalyticsActivity
     * forces the switch off, which calls this method again with isChecked false. Every other case
     * cancels the timer. When there is no user id, it first offers a login dialog and forces the
     * switch off.
     */
    fun onAutoRefreshChanged(button: CompoundButton, isChecked: Boolean) {
        if (isChecked && userModel.userId.trim().isNotEmpty()) {
            if (LiveAnalyticsActivity.isAutoRefreshBlocked(this)) {
                (findViewCached(R.id.switchAutoRefresh) as SwitchMaterial).isChecked = false
                return
            }
            if (::timerCounter.isInitialized) {
                if (autoRefreshAllowed) timerCounter.start()
                Log.e(logTag, "init: timer started")
            } else {
                timerCounter.cancel()
                Log.e(logTag, "init: timer not started")
            }
            return
        }
        if (userModel.userId.trim().isEmpty()) {
            dialogMsg.showYesNoDialog(
                "Please login to access auto refresh functionality.",
                View.OnClickListener { openLogin() },
                View.OnClickListener { dialogMsg.dismissIfShowing() },
                "Login"
            )
            (findViewCached(R.id.switchAutoRefresh) as SwitchMaterial).isChecked = false
        }
        timerCounter.cancel()
    }

    /**
     * Closes this screen and opens LoginActivity, passing this screen's code and the current index
     * type as extras.
     */
    fun openLogin() {
        dialogMsg.dismissIfShowing()
        val intent = Intent(this, LoginActivity::class.java)
        intent.putExtra("from_screen", LoginActivity.nifty50FreeFloatCode)
        intent.putExtra("currentType", selectedType)
        startActivity(intent)
        finish()
    }

    /**
     * Recolours the five index tabs so the selected one uses the primary colour, sets the toolbar
     * title, rebinds views and listeners, shows an ad, indexes the page and refetches the date
     * list. It runs from onCreate, on each index change in onClick and on each timer finish, so
     * every run fetches dates and then contributors again.
     */
    private fun setupContent() {
        (findViewCached(R.id.txtNiftyNext50) as MyTextViewBold).setTextColor(ContextCompat.getColor(this, if (selectedType == 2) R.color.colorPrimary else R.color.color_black))
        (findViewCached(R.id.txtBankNifty) as MyTextViewBold).setTextColor(ContextCompat.getColor(this, if (selectedType == 3) R.color.colorPrimary else R.color.color_black))
        (findViewCached(R.id.txtFinNifty) as MyTextViewBold).setTextColor(ContextCompat.getColor(this, if (selectedType == 4) R.color.colorPrimary else R.color.color_black))
        (findViewCached(R.id.txtNifty50) as MyTextViewBold).setTextColor(ContextCompat.getColor(this, if (selectedType == 0) R.color.colorPrimary else R.color.color_black))
        (findViewCached(R.id.txtMidCpNifty) as MyTextViewBold).setTextColor(ContextCompat.getColor(this, if (selectedType == 5) R.color.colorPrimary else R.color.color_black))

        // choose title resource based on selected type
        val titleRes = when (selectedType) {
            2 -> R.string.nifty_next_50
            3 -> R.string.banknifty_option
            4 -> R.string.finnifty_option
            5 -> R.string.midcp_nifty_option
            else -> R.string.nifty_50
        }
        // Type 0 and any value not listed above fall back to the nifty_50 title.
        SetUpToolbar.setUpToolbarWithTitle(this, getString(titleRes), true)

        initViews()
        isVisible = true
        setClickListeners()
        adClass = AdClass(this)
        adClass.showAd()
        fetchStartDates()
        // Only types 0, 3, 4 and 5 are passed to page indexing.
        val indexing = MyFirebaseAppIndexing(this)
        when (selectedType) {
            0 -> indexing.indexPageNow("Nifty 50", "nifty50-contributors")
            3 -> indexing.indexPageNow("Bank Nifty", "bankNifty-contributors")
            4 -> indexing.indexPageNow("Fin Nifty", "finNifty-contributors")
            5 -> indexing.indexPageNow("Mid Cp Nifty", "midCpNifty-contributors")
        }
    }

    /**
     * Loads contributors for startDate. Without network, it replays the cached reply for the
     * current startDate and endDate, treats a trimmed string of one character or less as no cache,
     * and changes nothing else. With network, it requests the data for the selected type, and the
     * reply goes to parseContributors.
     */
    fun loadData(isFirstTime: Boolean) {
        val dialogMsg = DialogMsg(this)
        offlineResponse = OfflineResponse(this)
        val userModel = UserDetails(this).loadUser()
        var isInternetPresent = ConnectionDetector.isNetworkAvailable(this)
        if (!isInternetPresent) {
            // Check if offline data exists
            val offlineData: String = offlineResponse.getNifty50(startDate, endDate).trim()
            if (offlineData.length > 1) {
                // Load and show offline data
                parseContributors(offlineData)
            } // No else part as no action required if offline data doesn't exist
        } else {
            // Network available
            (findViewCached(R.id.recyclerContributors) as ScrollDisabledRecyclerView).visibility = View.GONE
            (findViewCached(R.id.progressWheel) as ProgressWheel).visibility = View.VISIBLE
            errorOrNoData.hide()

            Log.v("StartDate", startDate)
            Log.v("EndDate", endDate)

            // Type 5 and any value outside 0, 2, 3 and 4 request midcpnifty.
            val url = when (selectedType) {
                0 -> {
                    NewUrls.getContributorsDataUrl("nifty",startDate)
                }
                2 -> {
                    NewUrls.getContributorsDataUrl("niftynext50",startDate)
                }
                3 -> {
                    NewUrls.getContributorsDataUrl("banknifty",startDate)
                }
                4 -> {
                    NewUrls.getContributorsDataUrl("finnifty",startDate)
                }
                else -> {
                    NewUrls.getContributorsDataUrl("midcpnifty",startDate)
                }
            }

            // The token from a fresh loadUser is sent with the request.
            val fastNiftyGet = FastNetworkingCalls.makeRxCallGet(url, null,null,false,userModel.token)
            FastNetworkingCalls.subscribeToJsonResult(
                fastNiftyGet,
                compositeDisposable,
                "Nifty50FreeFloatFastFetchNifty50",
                object : FastNetworkingCalls.OnApiResult {
                    // A 401 shows the token-expired dialog, error code 0 shows the server-error
                    // view, and any other code shows the internet-error view; the last two offer
                    // retry.
                    override fun onError(anError: ANError) {
                        hideProgressWheel()
                        val errCode = anError.errorCode
                        val details = anError.errorDetail
                        Log.d("Error_nifty_50", "$anError\n$errCode\n$details")
                        (findViewCached(R.id.recyclerContributors) as ScrollDisabledRecyclerView).visibility = View.GONE
                        if (anError.errorCode == 401) dialogMsg.showTokenExpiredDialog()
                        else if (anError.errorCode == 0) errorOrNoData.showServerErrorWithListener(retryClickListener)
                        else errorOrNoData.showInternetErrorWithListener(retryClickListener)
                    }

                    override fun onSuccess(jsonObject: JSONObject?) {
                        hideProgressWheel()
                        Log.d("Nifty50", "fastNifty50 $jsonObject")
                        // An empty body or the literal text null stops here with only the wheel
                        // hidden.
                        if (jsonObject == null || jsonObject.toString().equals("null", true)) return
                        // The raw reply is cached under the startDate and endDate held before
                        // parsing; parseContributors then replaces both from the reply's summary.
                        offlineResponse.setNifty50(startDate,endDate, jsonObject.toString())
                        parseContributors(jsonObject.toString())
                        Log.d(logTag, "response $jsonObject.toString()")
                        Log.d(logTag, "NewUrls NIFTY_NEXT_50_ https://api.market-data.example/mobileapi/Index/freeFloatNext50Data?")
                        Log.d(logTag, "NewUrls NIFTY_50_FREE_FLOAT https://api.market-data.example/mobileapi/Index/freeFloatData")
                    }
                }
            )
        }
    }

    /**
     * Fetches the selectable start dates for the selected type. Offline, it parses the cached
     * list, which is read with no type argument. Online, it shows a loading dialog, then caches
     * and parses the reply. Only a 401 reaches the user on error; other errors are logged and the
     * spinner stays as it was.
     */
    private fun fetchStartDates() {
        val userModel = UserDetails(this).loadUser()
        val dialogMsg = DialogMsg(this)
        offlineResponse = OfflineResponse(this)
        val isInternetPresent = ConnectionDetector.isNetworkAvailable(this)
        if (!isInternetPresent) {
            // Check if offline data exists
            val offlineData: String = offlineResponse.getNifty50StartDates().trim()
            if (offlineData.length > 1) {
                // Load and show offline data
                parseStartDates(offlineData)
            } // No else part as no action required if offline data doesn't exist
        } else {
            // Network available
            dialogMsg.showLoadingDialog() //Dialog is dismissed in the result callbacks
            // Type 0 and any value not listed request the nifty date list.
            val url = when (selectedType) {
                2 -> {
                    "https://api.market-data.example/mobileapi/Resource/contrubutors-date-list?symbol=niftynext50"
                }
                3 -> {
                    "https://api.market-data.example/mobileapi/Resource/contrubutors-date-list?symbol=banknifty"
                }
                4 -> {
                    "https://api.market-data.example/mobileapi/Resource/contrubutors-date-list?symbol=finnifty"
                }
                5 -> {
                    "https://api.market-data.example/mobileapi/Resource/contrubutors-date-list?symbol=midcpnifty"
                }
                else -> {
                    "https://api.market-data.example/mobileapi/Resource/contrubutors-date-list?symbol=nifty"
                }
            }

            val fastNiftyGet = FastNetworkingCalls.makeRxCallGet(url, null,null,false,userModel.token)
            FastNetworkingCalls.subscribeToJsonResult(
                fastNiftyGet,
                compositeDisposable,
                "${getCallerLocation(this)} Nifty50FreeFloatFastFetchStartDates",
                object : FastNetworkingCalls.OnApiResult {
                    override fun onError(anError: ANError) {
                        dialogMsg.dismissIfShowing()
                        val errCode = anError.errorCode
                        val details = anError.errorDetail
                        Log.d("Error_nifty_dates", "$anError\n$errCode\n$details")
                        if (anError.errorCode == 401) dialogMsg.showTokenExpiredDialog()
                    }

                    override fun onSuccess(jsonObject: JSONObject?) {
                        dialogMsg.dismissIfShowing()
                        if (jsonObject == null || jsonObject.toString().equals("null", true)) return
                        offlineResponse.setNifty50StartDates(jsonObject.toString())
                        parseStartDates(jsonObject.toString())
                        Log.d(logTag, "parseDataStartDates $jsonObject.toString()")
                    }
                }
            )
        }
    }

    /**
     * Binds the chosen group's list into a new adapter wrapped in ScaleInAnimationAdapter, then
     * writes the counts, the sums and the net line. It reads only the fields, so it shows whatever
     * the last parse left.
     */
    private fun showResults() {
        errorOrNoData.hide()
        (findViewCached(R.id.recyclerContributors) as ScrollDisabledRecyclerView).visibility = View.VISIBLE
        val stockAdapter = Nifty50StockAdapter(this, if (isPositive) positiveStocks else negativeStocks, isPositive)
        (findViewCached(R.id.recyclerContributors) as ScrollDisabledRecyclerView).adapter = ScaleInAnimationAdapter(stockAdapter)

        // An English locale keeps a dot as the decimal separator whatever the device locale is.
        val dot = Locale.ENGLISH
        (findViewCached(R.id.txtPositiveCount) as MyTextViewBold).text = "Positive(${positiveStocks.size})"
        Log.d("NIFTY50", "positive $positiveStocks")

        (findViewCached(R.id.txtNegativeCount) as MyTextViewBold).text = "Negative(${negativeStocks.size})"
        Log.d("NIFTY50", "Negative $negativeStocks")

        (findViewCached(R.id.txtPositivePoints) as MyTextViewBold).text = String.format(dot, "%.2f", positiveSum) + " pts"
        (findViewCached(R.id.txtNegativePoints) as MyTextViewBold).text = String.format(dot, "%.2f", negativeSum) + " pts"

        //Handling Net changes here
        val netChangesFormatted = String.format(dot, "%.2f", netSum)
        val netContributions = "Net Contribution\t\t$netChangesFormatted pts"
        val netChangesColored = "${String.format(dot, "%.2f", netSum)} pts"

        // The "<net> pts" part of the line is wrapped in a font tag: one colour when netSum is
        // below zero, another otherwise, so zero takes the non-negative colour. Example: netSum
        // -3.5 gives "Net Contribution\t\t-3.50 pts", with "-3.50 pts" wrapped in the negative
        // colour.
        val netContributionFormatted = netContributions.replace(netChangesColored, "${if (netSum < 0) "<font color='#F44336'>" else "<font color='#81C784'>"}$netChangesColored</font>")
        (findViewCached(R.id.txtNetContribution) as MyTextViewBold).text = HtmlCompat.fromHtml(netContributionFormatted, HtmlCompat.FROM_HTML_MODE_COMPACT)
    }

    /**
     * Every listener is this activity, so all taps are dispatched by view id in onClick.
     */
    private fun setClickListeners() {
        (findViewCached(R.id.linContributorUp) as LinearLayout).setOnClickListener(this)
        (findViewCached(R.id.linContributorDown) as LinearLayout).setOnClickListener(this)
        (findViewCached(R.id.btnSubmit) as MyButtonRegular).setOnClickListener(this)

        (findViewCached(R.id.txtNifty50) as MyTextViewBold).setOnClickListener(this)
        (findViewCached(R.id.txtNiftyNext50) as MyTextViewBold).setOnClickListener(this)
        (findViewCached(R.id.txtBankNifty) as MyTextViewBold).setOnClickListener(this)
        (findViewCached(R.id.txtFinNifty) as MyTextViewBold).setOnClickListener(this)
        (findViewCached(R.id.txtMidCpNifty) as MyTextViewBold).setOnClickListener(this)

    }

    /**
     * Clears the last-date label, gives the list a vertical layout manager, and creates the error
     * view and the offline store; this reruns on every setupContent.
     */
    private fun initViews() {
        (findViewCached(R.id.txtLastDate) as MyTextViewRegular).text = ""
        (findViewCached(R.id.recyclerContributors) as ScrollDisabledRecyclerView).layoutManager = LinearLayoutManager(this)

        errorOrNoData = InternetErrorOrNoData(this)

        offlineResponse = OfflineResponse(this)
    }

    /**
     * Reads result and resultData.start_date, converts each date for display and fills the
     * spinner. With result 1, it takes the first date as startDate and then loads contributors;
     * any other result leaves an empty spinner and loads nothing. A result-1 reply with an empty
     * array throws on the first-element read and is caught, so the spinner is not replaced.
     */
    private fun parseStartDates(response: String) {
        try {
            val datesShown = ArrayList<String>()
            val rootJson = JSONObject(response)
            if (rootJson.getInt("result") == 1) {
                val resultDataJson = rootJson.getJSONObject("resultData")
                val startDates = resultDataJson.getJSONArray("start_date")
                for (i in 0..(startDates.length() - 1)) {
                    val sdate = startDates.getString(i)
                    datesShown.add(MyUtils.formatDayMonthYear(sdate))
                }

                // The display form is parsed back, so startDate holds the first entry in the form
                // MyUtils.parseDisplayDate returns.
                startDate = MyUtils.parseDisplayDate(datesShown[0])
            }
            val dateAdapter = ArrayAdapter<String>(this, R.layout.simple_list_item_single, datesShown)
            (findViewCached(R.id.spinnerStartDate) as AppCompatSpinner).adapter = dateAdapter
            (findViewCached(R.id.spinnerStartDate) as AppCompatSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>) {

                }
                // Each selection updates startDate. Picking any date other than the first cancels
                // the countdown, so no timer finish reloads over the chosen date; returning to the
                // first date does not restart it. A newly picked date loads only when btnSubmit is
                // tapped.
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    startDate = MyUtils.parseDisplayDate(datesShown[position])
                    if(startDate != MyUtils.parseDisplayDate(datesShown[0])){
                        timerCounter.cancel()

                        Log.i("Working50","$startDate,${datesShown[0]}")
                    }
                }
            }
            // The adapter is set before this load, so parseContributors finds a non-null adapter
            // and does not fetch dates again.
            if (rootJson.getInt("result") == 1) loadData(true)
        } catch (e: Exception) {
            Log.d("Exception_Dates", "" + e)
        }
    }

// utility: partition and sort into (positives desc, negatives asc)
private fun partitionAndSort(list: List<Nifty50StockModel>): Pair<List<Nifty50StockModel>, List<Nifty50StockModel>> {
    // Points are parsed from strings, and zero goes to the positive side. Example: points 3.5,
    // -1.2, 0 and -4 give positives [3.5, 0] and negatives [-4, -1.2]. A non-numeric value throws
    // NumberFormatException to the caller.
    val positives = list.filter { (it.stockPoints).toDouble() >= 0 }.sortedWith(compareByDescending { it.stockPoints.toDouble() })
    val negatives = list.filter { (it.stockPoints).toDouble() < 0 }.sortedWith(compareBy { it.stockPoints.toDouble() })
    return positives to negatives
}
    /**
     * Highlights the selected group with its coloured background and white text and icon, and
     * resets the other group to a transparent background with black text and icon.
     */
    private fun updateToggleStyles() {
        // apply styles depending on isPositive
        if (isPositive) {
            (findViewCached(R.id.linContributorUp) as LinearLayout).setBackgroundResource(R.drawable.btn_green_rect)
            (findViewCached(R.id.txtPositiveCount) as MyTextViewBold).setTextColor(ContextCompat.getColor(this, android.R.color.white))
            (findViewCached(R.id.txtPositivePoints) as MyTextViewBold).setTextColor(ContextCompat.getColor(this, android.R.color.white))
            (findViewCached(R.id.imgContributorUp) as ImageView).setColorFilter(ContextCompat.getColor(this, android.R.color.white))

            (findViewCached(R.id.linContributorDown) as LinearLayout).setBackgroundResource(android.R.color.transparent)
            (findViewCached(R.id.txtNegativePoints) as MyTextViewBold).setTextColor(ContextCompat.getColor(this, android.R.color.black))
            (findViewCached(R.id.txtNegativeCount) as MyTextViewBold).setTextColor(ContextCompat.getColor(this, android.R.color.black))
            (findViewCached(R.id.imgContributorDown) as ImageView).setColorFilter(ContextCompat.getColor(this, android.R.color.black))
        } else {
            (findViewCached(R.id.linContributorDown) as LinearLayout).setBackgroundResource(R.drawable.btn_red_rect)
            (findViewCached(R.id.txtNegativeCount) as MyTextViewBold).setTextColor(ContextCompat.getColor(this, android.R.color.white))
            (findViewCached(R.id.imgContributorDown) as ImageView).setColorFilter(ContextCompat.getColor(this, android.R.color.white))

            (findViewCached(R.id.txtNegativePoints) as MyTextViewBold).setTextColor(ContextCompat.getColor(this, android.R.color.white))
            (findViewCached(R.id.linContributorUp) as LinearLayout).setBackgroundResource(android.R.color.transparent)
            (findViewCached(R.id.txtPositiveCount) as MyTextViewBold).setTextColor(ContextCompat.getColor(this, android.R.color.black))
            (findViewCached(R.id.txtPositivePoints) as MyTextViewBold).setTextColor(ContextCompat.getColor(this, android.R.color.black))
            (findViewCached(R.id.imgContributorUp) as ImageView).setColorFilter(ContextCompat.getColor(this, android.R.color.black))
        }
    }
    /**
     * Parses a contributors reply from the network or the cache. With result 1, it clears both
     * lists and reads the dates and three sums from summary_data. It then builds a model per
     * contributor with 0.0 as the third argument, partitions and sorts them, and re-renders the
     * current group. Other results hide the list and show no-data with retry. Any parse failure is
     * only logged, and by then the lists may already be cleared.
     */
    private fun parseContributors(contributorsData: String) {
        try {
            Log.d("DataReceived", contributorsData)
            val rootJson = JSONObject(contributorsData)
            if (rootJson.getInt("result") == 1) {
                positiveStocks.clear();negativeStocks.clear()
                val sumData = rootJson.getJSONObject("resultData").getJSONObject("summary_data")
                // The reply's dates replace any date picked in the spinner, so later offline
                // lookups and retries use them.
                endDate = sumData.getString("max_date"); startDate = sumData.getString("start_date")
                (findViewCached(R.id.txtLastDate) as MyTextViewRegular).text = MyUtils.formatDayMonthYear(endDate)
                positiveSum = sumData.getString("positive_sum").toDouble()
                negativeSum = sumData.getString("negative_sum").toDouble()
                netSum = sumData.getString("net").toDouble()
                val contributorsArray = rootJson.getJSONObject("resultData").getJSONArray("contributor_data")
                val stocks = mutableListOf<Nifty50StockModel>()
                for (i in 0..contributorsArray.length() - 1) {
                    val sData = contributorsArray.getJSONObject(i)
                    val displayName = sData.getString("symbol_name")
                    val stockPoints = sData.getString("points")
                    val stockPrice = sData.getString("last_trade_price").toDouble()
                    stocks.add(Nifty50StockModel(displayName, stockPoints, 0.0, stockPrice))
                }

                // centralized partition & sort
                val (pos, neg) = partitionAndSort(stocks)
                positiveStocks = ArrayList(pos); negativeStocks = ArrayList(neg)

                // refresh the list for the currently selected toggle
                onClick((if (isPositive) findViewCached(R.id.linContributorUp) else findViewCached(R.id.linContributorDown)) as LinearLayout)
            } else {
                (findViewCached(R.id.recyclerContributors) as ScrollDisabledRecyclerView).visibility = View.GONE
                errorOrNoData.showNoDataWithListener(retryClickListener)
            }
            // Requests the date list whenever the spinner still has no adapter.
            if ((findViewCached(R.id.spinnerStartDate) as AppCompatSpinner).adapter == null) fetchStartDates()
        } catch (e: Exception) {
            Log.d("Exception_json_detail", "" + e)
        }
    }
    private fun hideProgressWheel() {
        // Hidden whether or not the screen is started, so a reply after onStop does not leave it
        // spinning.
        (findViewCached(R.id.progressWheel) as ProgressWheel).visibility = View.GONE
    }

    /**
     * Handles the five index tabs, submit and the two group toggles. A tab branch returns early if
     * its type is already selected. Otherwise it sets the type, adjusts the timer and falls
     * through to the reload at the end. Submit and the toggles return before that reload.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.txtNifty50 -> {
                if (selectedType == 0) return
                selectedType = 0
                // autoRefreshEnabled is fixed in onCreate from shouldAutoRefresh, not read from
                // the switch. When it is false, the switch is forced off. When it is true, the 120
                // s countdown restarts from full while the switch is on.
                if(!autoRefreshEnabled){
                    (findViewCached(R.id.switchAutoRefresh) as SwitchMaterial).isChecked = false
                    timerCounter.cancel()
                }else{
                    timerCounter.cancel()
                    if ((findViewCached(R.id.switchAutoRefresh) as SwitchMaterial).isChecked) timerCounter.start()
                }
                if(!autoRefreshEnabled){
                    (findViewCached(R.id.switchAutoRefresh) as SwitchMaterial).isChecked = false
                }
            }
            R.id.txtNiftyNext50 -> {
                if (selectedType == 2) return
                selectedType = 2
                if(!autoRefreshEnabled){
                    (findViewCached(R.id.switchAutoRefresh) as SwitchMaterial).isChecked = false
                    timerCounter.cancel()
                }else{
                    timerCounter.cancel()
                    if ((findViewCached(R.id.switchAutoRefresh) as SwitchMaterial).isChecked) timerCounter.start()
                }
                if(!autoRefreshEnabled){
                    (findViewCached(R.id.switchAutoRefresh) as SwitchMaterial).isChecked = false
                }
            }
            R.id.txtBankNifty -> {
                if (selectedType == 3) return
                selectedType = 3
                if(!autoRefreshEnabled){
                    (findViewCached(R.id.switchAutoRefresh) as SwitchMaterial).isChecked = false
                    timerCounter.cancel()
                }else{
                    timerCounter.cancel()
                    if ((findViewCached(R.id.switchAutoRefresh) as SwitchMaterial).isChecked) timerCounter.start()
                }
                if(!autoRefreshEnabled){
                    (findViewCached(R.id.switchAutoRefresh) as SwitchMaterial).isChecked = false
                }
            }
            R.id.txtFinNifty -> {
                if (selectedType == 4) return
                selectedType = 4
                if(!autoRefreshEnabled){
                    (findViewCached(R.id.switchAutoRefresh) as SwitchMaterial).isChecked = false
                    timerCounter.cancel()
                }else{
                    timerCounter.cancel()
                    if ((findViewCached(R.id.switchAutoRefresh) as SwitchMaterial).isChecked) timerCounter.start()
                }
            }
            R.id.txtMidCpNifty -> {
                if (selectedType == 5) return
                selectedType = 5
                if(!autoRefreshEnabled){
                    (findViewCached(R.id.switchAutoRefresh) as SwitchMaterial).isChecked = false
                    timerCounter.cancel()
                }else{
                    timerCounter.cancel()
                    if ((findViewCached(R.id.switchAutoRefresh) as SwitchMaterial).isChecked) timerCounter.start()
                }
            }
            // A start date is required. loadData then requests data in the background, while
            // showResults immediately redraws from the lists already held.
            R.id.btnSubmit -> {
                val dialogMsg = DialogMsg(this)
                if (startDate.trim().isEmpty()) {
                    dialogMsg.showOkDialog("Please select the start date first")
                    return
                }
                loadData(false)
                showResults()
                return
            }
            // The txtNoData view must exist in the layout, or the !! throws.
            R.id.linContributorUp -> {
                // select positive group
                isPositive = true
                updateToggleStyles()
                if(positiveStocks.size>0) {
                    (findViewCached(R.id.recyclerContributors) as ScrollDisabledRecyclerView).visibility = View.VISIBLE
                    findViewCached(R.id.txtNoData)!!.visibility = View.GONE
                }else {
                    (findViewCached(R.id.recyclerContributors) as ScrollDisabledRecyclerView).visibility = View.GONE
                    findViewCached(R.id.txtNoData)!!.visibility = View.VISIBLE
                    Log.i("listIsEmpty", positiveStocks.size.toString())
                }
                showResults()
                return
            }
            R.id.linContributorDown -> {
                // select negative group
                isPositive = false
                updateToggleStyles()
                if(negativeStocks.size>0) {
                    findViewCached(R.id.txtNoData)!!.visibility = View.GONE
                }else {
                    (findViewCached(R.id.recyclerContributors) as ScrollDisabledRecyclerView).visibility = View.GONE
                    findViewCached(R.id.txtNoData)!!.visibility = View.VISIBLE
                }
                showResults()
                return
            }
            else -> return
        }
        // Reload start dates and data after type change
        fetchStartDates()
        // Only tab changes reach here. setupContent then recolours the tabs and retitles the
        // toolbar for the new type.
        setupContent()
    }

    /**
     * Returns false for a user whose FCM token is longer than five characters but who has no user
     * id. Otherwise it returns true when the signal preference is on, ads are off and
     * CONNECTED_TO_BROKER is 1, and in any other case true exactly when ads are off. Example: a
     * logged-in user with showAds false gets true whatever the preferences hold.
     */
    private fun shouldAutoRefresh(): Boolean {
        val signalEnabled = sharedPrefs.getBoolean(Constants.signalrActiveKey)
        if (userModel.userFcmToken.length > 5 && userModel.userId.isEmpty()) {
            return false
        }

        if (signalEnabled && !userModel.showAds && sharedPrefs.getInt("CONNECTED_TO_BROKER") == 1) {
            return true
        }

        return !userModel.showAds
    }

    /**
     * Builds the 120-second countdown with one-second ticks that only log. onFinish restarts the
     * countdown and reruns setupContent, so while running, the screen reloads its dates and
     * contributors every two minutes until cancelled. A construction error is only logged.
     */
    private fun initTimer() {
        try {
            timerCounter = object : CountDownTimer(120000, 1000) {
                override fun onFinish() {
                    timerCounter.start()
                    setupContent()

                }

                override fun onTick(millisUntilFinished: Long) {
                    val timer = (millisUntilFinished / 1000).toString()
                    Log.e(logTag, "onTick: $timer")
                }
            }
        } catch (e: Throwable) {
            Log.e(logTag, "on Timer exception=> ${e.localizedMessage}")
        }
    }

    /**
     * The toolbar home arrow goes through onBackPressed, so the task-root check applies to it too.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // adClass is first set by setupContent during onCreate, so it exists by the time onResume
        // runs.
        adClass.resumeAd()
        MyFirebaseAnalytics(this).trackScreen("Nifty 50", Nifty50FreeFloatActivity::class.java)
    }

    override fun onPause() {
        adClass.pauseAd()
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        isVisible = true
        MyUtils.hideNavigationBar(this)
    }

    /**
     * Cancels the countdown so onFinish cannot rerun setupContent on a destroyed screen, and
     * disposes pending requests so their callbacks stop.
     */
    override fun onDestroy() {
        if (::timerCounter.isInitialized) timerCounter.cancel()
        adClass.destroyAd()
        compositeDisposable.dispose()
        super.onDestroy()
    }

    override fun onStop() {
        isVisible = false
        super.onStop()
    }

    /**
     * When this is the only screen in its task, HomeActivity is started before finishing, so
     * backing out lands there.
     */
    override fun onBackPressed() {
        if (isTaskRoot) startActivity(Intent(this, HomeActivity::class.java))
        super.onBackPressed()
    }

}
