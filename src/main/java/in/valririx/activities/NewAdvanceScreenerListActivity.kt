package `in`.valririx.activities

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.Gson
import com.robinhood.spark.SparkView
import `in`.valririx.R
import `in`.valririx.adapter.CustomSparkAdapter
import `in`.valririx.adapter.NewAdvanceScreenerListAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.model.NewAdvanceScreenerResponse
import `in`.valririx.model.NewAdvanceScreenerResponseResultData
import `in`.valririx.model.WatchListIntraDayChartModel
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.Constants
import `in`.valririx.viewmodels.MyViewModelFactory
import `in`.valririx.viewmodels.NewAdvanceScreenerVM
import `in`.valririx.viewmodels.WatchListViewModel
import org.json.JSONObject

/**
 * Results of the advanced EOD stock screener. Without a filter (or for a user whom Apply's plans
 * check refuses) it lists the default screener;
 * the filter button opens AdvancedStockScreenerFilterActivity, which leaves the chosen filter in
 * Constants.jsonData, and the list then shows the stocks that match it. Tapping a row's selection
 * icon shows that stock's intraday line.
 */
class NewAdvanceScreenerListActivity : AppCompatActivity() {

    private lateinit var userModel: UserModel
    private lateinit var newAdvanceScreenerVM: NewAdvanceScreenerVM
    private lateinit var watchListViewModel: WatchListViewModel
    private lateinit var adapter: NewAdvanceScreenerListAdapter

    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var etSearch: EditText
    private lateinit var layoutFilterInfo: LinearLayout
    private lateinit var txtFilterInfo: TextView
    private lateinit var layoutNoData: LinearLayout
    private lateinit var txtNoData: TextView
    private lateinit var layoutIntraday: LinearLayout
    private lateinit var txtIntraday: TextView
    private lateinit var sparkIntraday: SparkView

    /** Every stock of the last answer; the adapter shows the ones matching the search text. */
    private val allStocks = ArrayList<NewAdvanceScreenerResponseResultData>()
    private val shownStocks = ArrayList<NewAdvanceScreenerResponseResultData>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_advance_screener_list)

        userModel = UserDetails(this).loadUser()
        newAdvanceScreenerVM = ViewModelProvider(this).get(NewAdvanceScreenerVM::class.java)
        watchListViewModel =
            ViewModelProvider(this, MyViewModelFactory(null)).get(WatchListViewModel::class.java)

        swipeRefresh = findViewById(R.id.swipeAdvScreener)
        etSearch = findViewById(R.id.etAdvScreenerSearch)
        layoutFilterInfo = findViewById(R.id.layoutAdvScreenerFilterInfo)
        txtFilterInfo = findViewById(R.id.txtAdvScreenerFilterInfo)
        layoutNoData = findViewById(R.id.layoutAdvScreenerNoData)
        txtNoData = findViewById(R.id.txtAdvScreenerNoData)
        layoutIntraday = findViewById(R.id.layoutAdvScreenerIntraday)
        txtIntraday = findViewById(R.id.txtAdvScreenerIntraday)
        sparkIntraday = findViewById(R.id.sparkAdvScreenerIntraday)

        findViewById<ImageView>(R.id.imgAdvScreenerBack)
            .setOnClickListener(NewAdvanceScreenerClickListener(this))
        findViewById<ImageView>(R.id.imgAdvScreenerSearch)
            .setOnClickListener(NewAdvanceScreenerClickListener2(this))
        findViewById<ImageView>(R.id.imgAdvScreenerFilter)
            .setOnClickListener(NewAdvanceScreenerThirdClickListener(this))
        findViewById<Button>(R.id.btnAdvScreenerReset)
            .setOnClickListener(NewAdvanceScreenerSecondClickListener(this))
        findViewById<Button>(R.id.btnAdvScreenerRetry)
            .setOnClickListener(NewAdvanceScreenerListOnClickListener(this))
        findViewById<Button>(R.id.btnAdvScreenerGoBack)
            .setOnClickListener(NewAdvanceScreenerListClickListener(this))
        swipeRefresh.setOnRefreshListener(NewAdvanceScreenerRefreshListener(this))

        adapter = NewAdvanceScreenerListAdapter(
            this,
            shownStocks,
            object : NewAdvanceScreenerListAdapter.OnClickInterface {
                override fun onItemClick(position: Int, item: NewAdvanceScreenerResponseResultData) {
                    loadIntraday(item.symbol)
                }
            })
        val recyclerView = findViewById<RecyclerView>(R.id.rvAdvScreener)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                showStocks()
            }
        })

        loadScreener()
    }

    override fun onResume() {
        super.onResume()
        MyFirebaseAnalytics(this).trackScreen(
            "Advanced Stock Screener", NewAdvanceScreenerListActivity::class.java
        )
        // A filter applied, or cleared, on the filter screen is loaded once on return.
        if (AdvancedStockScreenerFilterActivity.applied || AdvancedStockScreenerFilterActivity.cancelled) {
            AdvancedStockScreenerFilterActivity.applied = false
            AdvancedStockScreenerFilterActivity.cancelled = false
            loadScreener()
        }
    }

    /**
     * The filtered screener when Constants.jsonData holds a filter, the default one otherwise.
     */
    private fun loadScreener() {
        layoutIntraday.visibility = View.GONE
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            swipeRefresh.isRefreshing = false
            showNoData(getString(R.string.internetError))
            return
        }
        layoutNoData.visibility = View.GONE
        swipeRefresh.isRefreshing = true
        val filterJson = Constants.getJsonData()
        // A filter runs only for a user whom the filter screen's Apply lets through; others get
        // Apply's login/plans dialog and the default screener.
        if (filterJson.length() > 0 && !LiveAnalyticsActivity.isRestricted(this)) {
            val filterMap = HashMap<String, Any>()
            for (key in filterJson.keys()) {
                val value = filterJson.opt(key)
                // Sent as query parameters, so every value goes as its text.
                if (value != null && value != JSONObject.NULL) {
                    filterMap[key] = value.toString()
                }
            }
            Log.d("NewAdvanceScreener", "filter: $filterMap")
            newAdvanceScreenerVM.getAdvanceScreenerFilter(this, filterMap, userModel.token)
                .observe(this, NewAdvanceScreenerJsonObserver(this))
        } else {
            newAdvanceScreenerVM.getAdvanceScreener(this, userModel.token)
                .observe(this, NewAdvanceScreenerJsonObserver2(this))
        }
    }

    private fun showResponse(json: JSONObject?, isFiltered: Boolean) {
        swipeRefresh.isRefreshing = false
        layoutFilterInfo.visibility = if (isFiltered) View.VISIBLE else View.GONE
        allStocks.clear()
        if (json == null || json.optInt("result") != 1) {
            // The banner (and its Reset) stays for a filtered request; only the old count goes.
            txtFilterInfo.text = ""
            showStocks()
            showNoData(getString(R.string.somethingWentWrongTryAgain))
            return
        }
        try {
            val response = Gson().fromJson(json.toString(), NewAdvanceScreenerResponse::class.java)
            allStocks.addAll(response.resultData ?: emptyList())
        } catch (e: Exception) {
            Log.e("NewAdvanceScreener", "showResponse: ${e.localizedMessage}")
        }
        if (isFiltered) {
            txtFilterInfo.text = "${allStocks.size} stocks match the filter"
        }
        showStocks()
        if (allStocks.isEmpty()) {
            showNoData(getString(R.string.noData))
        }
    }

    private fun showStocks() {
        val query = etSearch.text.toString().trim()
        shownStocks.clear()
        shownStocks.addAll(
            if (query.isEmpty()) allStocks
            else allStocks.filter { it.symbol.contains(query, ignoreCase = true) }
        )
        adapter.resetSelection()
    }

    private fun showNoData(msg: String) {
        txtNoData.text = msg
        layoutNoData.visibility = View.VISIBLE
    }

    private fun loadIntraday(symbol: String) {
        watchListViewModel.getWatchListStockIntradayDataLiveData(this, symbol, userModel.token)
            .observe(this, NewAdvanceScreenerListObserver(this, symbol))
    }

    private fun showIntraday(symbol: String, json: JSONObject?) {
        if (json == null || json.optInt("result") != 1) {
            layoutIntraday.visibility = View.GONE
            return
        }
        val chartModel = Gson().fromJson(json.toString(), WatchListIntraDayChartModel::class.java)
        val closes = chartModel.resultData.filter { it.symbolName == symbol }.map { it.close }
        if (closes.isEmpty()) {
            layoutIntraday.visibility = View.GONE
            return
        }
        txtIntraday.text = "$symbol intraday: ${closes.last()}"
        sparkIntraday.lineColor = ContextCompat.getColor(
            this,
            if (closes.last() >= closes.first()) R.color.sparkLineGreen else R.color.sparkLineRed
        )
        sparkIntraday.adapter = CustomSparkAdapter(closes)
        layoutIntraday.visibility = View.VISIBLE
    }

    private fun toggleSearch() {
        if (etSearch.visibility == View.VISIBLE) {
            etSearch.setText("")
            etSearch.visibility = View.GONE
        } else {
            etSearch.visibility = View.VISIBLE
            etSearch.requestFocus()
        }
    }

    private fun resetFilter() {
        Constants.setJsonData(JSONObject())
        etSearch.setText("")
        loadScreener()
    }

    companion object {

        @JvmStatic
        fun dispatchBackClick(activity: NewAdvanceScreenerListActivity, view: View) {
            activity.onBackPressedDispatcher.onBackPressed()
        }

        @JvmStatic
        fun onBackClick(activity: NewAdvanceScreenerListActivity, view: View) {
            activity.finish()
        }

        @JvmStatic
        fun dispatchSearchToggle(activity: NewAdvanceScreenerListActivity, view: View) {
            activity.toggleSearch()
        }

        @JvmStatic
        fun dispatchFilterClick(activity: NewAdvanceScreenerListActivity, view: View) {
            activity.startActivity(Intent(activity, AdvancedStockScreenerFilterActivity::class.java))
        }

        @JvmStatic
        fun dispatchResetClick(activity: NewAdvanceScreenerListActivity, view: View) {
            activity.resetFilter()
        }

        @JvmStatic
        fun onRetryClick(activity: NewAdvanceScreenerListActivity, view: View) {
            activity.loadScreener()
        }

        @JvmStatic
        fun onSwipeRefresh(activity: NewAdvanceScreenerListActivity) {
            activity.loadScreener()
        }

        /** The answer of the filtered screener. */
        @JvmStatic
        fun dispatchScreenerResponse(activity: NewAdvanceScreenerListActivity, json: JSONObject?) {
            activity.showResponse(json, true)
        }

        /** The answer of the default screener. */
        @JvmStatic
        fun onScreenerListLoaded(activity: NewAdvanceScreenerListActivity, json: JSONObject?) {
            activity.showResponse(json, false)
        }

        @JvmStatic
        fun dispatchIntradayResponse(
            activity: NewAdvanceScreenerListActivity,
            symbol: String,
            json: JSONObject?
        ) {
            activity.showIntraday(symbol, json)
        }
    }
}
