/*
 * Shows NSE F&O lot sizes for a year picked from a spinner. They are fetched from a POST endpoint
 * when online, or read from an offline cache keyed by year otherwise. Loading starts in
 * onCreateOptionsMenu, which finds the search menu item and then builds the year spinner, whose
 * selection calls loadLotSizes. Each successful response is cached and passed to parseLotResponse,
 * which rebuilds lotModels and calls showList. A search bar opened from the menu filters lotModels
 * into filteredLotModels on every text change, and back closes the bar and restores the full list.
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
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.androidnetworking.error.ANError

import `in`.valririx.R
import `in`.valririx.adapter.NseFnoLotAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.custom_views.MyTextViewRegular
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.fcm_package.MyFirebaseAppIndexing
import `in`.valririx.model.NseFnOMonthModel
import `in`.valririx.model.NseFnoLotModel
import `in`.valririx.repositories.FastNetworkingCalls
import `in`.valririx.user_details.UserDetails
import `in`.valririx.utils.AdClass
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.InternetErrorOrNoData
import `in`.valririx.utils.MyUtils
import `in`.valririx.utils.OfflineResponse
import `in`.valririx.utils.SetUpToolbar

import io.reactivex.disposables.CompositeDisposable

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter

import kotlinx.android.synthetic.main.activity_nse_fno_lot.*

import org.json.JSONObject

class NseFnoLotActivity : AppCompatActivity() {

    private var isInForeground = false
    private lateinit var errorOrNoData: InternetErrorOrNoData
    private lateinit var adClass: AdClass
    private lateinit var offlineResponse: OfflineResponse

    private var searchMenuItem: MenuItem? = null
    /**
     * lotModels holds every symbol parsed from the last good response and is the source for both
     * the full list and filtering; filteredLotModels is refilled from it on each non-empty query
     * and is shown only through showList(false).
     */
    private val lotModels = ArrayList<NseFnoLotModel>()
    private val filteredLotModels = ArrayList<NseFnoLotModel>()

    /**
     * Year sent to the server and used as the offline cache key; it stays 0 until setupYearSpinner
     * sets it, and it also seeds the two-digit year used to parse month keys.
     */
    private var selectedYear = 0
    /**
     * Retry hides the current error view and reloads the currently selected year; it is attached
     * to the error and empty views shown by loadLotSizes and parseLotResponse.
     */
    private val retryClickListener = View.OnClickListener {
        errorOrNoData.hide()
        loadLotSizes()
    }

    /**
     * Handed to the request helper on each load and disposed in onDestroy, so one container serves
     * the whole life of the activity.
     */
    private val compositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nse_fno_lot)

        SetUpToolbar.setUpToolbarWithTitle(this, StatisticsListActivity.getNseFnoLotTitle(), true)
        // No data is loaded in onCreate; the first load comes from onCreateOptionsMenu, after
        // searchMenuItem has been found, so showList can reach the menu item.
        setupRecyclerView()

        isInForeground = true
        errorOrNoData = InternetErrorOrNoData(this)
        setupSearchListeners()

        adClass = AdClass(this)
        adClass.showAd()

        MyFirebaseAppIndexing(this).indexPage(StatisticsListActivity.getNseFnoLotTitle(), "technical-school/nse-fo-lot-size")
    }

    private fun setupRecyclerView() {
        nseFnoLotRV.layoutManager = LinearLayoutManager(this)
    }

    private fun setupSearchListeners() {
        // Real-time search using TextWatcher
        search_lot_size.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            // Runs on every edit, including the setText("") in hideSearchBar, so clearing the text
            // also brings back the full list through showAllLots.
            override fun afterTextChanged(s: Editable) {
                performSearch(s.toString().trim())
            }
        })

        // Search with keyboard action (for immediate search)
        search_lot_size.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The search key runs the same query as the watcher and also closes the keyboard;
                // other editor actions return false, leaving them to default handling.
                val query = search_lot_size.text.toString().trim()
                performSearch(query)
                hideKeyboard()
                true
            } else {
                false
            }
        }
    }

    private fun performSearch(query: String) {
        // Blank input shows the full list instead of filtering, e.g. "  " trims to empty and calls
        // showAllLots.
        if (query.trim().isNotEmpty()) {
            filterLots(query.trim())
        } else {
            showAllLots()
        }
    }

    private fun setupYearSpinner() {
        val calendar = Calendar.getInstance()
        val currentYear = calendar.get(Calendar.YEAR)
        // Offers the current year and the four before it, oldest first, e.g. 2020 to 2024 when the
        // clock reads 2024.
        val startYear = currentYear - 4

        val years = ArrayList<String>()
        for (i in startYear..currentYear) {
            years.add(i.toString())
        }

        val yearAdapter = ArrayAdapter(this, R.layout.spinner_item_selected, years)
        spinner_nse_fno_lot.adapter = yearAdapter
        spinner_nse_fno_lot.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // Position indexes the same years list given to the adapter, so position 0 is the
                // oldest year.
                selectedYear = years[position].toInt()
                loadLotSizes()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
        // Set current year as default
        spinner_nse_fno_lot.setSelection(years.size - 1)
        // The last entry, the current year, is selected, and selectedYear is set and a load
        // started here directly.
        selectedYear = currentYear
        loadLotSizes()
    }

    /**
     * Offline, the cached JSON for selectedYear is parsed if it is longer than one character after
     * trimming; otherwise the empty-list view with retry is shown and no request is made. Online,
     * the progress wheel replaces the list until onError or onSuccess hides it.
     */
    fun loadLotSizes() {
        val userModel = UserDetails(this).loadUser()
        val dialogMsg = DialogMsg(this)
        // offlineResponse is reassigned on every load, and onSuccess reads this field to store the
        // response.
        offlineResponse = OfflineResponse(this)

        val yearToPass = selectedYear.toString()
        try {
            Log.d("SelectedYear", "" + selectedYear)
            Log.d("YearToPass", "" + yearToPass)
        } catch (e: java.lang.Exception) {
        }

        val isNetworkAvailable = ConnectionDetector.isNetworkAvailable(this)
        if (!isNetworkAvailable) {
            val jsonResponse = offlineResponse.getNseFnoLot("" + selectedYear)
            if (jsonResponse.trim().length > 1) {
                parseLotResponse(jsonResponse)
            } else {
                nseFnoLotRV.visibility = View.GONE
                errorOrNoData.showEmptyListWithListener(retryClickListener)
            }
            return
        }

        pb_nse_fno.visibility = View.VISIBLE
        nseFnoLotRV.visibility = View.GONE
        errorOrNoData.hide()

        val params = HashMap<String, String>()
        params["year"] = yearToPass

        FastNetworkingCalls.subscribeToJsonResult(
            FastNetworkingCalls.makeRxCallPostJsonMap(
                "https://api.example/api/PostAPI/nsefno_new/",
                params,
                token = userModel.token
            ),
            compositeDisposable,
            "fastFetchNseFnoLotSize",
            object : FastNetworkingCalls.OnApiResult {
                override fun onError(anError: ANError) {
                    val errorCode = anError.errorCode
                    val errorMsg = anError.errorDetail
                    Log.d("NseFnoLotSize_err", "" + anError + "\n" + errorCode + "\n" + errorMsg)

                    hideProgressWheel()
                    nseFnoLotRV.visibility = View.GONE

                    // A 401 opens the token-expired dialog, errorCode 0 shows the server error
                    // view, and any other code shows the internet error view; both error views get
                    // the retry listener.
                    if (anError.errorCode == 401) {
                        dialogMsg.showTokenExpiredDialog()
                    } else if (anError.errorCode == 0) {
                        errorOrNoData.showServerErrorWithListener(retryClickListener)
                    } else {
                        errorOrNoData.showInternetErrorWithListener(retryClickListener)
                    }
                }

                override fun onSuccess(response: JSONObject?) {
                    hideProgressWheel()
                    Log.d("ResponseNseFno", "R " + response)
                    // A null body, or one whose text is the literal null, only hides the wheel;
                    // the list stays hidden from the loading step and no error view appears. Any
                    // other body is cached under the selected year before parsing, so offline
                    // loads replay the same JSON.
                    if (response != null && !response.toString().equals("null", true)) {
                        offlineResponse.setNseFnoLot("" + selectedYear, response.toString())
                        parseLotResponse(response.toString())
                    }
                }
            })
    }

    /**
     * Expects result 1 and a data object whose keys are symbols, each holding underlying and
     * month_data. A result other than 1, an empty data object or any parse exception ends in the
     * no-data view with retry.
     */
    private fun parseLotResponse(response: String) {
        try {
            Log.d("ResponseNew", response)

            val jsonObject = JSONObject(response)
            val isSuccess = jsonObject.getInt("result") == 1

            if (isSuccess) {
                val selYear = selectedYear
                var currentYear = selYear
                val dataJSONObject = jsonObject.getJSONObject("data")
                // currentYear is reset to the selected year for each symbol, so a December rollover
                // in one symbol does not carry into the symbols that follow.
                val keysIterator = dataJSONObject.keys()

                // Cleared only after "data" is read, so a malformed response keeps the previous
                // list; any exception here is logged and the no-data view is shown.
                lotModels.clear()

                while (keysIterator.hasNext()) {
                    val keyName = keysIterator.next()
                    val jsonInner = dataJSONObject.getJSONObject(keyName)

                    val model = NseFnoLotModel()
                    model.strSymbol = keyName
                    model.strUnderlying = jsonInner.getString("underlying")

                    val monthData = jsonInner.getJSONObject("month_data")
                    val monthIterator = monthData.keys()
                    model.arrayNseMonthModel.clear()

                    // Only the first three month keys, in the order keys() returns them, are kept;
                    // the break skips the rest.
                    var i = 0
                    currentYear = selYear
                    while (monthIterator.hasNext()) {
                        val itemMonthKey = monthIterator.next().trim()
                        if (i < 3) {
                            val sdf = SimpleDateFormat("MMM-yy", Locale.ENGLISH)
                            val nseMonthModel = NseFnOMonthModel()
                            // Worked example with selectedYear 2024 and keys Nov, Dec, Jan: 2024 %
                            // 2000 gives 24, so nov-24 and dec-24 are parsed, Dec then bumps
                            // currentYear to 2025, and Jan becomes jan-25. The bump affects only
                            // keys that come after Dec in iteration order.
                            val twoDigitYear = currentYear % 2000
                            val twoDigitYearStrWithHifen = "-" + twoDigitYear

                            // The key is lowercased and parsed with an English MMM-yy pattern; a
                            // key that is not an English month abbreviation throws, sending the
                            // whole response to the no-data view.
                            nseMonthModel.date = sdf.parse(itemMonthKey.lowercase(Locale.getDefault()) + twoDigitYearStrWithHifen)

                            if (itemMonthKey.trim().lowercase(Locale.getDefault()).contains("dec"))
                            {
                                currentYear++
                            }
                            // Header text is the parsed date formatted again and uppercased, e.g.
                            // NOV-24, which showList copies into the column headers.
                            nseMonthModel.strHeaderMonth = sdf.format(nseMonthModel.date).uppercase(Locale.getDefault())
                            // The value is read with the trimmed key, so the lookup needs the JSON
                            // key to match after trimming.
                            nseMonthModel.strValue = monthData.getString(itemMonthKey)

                            model.arrayNseMonthModel.add(nseMonthModel)
                            i++
                        } else {
                            break
                        }
                    }
                    // Sort months in ascending order
                    model.arrayNseMonthModel.sortWith { m1, m2 -> compareMonthDates(m1, m2) }
                    lotModels.add(model)
                }

                // Success with at least one symbol shows the full animated list and returns; every
                // other path falls through to the no-data view.
                if (lotModels.size > 0) {
                    showList(true)
                    return
                }
            }

            nseFnoLotRV.visibility = View.GONE
            errorOrNoData.showNoDataWithListener(retryClickListener)
        } catch (e: java.lang.Exception) {
            Log.d("Exception_json_nse", "" + e)
            nseFnoLotRV.visibility = View.GONE
            errorOrNoData.showNoDataWithListener(retryClickListener)
        }
    }

    /**
     * Orders by the parsed Date, so after the year bump Jan-25 sorts after Dec-24 instead of
     * alphabetically.
     */
    private fun compareMonthDates(nseMonthModel1: NseFnOMonthModel, nseMonthModel2: NseFnOMonthModel): Int {
        return nseMonthModel1.date.compareTo(nseMonthModel2.date)
    }

    /**
     * isCallFromApi picks the source list. True shows lotModels wrapped in
     * ScaleInAnimationAdapter, and false shows filteredLotModels with a plain adapter. A new
     * adapter is built on each call.
     */
    private fun showList(isCallFromApi: Boolean) {
        if (lotModels.isEmpty()) {
            checkListContainer.visibility = View.VISIBLE
            retryBtnListContainer.setOnClickListener { loadLotSizes() }
            nseFnoLotRV.visibility = View.GONE
        } else {
            checkListContainer.visibility = View.GONE
            nseFnoLotRV.visibility = View.VISIBLE
        }

        // Hides the search no-data layout that filterLots may have shown, as well as the shared
        // error view.
        val ll_noData_container = findViewById<LinearLayout>(R.id.ll_noData_container)
        ll_noData_container.visibility = View.GONE
        errorOrNoData.hide()
        nseFnoLotRV.visibility = View.VISIBLE

        val nseFnoLotAdapter = if (isCallFromApi) {
            NseFnoLotAdapter(this, lotModels)
        } else {
            NseFnoLotAdapter(this, filteredLotModels)
        }
        val scaleInAnimationAdapter = ScaleInAnimationAdapter(nseFnoLotAdapter)

        nseFnoLotRV.adapter = if (isCallFromApi) scaleInAnimationAdapter else nseFnoLotAdapter

        if (lotModels.size > 0) {

            try {
                // Show search menu item when list contains data
                searchMenuItem?.isVisible = true
                // Column headers come from the first entry of lotModels even when the filtered
                // list is shown. With fewer than three months the index throws and is only logged,
                // so the earlier header text stays.
                val firstModelLotModel = lotModels[0]

                strHeader1.text = firstModelLotModel.arrayNseMonthModel[0].strHeaderMonth.capitalizeFirst()
                strHeader2.text = firstModelLotModel.arrayNseMonthModel[1].strHeaderMonth.capitalizeFirst()
                strHeader3.text = firstModelLotModel.arrayNseMonthModel[2].strHeaderMonth.capitalizeFirst()

            } catch (e: java.lang.Exception) {
                Log.d("Exc_",""+e)
            }
        }
    }

    /**
     * Uppercases only the first character in the default locale, with the one-character and empty
     * cases handled separately; e.g. "nov-24" becomes "Nov-24", and an already uppercase header is
     * unchanged.
     */
    private fun String.capitalizeFirst(): String {
        return try {
            if (this.length>1)
            {
                this.substring(0,1).uppercase(Locale.getDefault())+this.substring(1)
            }
            else if (this.length==1)
            {
                this.substring(0,1).uppercase(Locale.getDefault())
            }
            else this
        }
        catch (e : Exception)
        {
            this
        }
    }

    override fun onPause() {
        // Ad calls follow the lifecycle: paused before super.onPause, resumed after super.onResume
        // and destroyed in onDestroy.
        adClass.pauseAd()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        adClass.resumeAd()
        (MyFirebaseAnalytics(this)).trackScreen("NSE FnO Lot",NseFnoLotActivity::class.java)
    }

    override fun onStart() {
        super.onStart()
        isInForeground = true
        MyUtils.onActivityStart(this)
    }
    override fun onStop() {
        isInForeground = false
        super.onStop()
    }

    /**
     * The progress wheel is hidden whether or not the activity is in the foreground.
     */
    private fun hideProgressWheel() {
        pb_nse_fno.visibility = View.GONE
    }

    /**
     * Menu creation is where loading starts: the search item is found and hidden before
     * setupYearSpinner triggers the first load, so showList can reveal it once data exists.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_toggle_search, menu)
        searchMenuItem = menu.findItem(R.id.menu_toggle_search)
        // Initially hide search menu item
        searchMenuItem?.isVisible = false
        setupYearSpinner()
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home goes through onBackPressed, so the toolbar arrow also closes an open search bar
            // before leaving.
            android.R.id.home -> onBackPressed()
            R.id.menu_toggle_search -> {
                showSearchBar()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showSearchBar() {
        search_lot_size.visibility = View.VISIBLE
        // Width scales from 0 to full while height stays at 1, pivoting on the right edge and
        // vertical centre, so the bar grows leftward over 500 ms.
        val scaleAnim = ScaleAnimation(
            0f, 1f, 1f, 1f,
            Animation.RELATIVE_TO_SELF, 1f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        scaleAnim.duration = 500
        search_lot_size.startAnimation(scaleAnim)
        search_lot_size.requestFocus()
        // The menu item stays hidden while the bar is open, and hideSearchBar shows it again.
        searchMenuItem?.isVisible = false
        showKeyboard()
    }

    private fun hideSearchBar() {
        search_lot_size.setText("")
        search_lot_size.visibility = View.GONE
        searchMenuItem?.isVisible = true
        hideKeyboard()
    }

    private fun showKeyboard() {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(search_lot_size, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun hideKeyboard() {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(search_lot_size.windowToken, 0)
    }

    /**
     * Case-insensitive substring match in the default locale, tried in order: underlying, then
     * symbol, then each value in arrMonthValues, with later checks run only when earlier ones
     * fail. E.g. the query nif keeps a model whose underlying is NIFTY without checking its
     * symbol.
     */
    private fun filterLots(query: String) {
        filteredLotModels.clear()

        for (model in lotModels) {
            val matchesUnderlying = model.strUnderlying.lowercase(Locale.getDefault())
                .contains(query.lowercase(Locale.getDefault()))
            val matchesSymbol = !matchesUnderlying && model.strSymbol.lowercase(Locale.getDefault())
                .contains(query.lowercase(Locale.getDefault()))

            // Also search in lot sizes
            var matchesLotSize = false
            if (!matchesUnderlying && !matchesSymbol) {
                try {
                    // A null arrMonthValues or a null entry counts as no match, and any exception
                    // while scanning is logged and leaves the model unmatched.
                    val monthValues = model.arrMonthValues
                    if (monthValues != null) {
                        for (arrMonthValue in monthValues) {
                            matchesLotSize = arrMonthValue?.lowercase(Locale.getDefault())
                                ?.contains(query.lowercase(Locale.getDefault())) ?: false
                            if (matchesLotSize) break
                        }
                    }
                }
                catch (e : Exception)
                {
                    Log.d("Exception_raised",""+e)
                }
            }

            if (matchesUnderlying || matchesSymbol || matchesLotSize) {
                filteredLotModels.add(model)
            }
        }

        // With no match the list is hidden and the no-data layout shows the query in its message;
        // this bypasses the shared error view, so showList hides the layout directly.
        if (filteredLotModels.size > 0) {
            showList(false)
        } else {
            nseFnoLotRV.visibility = View.GONE
            val noDataLayout = findViewById<LinearLayout>(R.id.ll_noData_container)
            noDataLayout.visibility = View.VISIBLE
            val noDataText = findViewById<MyTextViewRegular>(R.id.noDataText)
            noDataText.text = "No search results found for \"$query\""
        }
    }

    private fun showAllLots() {
        showList(true)
    }

    override fun onBackPressed() {
        // If search bar is visible, hide it first
        if (search_lot_size.visibility == View.VISIBLE) {
            hideSearchBar()
            showAllLots()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        adClass.destroyAd()
        // Disposes the container handed to each request, after the ad is destroyed and before
        // super.onDestroy.
        compositeDisposable.dispose()
        super.onDestroy()
    }
}
