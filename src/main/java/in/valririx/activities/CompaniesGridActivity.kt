/*
 * Shows a two-column grid of stock symbols with each one's percentage change since the previous
 * close. It loads from the network when online, or from a cached copy of the last successful
 * response when offline. Loading starts in onCreateOptionsMenu because parseCompanyList needs the
 * search menu item created there; online results go through fetchCompanies into parseCompanyList,
 * which rebuilds the shared companies list and installs a fresh adapter. The search field filters
 * that list by name and swaps in a new adapter for each query. isActive is cleared in onStop, and
 * async results check it before they touch views.
 */
package `in`.valririx.activities

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.androidnetworking.error.ANError
import com.jakewharton.rxbinding2.widget.RxTextView
import `in`.valririx.R
import `in`.valririx.adapter.CompanyGridAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.custom_views.MyEditTextRegular
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.fcm_package.MyFirebaseAppIndexing
import `in`.valririx.model.CompanyModel
import `in`.valririx.repositories.FastNetworkingCalls
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.AdClass
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.GridSpacingItemDecoration
import `in`.valririx.utils.InternetErrorOrNoData
import `in`.valririx.utils.MyUtils
import `in`.valririx.utils.OfflineResponse
import `in`.valririx.utils.SetUpToolbar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter
import kotlinx.android.synthetic.main.activity_companies_grid.*
import org.json.JSONObject
import java.util.Locale
import java.util.concurrent.TimeUnit

class CompaniesGridActivity : AppCompatActivity() {

    /**
     * Adapter currently shown in the grid; openCompanyDetail resolves positions through it, so it
     * must be replaced whenever the displayed list changes or taps would map to the wrong company.
     */
    private var adapter: CompanyGridAdapter? = null
    /**
     * Assigned in onCreateOptionsMenu; parseCompanyList, showSearchBar and hideSearch all use it,
     * so they must run after the menu is built, which the first load guarantees by starting there.
     */
    private lateinit var itemSearch: MenuItem
    private lateinit var userModel: UserModel
    private lateinit var offlineResponse: OfflineResponse
    /**
     * True from onCreate/onStart until onStop; network and parse results skip all view updates
     * while it is false.
     */
    private var isActive = false
    private lateinit var errorOrNoData: InternetErrorOrNoData
    private lateinit var adClass: AdClass

    /**
     * Full list from the last successful parse; cleared and refilled on every parse.
     */
    private var companies = ArrayList<CompanyModel>()
    /**
     * Reused buffer for search matches, cleared at the start of every filter pass.
     */
    private var filteredCompanies = ArrayList<CompanyModel>()
    /**
     * Holds the search subscription and the network call, and is disposed in onDestroy so neither
     * delivers results afterwards.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    private val retryClickListener = View.OnClickListener { loadCompanies() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_companies_grid)
        setupRecyclerView()

        val pageTitle = getString(R.string.title_stock_analysis)
        SetUpToolbar.initToolbar(this, pageTitle, true, toolbar)

        isActive = true

        offlineResponse = OfflineResponse(this)
        errorOrNoData = InternetErrorOrNoData(this)
        // The stored user's token is sent with the company list request in fetchCompanies.
        userModel = UserDetails(this).loadUser()

        setupSearch()

        adClass = AdClass(this)
        adClass.showAd()

        MyFirebaseAppIndexing(this)
            .indexPageNow(
                getString(R.string.title_stock_analysis),
                "stocks-analysis"
            )
    }

    /**
     * Method used to run search function for searching companies
     */
    private fun setupSearch() {
        val editText = toolbar.findViewById<MyEditTextRegular>(R.id.etSearch)

        // Add rxBinding
        val disposable = RxTextView.textChangeEvents(editText) // To Listen EditText Query Changes
            .skip(1) // Skip Initial Value (means empty query)
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .doOnError { } // errors are ignored
            .subscribe { textChangeEvent ->
                val query = textChangeEvent.text().toString().trim()

                // An empty query restores the full list instead of filtering.
                applySearchFilter(query)

            }

        // Tracked so onDestroy disposes the subscription together with any pending network call.
        disposables.add(disposable)
        // END

        etSearch.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The keyboard search action filters immediately, without waiting for the
                // debounce; returning true marks the action consumed, while other actions return
                // false so default handling continues.
                val query = etSearch.text.toString().trim()
                applySearchFilter(query)
                hideKeyboard()

                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    /**
     * Method used to setup RecyclerView
     */
    private fun setupRecyclerView() {
        // Span count 2 matches the spacing decoration's column count; the final true also applies
        // spacing at the outer edges.
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                2,
                resources.getDimensionPixelSize(R.dimen._10sdp),
                true
            )
        )
    }

    /**
     * Method used to fetch companies
     */
    private fun fetchCompanies() {
        // The spinner is hidden again in both callbacks, but only while the screen is active.
        progressWheel.visibility = View.VISIBLE

        val urlStr = "https://api.example/api/AppAPI/m_stocks_list/"

        val progressItem = FastNetworkingCalls.makeRxCallGet(urlStr, null, token = userModel.token)
        val msg = DialogMsg(this)
        FastNetworkingCalls.subscribeToJsonResult(progressItem, disposables, "fastViewCompaniesGrid", object :
            FastNetworkingCalls.OnApiResult {
            override fun onError(error: ANError) {
                if (isActive) {
                    progressWheel.visibility = View.GONE
                    // An expired or rejected token (HTTP 401) gets its own dialog instead of the
                    // retry view.
                    if (error.errorCode == 401) {
                        msg.showTokenExpiredDialog()
                    } else {
                        // Retry goes through loadCompanies, so connectivity is checked again and
                        // the cache is used if the device is now offline.
                        errorOrNoData.showServerErrorWithListener {
                            loadCompanies()
                        }
                    }
                }
            }

            override fun onSuccess(response: JSONObject?) {
                if (isActive) {
                    progressWheel.visibility = View.GONE

                    if (response != null) {
                        val jsonString = response.toString()
                        // Only responses with result 1 are cached, so the offline copy is always
                        // the last successful list; other results are still parsed so the retry
                        // view appears.
                        if (response.optInt("result") == 1) offlineResponse.setCompanyList(jsonString)

                        parseCompanyList(jsonString)
                    } else {
                        errorOrNoData.showServerErrorWithListener {
                            loadCompanies()
                        }
                    }
                }
            }
        })
    }

    /**
     * Method used to filter companies
     *
     * @param query Search Query Text
     */
    private fun applySearchFilter(query: String) {
        if (query.trim().isNotEmpty()) {
            filterCompanies(query.trim())
        } else {
            showAllCompanies()
        }
    }

    /**
     * Method used to show all companies
     */
    private fun showAllCompanies() {
        recyclerView.visibility = View.VISIBLE
        linNoResults.visibility = View.GONE
        // Unlike the initial load, the full list is shown here without the scale-in animation
        // wrapper.
        adapter = CompanyGridAdapter(this, companies)
        recyclerView.adapter = adapter
    }

    /**
     * Method used to find FilterCompanies
     *
     * @param query Search Query Text
     */
    private fun filterCompanies(query: String) {
        // Case-insensitive substring match on name: "inf" matches "INFY". The original order of
        // companies is kept.
        filteredCompanies.clear()
        for (i in 0 until companies.size) {
            val companyModel = companies[i]
            if (companyModel.name.toLowerCase().contains(query.toLowerCase())) {
                filteredCompanies.add(companyModel)
            }
        }

        if (filteredCompanies.size > 0) {
            linNoResults.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE

            adapter = CompanyGridAdapter(this, filteredCompanies)
            recyclerView.adapter = adapter
        } else {
            // No matches hides the grid and shows the query in the message, e.g. No search results
            // found for "xyz".
            recyclerView.visibility = View.GONE
            linNoResults.visibility = View.VISIBLE

            txtNoResults.text = "No search results found for \"" + query + "\""
        }
    }

    /**
     * Method used to hide keyboard
     */
    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(etSearch.windowToken, 0)
    }

    /**
     * Method used to show keyboard
     */
    private fun showKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Method used to load companies list
     */
    fun loadCompanies() {
        // Clears any earlier error or empty view before trying again.
        errorOrNoData.hide()

        val isInternetAvailable = ConnectionDetector.isNetworkAvailable(this)
        if (!isInternetAvailable) {
            // Offline (Handle Offline Part)

            val offlineResponse = this.offlineResponse.getCompanyList()
            // With no cached list there is nothing to show offline, so the empty state with a
            // retry button appears.
            if (offlineResponse.trim().isEmpty()) {
                errorOrNoData.showEmptyListWithListener(retryClickListener)
            } else {
                try {
                    parseCompanyList(offlineResponse)
                } catch (e: Exception) {
                    errorOrNoData.showEmptyListWithListener(retryClickListener)
                }
            }
        } else {
            // Online (Handle Online Part)

            fetchCompanies()
        }

    }

    /**
     * Method used to parse CompanyList
     * and Update CompanyList
     *
     * @param res Companies json string
     */
    private fun parseCompanyList(res: String) {
        try {
            val obj = JSONObject(res)

            // A missing "result" or "data" key throws and lands in the outer catch, which shows
            // the parsing toast and a retry view.
            val result = obj.getInt("result")
            if (result == 1) {
                val dataArray = obj.getJSONArray("data")
                companies.clear()
                for (i in 0 until dataArray.length()) {
                    val dataObj = dataArray.getJSONObject(i)

                    val model = CompanyModel()
                    // Name and id both come from symbol_name; the name drives search matching and
                    // the detail page.
                    model.name = dataObj.getString("symbol_name")
                    model.id = dataObj.getString("symbol_name")
                    try {

                        // Percentage change and its color
                        // start
                        val currentCloseValue = dataObj.getString("today_close").toDouble()
                        model.curCloseValue = currentCloseValue

                        val prevCloseValue = dataObj.getString("prev_close").toDouble()
                        model.prevCloseValue = prevCloseValue

                        // Example: today 110, previous 100 gives 10.0, formatted "10.00", shown
                        // "+10.00%" in green; today 95 gives "-5.00%" in red.
                        val changePer =
                            ((currentCloseValue - prevCloseValue) / prevCloseValue) * 100

                        val changePerStr = String.format(Locale.ENGLISH, "%.2f", changePer)
                        val changePerWithSymbol =
                            (if (changePerStr.contains("-")) changePerStr else "+$changePerStr") + "%"
                        model.changePercent = changePerWithSymbol

                        val colorRes =
                            if (changePerWithSymbol.startsWith("-")) R.color.my_red else R.color.my_green
                        model.colorRes = colorRes
                        // end
                    } catch (e: Exception) {
                        model.colorRes = MyUtils.getRandomColorRes()
                    }

                    companies.add(model)

                }

                // The list is rebuilt even when inactive, but the adapter is only attached while
                // the screen is visible.
                if (isActive) {
                    val adapter = CompanyGridAdapter(this, companies)
                    // The plain adapter is kept in the field because the animation wrapper does
                    // not offer getCompanyModel, which openCompanyDetail needs.
                    this.adapter = adapter
                    val scaleAdapter = ScaleInAnimationAdapter(adapter)
                    recyclerView.adapter = scaleAdapter

                    // Search becomes available only after a list has loaded.
                    itemSearch.isVisible = true
                }

            } else {
                // No data: offer a retry
                if (isActive) errorOrNoData.showRetryWithListener { loadCompanies() }
            }
        } catch (e: Exception) {
            // Catches malformed JSON and missing keys from both network and cached input.
            Log.d("JsonException", "" + e)
            Toast.makeText(applicationContext, "Parsing error", Toast.LENGTH_LONG).show()
            if (isActive) errorOrNoData.showRetryWithListener { loadCompanies() }
        }
    }

    /**
     * Method used to open CompanyDetails Page
     *
     * @param position RecyclerView Item's Adapter Position
     */
    fun openCompanyDetail(position: Int) {
        // With no adapter yet, itemAt is null and an empty name is passed to the detail page.
        val itemAt = adapter?.getCompanyModel(position)

        MyUtils.goToStockDetailPage(this, itemAt?.name ?: "", false, false)
    }

    override fun onBackPressed() {
        // While the search field is open, back closes it and restores the full list instead of
        // leaving the screen.
        if (etSearch.visibility == View.VISIBLE) {
            hideSearch()
            showAllCompanies()
        } else {
            super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar home button follows the same path as back, so it also closes search
            // first.
            android.R.id.home -> onBackPressed()
            R.id.itemSearch -> showSearchBar()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)

        // The search item stays hidden until parseCompanyList succeeds; loading starts here so
        // itemSearch is already assigned when the parse uses it.
        itemSearch = menu.findItem(R.id.itemSearch)
        itemSearch.isVisible = false

        loadCompanies()

        return true
    }

    /**
     * Method used to show Search Editor
     */
    private fun showSearchBar() {
        etSearch.visibility = View.VISIBLE

        // Scales width from 0 to 1 with the pivot at the right edge and height unchanged, so the
        // field grows leftward over 500 ms.
        val scaleAnimation =
            ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.5f)
        scaleAnimation.duration = 500
        etSearch.startAnimation(scaleAnimation)

        // The field takes focus before the keyboard is requested, because showSoftInput targets
        // the focused view.
        etSearch.requestFocus()

        itemSearch.isVisible = false

        showKeyboard()
    }

    /**
     * Method used to hide Search Editor
     */
    private fun hideSearch() {
        // Clearing the text also fires a change event, which after the debounce reapplies the
        // empty query and shows all companies.
        etSearch.setText("")
        etSearch.visibility = View.GONE
        itemSearch.isVisible = true

        hideKeyboard()
    }

    override fun onPause() {
        // The ad is paused before the activity itself pauses.
        adClass.pauseAd()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        adClass.resumeAd()
        val fbAnalytics = MyFirebaseAnalytics(this)
        // The screen view is reported on every resume, not only on first creation.
        fbAnalytics.trackScreen("Companies List (Stock Analysis)", CompaniesGridActivity::class.java)
    }

    override fun onDestroy() {
        // Disposing here stops the search stream and cancels delivery of any in-flight request
        // result.
        disposables.dispose()
        adClass.destroyAd()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Restores view updates when the screen returns after onStop.
        isActive = true

        // The navigation bar is hidden again on each start.
        MyUtils.hideNavigationBar(this)
    }

    override fun onStop() {
        // Cleared before super.onStop so late callbacks stop updating views at once.
        isActive = false
        super.onStop()
    }
}
