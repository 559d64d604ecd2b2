/*
 * Shows a two-column grid of option symbols with their max-pain level and day change, loaded from
 * a remote endpoint, or from a cached copy when there is no network. onCreateOptionsMenu starts
 * the first fetch, after the menu items have been looked up. fetchOptionsMaxPainList either parses
 * the cached JSON or subscribes to a GET call; on success it caches bodies whose result is 1 and
 * hands them to parseCompanyJson, which fills companyList and shows either the grid or a no-data
 * view. A search field filters companyList by case-insensitive substring into filteredCompanyList,
 * and clearing it or pressing back shows the full list again.
 */
package `in`.valririx.activities

import android.content.Context
import android.os.Bundle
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
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.androidnetworking.error.ANError
import `in`.valririx.R
import `in`.valririx.adapter.CompanyGridAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.extension_funcs.getCallerLocation
import `in`.valririx.fcm_package.MyFirebaseAppIndexing
import `in`.valririx.model.CompanyModel
import `in`.valririx.repositories.FastNetworkingCalls
import `in`.valririx.user_details.UserDetails
import `in`.valririx.utils.AdClass
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.GridSpacingItemDecoration
import `in`.valririx.utils.InternetErrorOrNoData
import `in`.valririx.utils.MyUtils
import `in`.valririx.utils.OfflineResponse
import `in`.valririx.utils.SetUpToolbar
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter
import kotlinx.android.synthetic.main.activity_options_max_list.*
import org.json.JSONObject

class OptionsMaxListActivity : AppCompatActivity() {

    /**
     * Null until onCreateOptionsMenu runs, hence the safe calls; it is hidden until a grid is
     * shown and while the search field is open.
     */
    private var searchMenuItem: MenuItem? = null
    private lateinit var errorOrNoData: InternetErrorOrNoData
    private lateinit var offlineResponse: OfflineResponse
    private lateinit var adClass: AdClass

    private var isStarted = false
    private var refreshMenuItem: MenuItem? = null
    private lateinit var itemYoutube: MenuItem
    /**
     * companyList holds every parsed symbol, and filteredCompanyList is rebuilt on each filter;
     * adapters receive these list objects directly.
     */
    private val companyList = arrayListOf<CompanyModel>()
    private val filteredCompanyList = arrayListOf<CompanyModel>()
    /**
     * Every error, empty and no-data view gets this listener, so its retry button runs the whole
     * fetch again.
     */
    private val retryClickListener: View.OnClickListener = View.OnClickListener { fetchOptionsMaxPainList() }

    private fun showAllCompanies() {
        showCompanyGrid(true)
    }

    /**
     * Both sides are lowercased with the default locale, so the query "nif" matches the name
     * "NIFTY"; when nothing matches, the grid is hidden and the query is echoed in the no-result
     * text.
     */
    private fun filterCompanies(query: String) {
        filteredCompanyList.clear()
        for (model in companyList) {
            if (model.name.lowercase(Locale.getDefault()).contains(query.lowercase(Locale.getDefault()))) {
                filteredCompanyList.add(model)
            }
        }
        if (filteredCompanyList.size > 0) {
            showCompanyGrid(false)
        } else {
            company_grid.visibility = View.GONE
            no_result_found.visibility = View.VISIBLE
            no_search_txt.text = "No search results found for \"$query\""
        }
    }

    private fun showSearchBar() {
        edtSearchCompany.visibility = View.VISIBLE
        // Scales x from 0 to 1 while y stays at 1, pivoting on the view's right edge and vertical
        // middle, so the field grows leftward over 500 ms.
        val animation = ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.duration = 500
        edtSearchCompany.startAnimation(animation)
        edtSearchCompany.requestFocus()
        // Hidden while the field is open; hideSearchBar and showCompanyGrid make it visible again.
        searchMenuItem?.isVisible = false
        showKeyboard()
    }

    private fun showKeyboard() {
        // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
        val imn = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imn!!.showSoftInput(edtSearchCompany, 1)
    }

    private fun setupListeners() {
        // Filtering runs on every edit, so results update as the user types; the trim drops
        // leading and trailing characters up to and including space.
        edtSearchCompany.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                val query = editable.toString().trim { it <= ' ' }
                applySearchQuery(query)
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // Returning true consumes the search action, and any other action returns false so the
        // default handling still applies.
        edtSearchCompany.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val query = edtSearchCompany.text.toString().trim { it <= ' ' }
                    applySearchQuery(query)
                    hideKeyboard()
                    true
                } else false
            }
        })
    }

    private fun setupRecyclerView() {
        // The span count of 2 here must match spanCount passed to the decoration, or the spacing
        // is computed for the wrong number of columns.
        company_grid.layoutManager = GridLayoutManager(this, 2)
        val spanCount = 2
        val spacing = resources.getDimensionPixelSize(R.dimen.grid_dashboard_space)
        val includeEdge = true
        company_grid.addItemDecoration(GridSpacingItemDecoration(spanCount, spacing, includeEdge))
    }

    private fun hideProgressWheel() {
        // The progress wheel is hidden whenever the activity is not destroyed, including callbacks
        // arriving after onStop.
        if (!isDestroyed) {
            my_progress_wheel.visibility = View.GONE
        }
    }

    /**
     * A new OfflineResponse is created on each call. Offline, a cached body is parsed if one
     * exists; otherwise an empty-list view with retry is shown. Online, the progress wheel
     * replaces the grid and any error view until the callback arrives.
     */
    fun fetchOptionsMaxPainList() {
        val user = UserDetails(this).loadUser()
        offlineResponse = OfflineResponse(this)
        val isNetworkAvailable = ConnectionDetector.isNetworkAvailable(this)

        if (!isNetworkAvailable) {
            val localData = offlineResponse.getOptionsMaxPainList()
            // A cached string of at most one character after trimming is treated as no cache.
            if (localData.trim { it <= ' ' }.length > 1) {
                parseCompanyJson(localData)
                return
            }
            company_grid.visibility = View.GONE
            errorOrNoData.showEmptyListWithListener(retryClickListener)
            return
        }

        my_progress_wheel.visibility = View.VISIBLE
        company_grid.visibility = View.GONE
        errorOrNoData.hide()

        val optionsMaxApi = "https://api.trading.example/api/AppAPI/m_p_symbols_list/"
        // The GET call carries the loaded user's token.
        val rxGetCall = FastNetworkingCalls.makeRxCallGet(optionsMaxApi, null, null, false, user.token)
        // The subscription goes through compositeDisposable so onDestroy can stop it; the label is
        // getCallerLocation plus the method name.
        FastNetworkingCalls.subscribeToJsonResult(rxGetCall, compositeDisposable, getCallerLocation(this) + " fastFetchOptionsMaxPainList", object : FastNetworkingCalls.OnApiResult {
            override fun onSuccess(response: JSONObject?) {
                hideProgressWheel()
                Log.d("ResponseOptionsList", "$response")
                // Only a body whose result is 1 is cached before it is parsed, so a failure reply
                // keeps the stored offline copy.
                if (response != null && !response.toString().equals("null", ignoreCase = true)) {
                    if (response.optInt("result") == 1)
                        offlineResponse.setOptionsMaxPainList(response.toString())
                    parseCompanyJson(response.toString())
                }
            }

            override fun onError(anError: ANError) {
                Log.d("OptionsList_err", "$anError\n${anError.errorCode}\n${anError.errorDetail}")
                hideProgressWheel()
                company_grid.visibility = View.GONE
                // An errorCode of 0 maps to the server-error view, and any other code maps to the
                // internet-error view.
                if (anError.errorCode == 0) {
                    errorOrNoData.showServerErrorWithListener(retryClickListener)
                } else {
                    errorOrNoData.showInternetErrorWithListener(retryClickListener)
                }
            }
        })


    }

    /**
     * A new adapter is built on every call; only the full list is wrapped in
     * ScaleInAnimationAdapter, so filtered results appear without the scale-in animation. Any
     * exception is logged and swallowed, leaving the views as far as they got.
     */
    private fun showCompanyGrid(isShowAll: Boolean) {
        try {
            no_result_found.visibility = View.GONE
            searchMenuItem?.isVisible = true
            errorOrNoData.hide()
            company_grid.visibility = View.VISIBLE
            val companyGridAdapter = CompanyGridAdapter(this, if (isShowAll) companyList else filteredCompanyList)
            val alphaAdapter = ScaleInAnimationAdapter(companyGridAdapter)
            company_grid.adapter = if (isShowAll) alphaAdapter else companyGridAdapter
        } catch (e: Exception) {
            Log.d("Exc_Fill_Adapter", "" + e)
        }

    }

    /**
     * Created lazily on first use; once onDestroy disposes it, RxJava disposes any subscription
     * added to it afterwards right away.
     */
    private val compositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * Setting empty text fires afterTextChanged with an empty query, which already restores the
     * full grid.
     */
    private fun hideSearchBar() {
        edtSearchCompany.setText("")
        edtSearchCompany.visibility = View.GONE
        searchMenuItem?.isVisible = true
        hideKeyboard()
    }

    private fun hideKeyboard() {
        val imn = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imn!!.hideSoftInputFromWindow(edtSearchCompany.windowToken, 0)
    }


    fun onCompanyClick(position: Int, model: CompanyModel) {
        MyUtils.goToStockDetailPage(this, model.name, true, false)
    }

    /**
     * A blank or whitespace-only query shows every company, and anything else is filtered using
     * its trimmed form.
     */
    private fun applySearchQuery(query: String) {
        if (query.trim { it <= ' ' }.isNotEmpty()) {
            filterCompanies(query.trim { it <= ' ' })
        } else {
            showAllCompanies()
        }
    }

    /**
     * Only result 1 fills the list. Any other result, and any JSON error, shows the no-data view
     * with retry.
     */
    private fun parseCompanyJson(response: String) {
        try {
            val jsonResponse = JSONObject(response)
            val result = jsonResponse.getInt("result")
            if (result == 1) {
                val resultsArray = jsonResponse.getJSONArray("resultData")
                // The old list is cleared here when the new array has entries, and below when
                // resultData is empty and the no-data view is shown.
                if (resultsArray.length() > 0) {
                    companyList.clear()
                }
                for (i in 0 until resultsArray.length()) {
                    val resultObject = resultsArray.getJSONObject(i)
                    val companyModel = CompanyModel()
                    // id and name both come from symbol_name, and optString gives an empty string
                    // when the key is missing.
                    companyModel.id = resultObject.optString("symbol_name")
                    companyModel.name = resultObject.optString("symbol_name")
                    // Entries with unparsable prices are still listed, with the default color
                    try {
                        // max_pain falls back to "0" when absent, but today_close and prev_close
                        // use getString, so a missing key throws into the grey branch.
                        companyModel.maxPainLevel = resultObject.optString("max_pain", "0").toDouble()
                        companyModel.curCloseValue = resultObject.getString("today_close").toDouble()
                        companyModel.prevCloseValue = resultObject.getString("prev_close").toDouble()
                        // For today_close 105 and prev_close 100, change is 5.0, formatted "5.00"
                        // and stored as "+5.00%" in green; for 98 it is "-2.00%" in red. A zero
                        // prev_close does not throw, since Double division yields Infinity or NaN,
                        // which are formatted as text.
                        val change = (companyModel.curCloseValue - companyModel.prevCloseValue) / companyModel.prevCloseValue * 100
                        var changePercent = String.format(Locale.ENGLISH, "%.2f", change)

                        // The sign is read from the formatted text, so -0.001 becomes "-0.00" and
                        // is still colored red.
                        if (!changePercent.contains("-"))
                            changePercent = "+$changePercent"

                        companyModel.changePercent = "$changePercent%"
                        companyModel.colorRes = if (changePercent.startsWith("-"))
                            R.color.negative_red
                        else
                            R.color.positive_green
                    } catch (e: Exception) {
                        // changePercent keeps the model's default value here.
                        companyModel.colorRes = R.color.grey
                    }
                    companyList.add(companyModel)
                }
                if (resultsArray.length() > 0) {
                    showCompanyGrid(true)
                } else {
                    // An empty resultData clears the previous list and shows the no-data view
                    // instead of an empty grid.
                    companyList.clear()
                    company_grid.visibility = View.GONE
                    errorOrNoData.showNoDataWithListener(retryClickListener)
                }
            } else {
                company_grid.visibility = View.GONE
                errorOrNoData.showNoDataWithListener(retryClickListener)
            }
        } catch (e: Exception) {
            Log.d("Exception_json_list", "$e")
            // If parsing fails partway through the loop, entries added before the failure stay in
            // companyList.
            company_grid.visibility = View.GONE
            errorOrNoData.showNoDataWithListener(retryClickListener)
        }

    }


    override fun onBackPressed() {
        // While the search field is open, back closes it and restores the full list instead of
        // leaving the screen.
        if (edtSearchCompany.visibility == View.VISIBLE) {
            hideSearchBar()
            showAllCompanies()
        } else super.onBackPressed()
    }

    /**
     * errorOrNoData must exist before the first fetch, which runs in onCreateOptionsMenu after
     * this method.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_options_max_list)
        SetUpToolbar.setUpToolbarWithTitle(this, getString(R.string.title_option_pain), true)
        errorOrNoData = InternetErrorOrNoData(this)
        setupRecyclerView()
        isStarted = true
        setupListeners()
        adClass = AdClass(this)
        adClass.showAd()

        MyFirebaseAppIndexing(this).indexPage(getString(R.string.title_option_pain), "options-max-pain-chart-live")

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = this.menuInflater
        inflater.inflate(R.menu.menu_dash_home, menu)
        searchMenuItem = menu.findItem(R.id.action_search)
        refreshMenuItem = menu.findItem(R.id.itemRefresh)
        itemYoutube = menu.findItem(R.id.itemYoutube)
        // All three items start hidden, and showCompanyGrid reveals the search item once there is
        // data.
        searchMenuItem?.isVisible = false
        itemYoutube.isVisible = false
        refreshMenuItem?.isVisible = false
        // The fetch runs each time the menu is created, not just once.
        fetchOptionsMaxPainList()
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        adClass.destroyAd()
        // Disposing before super stops pending network subscriptions, so their callbacks do not
        // run on this finished screen.
        compositeDisposable.dispose()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up button goes through onBackPressed, so it too closes an open search
            // before leaving.
            android.R.id.home -> this.onBackPressed()
            R.id.action_refresh -> fetchOptionsMaxPainList()

            R.id.action_search -> showSearchBar()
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
        MyFirebaseAnalytics(this).trackScreen("Options Max Pain Listing", OptionsMaxListActivity::class.java)
    }

    override fun onStart() {
        super.onStart()
        isStarted = true
        MyUtils.onActivityStart(this)
    }

    override fun onStop() {
        isStarted = false
        super.onStop()
    }


}
