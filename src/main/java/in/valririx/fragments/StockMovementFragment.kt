/*
 * Shows moving-average price ranges for one stock symbol as a list of scale rows. onAttach stores
 * the host activity, and onCreateView sets rootView, the error view and the offline cache; both
 * must run before onResume reads the symbol and calls loadData. With no network, loadData
 * re-parses the last cached response. Otherwise it makes a GET call tracked in a lazily built
 * CompositeDisposable, caches a successful body under the symbol, and passes it to parseResponse.
 * parseResponse builds seven StockMovementScaleModel rows and hands them to setupAdapter, while
 * every failure path hides the content and shows a state with a retry listener that reruns
 * loadData.
 */
package `in`.valririx.fragments

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.androidnetworking.error.ANError
import com.pnikosis.materialishprogress.ProgressWheel
import `in`.valririx.R
import `in`.valririx.adapter.StockMovementScaleAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.custom_views.ScrollDisabledRecyclerView
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.extension_funcs.getCallerLocation
import `in`.valririx.extension_funcs.roundStringToDecimals
import `in`.valririx.model.StockMovementScaleModel
import `in`.valririx.repositories.FastNetworkingCalls
import `in`.valririx.user_details.UserDetails
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.InternetErrorOrNoData
import `in`.valririx.utils.OfflineResponse
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject

class StockMovementFragment : Fragment(), View.OnClickListener {
    private lateinit var rootView: View
    /**
     * Set true in onResume and false in onPause, and hideProgress only hides the wheel while it is
     * true.
     */
    private var showProgress: Boolean = false
    private lateinit var act: AppCompatActivity
    private var scaleAdapter: StockMovementScaleAdapter? = null
    /**
     * Emptied by clearResults when the view is destroyed.
     */
    var resultMap = mutableMapOf<Any, Any>()
    /**
     * Read again from the "StockTitle" argument on each onResume. It is the query symbol and the
     * key for the offline cache, and loadData dereferences it with !! on both paths.
     */
    private var stockTitle: String? = ""
    private val scaleList = ArrayList<StockMovementScaleModel>()
    private lateinit var errorOrNoData: InternetErrorOrNoData
    private lateinit var offlineResponse: OfflineResponse
    /**
     * One listener shared by every error and empty state, so any retry reruns loadData in full.
     */
    private var retryClickListener: View.OnClickListener = View.OnClickListener { onRetryClick(it) }
    /**
     * Lazy, so the CompositeDisposable is created on the first request and disposed in onDestroy.
     */
    private val disposableLazy: Lazy<CompositeDisposable> = lazy {
        CompositeDisposable()
    }

    companion object {
        /**
         * The title is stored under the same "StockTitle" key that onResume reads back.
         */
        fun newInstance(stockTitle: String): Fragment {
            val fragment = StockMovementFragment()
            val bundle = Bundle()
            bundle.putSerializable("StockTitle", stockTitle)
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun hideProgress() {
        if (showProgress)
            rootView.findViewById<ProgressWheel>(R.id.progressWheel).visibility = View.GONE
    }

    /**
     * On the offline path no progress wheel is shown and the method returns early.
     */
    private fun loadData() {
        val dialogMsg = DialogMsg(act)
        val userDetails = UserDetails(act)
        val user = userDetails.loadUser()

        if (!ConnectionDetector.isNetworkAvailable(act)) {
            val savedRes = offlineResponse.getMovingAverages(stockTitle!!)
            // A cached text of at most one non-blank character counts as nothing cached, so an
            // empty or whitespace-only value shows the empty state.
            if (savedRes.trim().length > 1) {
                parseResponse(savedRes)
            } else {
                rootView.findViewById<LinearLayout>(R.id.contentLayout).visibility = View.GONE
                errorOrNoData.showEmptyListWithListener(retryClickListener)
            }
            return
        }
        // On the online path the wheel is shown, while the content and any earlier error view are
        // hidden until a callback runs.
        rootView.findViewById<ProgressWheel>(R.id.progressWheel).visibility = View.VISIBLE
        rootView.findViewById<LinearLayout>(R.id.contentLayout).visibility = View.GONE
        errorOrNoData.hide()
        val thisUrl = "https://api.market.example/api/PostAPI/m_stockmovement/"
        Log.d("Url_stock_movement", thisUrl)
        val params = HashMap<String, String?>()
        params["symbol"] = stockTitle
        val compositeDisposable = FastNetworkingCalls.makeRxCallGet(
            url = thisUrl, queryParams = params,
            token = user.token
        )

        FastNetworkingCalls.subscribeToJsonResult(
            jsonObservable = compositeDisposable,
            disposable = getCompositeDisposable(),
            apiTag = getCallerLocation() + " ",
            onApiResult = object : FastNetworkingCalls.OnApiResult {
                override fun onError(anError: ANError) {
                    val errorCode = anError.errorCode
                    val errorDetail = anError.errorDetail
                    Log.d("StockMov_err", "$anError\n$errorCode\n$errorDetail")
                    hideProgress()
                    rootView.findViewById<LinearLayout>(R.id.contentLayout).visibility = View.GONE
                    // A 401 opens the token-expired dialog, code 0 shows the server-error view,
                    // and any other code shows the internet-error view.
                    when (anError.errorCode) {
                        401 -> dialogMsg.showTokenExpiredDialog()
                        0 -> errorOrNoData.showServerErrorWithListener(retryClickListener)
                        else -> errorOrNoData.showInternetErrorWithListener(retryClickListener)
                    }
                }

                override fun onSuccess(jsonResponse: JSONObject?) {
                    hideProgress()
                    Log.d("ResponseStockMov", "$jsonResponse")
                    // A null body, or one whose text is "null", only hides the progress wheel. A
                    // usable body is cached before parsing, so a later offline load re-parses the
                    // same text.
                    jsonResponse?.let { json ->
                        if (!json.toString().equals("null", ignoreCase = true)) {
                            val resp = json.toString()
                            offlineResponse.setMovingAverages(stockTitle!!, resp)
                            parseResponse(json.toString())
                        }
                    }
                }
            })

    }

    /**
     * Goes through the lazy value, so the first call creates the container that onDestroy later
     * disposes.
     */
    private fun getCompositeDisposable(): CompositeDisposable {
        return disposableLazy.value
    }

    private fun buildScaleModel(
        lowerLimit: Float,
        upperLimit: Float,
        strTitle: String,
        strValue: String,
        closeValue: Float,
        strValueSma: String,
        strPerformance: String
    ): StockMovementScaleModel {
        return StockMovementScaleModel().apply {
            this.strTitle = strTitle
            this.lowerLimit = lowerLimit
            this.upperLimit = upperLimit
            this.strValue = strValue
            this.closeValue = closeValue
            this.strValueSma = strValueSma
            this.strPerformance = strPerformance
        }
    }

    private fun initViews(view: View) {
        rootView = view
        view.run {
            findViewById<ScrollDisabledRecyclerView>(R.id.recyclerView).layoutManager =
                LinearLayoutManager(act)
        }
        errorOrNoData = InternetErrorOrNoData(act, view)

        offlineResponse = OfflineResponse(act)
    }

    /**
     * Expects {"result":1,"resultData":{...}}, where each range value is two numbers joined by
     * "-". For example, "120.5-98.2" splits into ["120.5","98.2"], and index 1 becomes lowerLimit
     * 98.2 while index 0 becomes upperLimit 120.5.
     */
    private fun parseResponse(responseText: String) {
        try {
            val pObj = JSONObject(responseText)
            if (pObj.getInt("result") == 1) {
                // The list is cleared before any field is read, and a parse that fails midway
                // clears it again in the catch below.
                scaleList.clear()
                val innerObj = pObj.getJSONObject("resultData")
                // dropLastWhile removes trailing empty pieces, so "120.5-" yields one element, and
                // reading index 1 later throws into the catch below.
                val day10 = innerObj.getString("day10").split("-".toRegex())
                    .dropLastWhile { it.isEmpty() }.toTypedArray()
                val day20 = innerObj.getString("day20").split("-".toRegex())
                    .dropLastWhile { it.isEmpty() }.toTypedArray()
                val day50 = innerObj.getString("day50").split("-".toRegex())
                    .dropLastWhile { it.isEmpty() }.toTypedArray()
                val day100 = innerObj.getString("day100").split("-".toRegex())
                    .dropLastWhile { it.isEmpty() }.toTypedArray()
                val day200 = innerObj.getString("day200").split("-".toRegex())
                    .dropLastWhile { it.isEmpty() }.toTypedArray()
                var day_ytd_stringArray = arrayOf("", "")
                try {
                    day_ytd_stringArray = innerObj.getString("ytD_day_range").split("-".toRegex())
                        .dropLastWhile { it.isEmpty() }.toTypedArray()
                } catch (e: Throwable) {
                    // Fall back to splitting on "$" when the "-" split fails
                    day_ytd_stringArray = innerObj.getString("ytD_day_range").split("$".toRegex())
                        .dropLastWhile { it.isEmpty() }.toTypedArray()
                }
                val week52 = innerObj.getString("week52_range").split("-".toRegex())
                    .dropLastWhile { it.isEmpty() }.toTypedArray()

                val SMA10 = innerObj.getString("sma_10_days")
                val SMA20 = innerObj.getString("sma_20_days")
                val SMA50 = innerObj.getString("sma_50_days")
                val SMA100 = innerObj.getString("sma_100_days")
                val SMA200 = innerObj.getString("sma_200_days")
                val SMAYTD = innerObj.getString("sma_YTDdays")

                // A missing performance key defaults to "0.0". The value is rounded to two
                // decimals and "%" is appended for display.
                val PerfStr_10 = innerObj.optString("performance_10_days", "0.0")
                    .roundStringToDecimals(2).toString() + "%"
                val PerfStr_20 = innerObj.optString("performance_20_days", "0.0")
                    .roundStringToDecimals(2).toString() + "%"
                val PerfStr_50 = innerObj.optString("performance_50_days", "0.0")
                    .roundStringToDecimals(2).toString() + "%"
                val PerfStr_100 = innerObj.optString("performance_100_days", "0.0")
                    .roundStringToDecimals(2).toString() + "%"
                val PerfStr_200 = innerObj.optString("performance_200_days", "0.0")
                    .roundStringToDecimals(2).toString() + "%"
                val PerfStr_YTD = innerObj.optString("performance_YTD", "0.0")
                    .roundStringToDecimals(2).toString() + "%"
                val PerfStr_52Week = innerObj.optString("performance_52week", "0.0")
                    .roundStringToDecimals(2).toString() + "%"

                val currentPrice = innerObj.getString("close")
                // A blank close price becomes 0f, while a non-numeric one throws from toFloat and
                // ends in the no-data state.
                val cPrice = if (currentPrice.trim().isNotEmpty())
                    innerObj.getString("close").toFloat() else 0f

                // Rows are added in fixed order (10, 20, 50, 100, 200 days, YTD, 52 weeks), and
                // the adapter shows them in that order. strValue is always passed empty.
                scaleList.add(
                    buildScaleModel(
                        day10[1].trim().toFloat(),
                        day10[0].trim().toFloat(), "10 Day Range", "",
                        cPrice, SMA10, PerfStr_10
                    )
                )

                scaleList.add(
                    buildScaleModel(
                        day20[1].trim().toFloat(),
                        day20[0].trim().toFloat(), "20 Day Range", "",
                        cPrice, SMA20, PerfStr_20
                    )
                )
                scaleList.add(
                    buildScaleModel(
                        day50[1].trim().toFloat(),
                        day50[0].trim().toFloat(), "50 Day Range", "",
                        cPrice, SMA50, PerfStr_50
                    )
                )
                scaleList.add(
                    buildScaleModel(
                        day100[1].trim().toFloat(),
                        day100[0].trim().toFloat(), "100 Day Range", "",
                        cPrice, SMA100, PerfStr_100
                    )
                )
                scaleList.add(
                    buildScaleModel(
                        day200[1].trim().toFloat(),
                        day200[0].trim().toFloat(), "200 Day Range", "",
                        cPrice, SMA200, PerfStr_200
                    )
                )
                scaleList.add(
                    buildScaleModel(
                        day_ytd_stringArray[1].trim().toFloat(),
                        day_ytd_stringArray[0].trim().toFloat(), "YTD", "",
                        cPrice, SMAYTD, PerfStr_YTD
                    )
                )
                // The 52-week row carries no SMA text.
                scaleList.add(
                    buildScaleModel(
                        week52[1].trim().toFloat(),
                        week52[0].trim().toFloat(), "52-Week Range", "",
                        cPrice, "", PerfStr_52Week
                    )
                )
                setupAdapter()
            } else {
                rootView.findViewById<LinearLayout>(R.id.contentLayout).visibility = View.GONE
                errorOrNoData.showNoDataWithListener(retryClickListener)
            }
        } catch (e: Exception) {
            // Any missing key, short split or bad number lands here. The list is cleared and an
            // existing adapter is notified so old rows disappear before the no-data state shows.
            Log.d("Exception_json_detail", "" + e)
            scaleList.clear()
            scaleAdapter?.notifyDataSetChanged()
            rootView.findViewById<LinearLayout>(R.id.contentLayout).visibility = View.GONE
            errorOrNoData.showNoDataWithListener(retryClickListener)
        }
    }

    fun onRetryClick(view: View) {
        loadData()
    }

    /**
     * Creates a new adapter over the same scaleList on every successful parse, replacing the one
     * on the RecyclerView.
     */
    private fun setupAdapter() {
        rootView.findViewById<LinearLayout>(R.id.contentLayout).visibility = View.VISIBLE
        errorOrNoData.hide()
        scaleAdapter = StockMovementScaleAdapter(act, scaleList)
        rootView.findViewById<ScrollDisabledRecyclerView>(R.id.recyclerView).adapter = scaleAdapter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be an AppCompatActivity, or this cast throws a ClassCastException.
        act = context as AppCompatActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_stock_movement, container, false)
        // Setting a click listener makes the root clickable, so taps on empty areas are taken here
        // and not passed to views behind the fragment.
        view.setOnClickListener(this)
        initViews(view)
        return view
    }

    override fun onDestroy() {
        // Disposing stops pending request callbacks from touching rootView after the fragment is
        // gone.
        getCompositeDisposable().dispose()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearResults()
    }

    override fun onResume() {
        super.onResume()
        // arguments!! throws if the fragment was not made through newInstance or was given no
        // arguments.
        stockTitle = arguments!!.getString("StockTitle")
        showProgress = true
        // Data is fetched again on every resume, not only the first time.
        loadData()
        MyFirebaseAnalytics(act).trackScreen(
            "Stock Moving Average ($stockTitle)",
            StockMovementFragment::class.java
        )
    }

    override fun onClick(view: View) {

    }

    override fun onPause() {
        showProgress = false
        super.onPause()
    }

    fun clearResults() {
        resultMap.clear()
    }
}
