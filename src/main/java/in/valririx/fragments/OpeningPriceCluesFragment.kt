package `in`.valririx.fragments

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.androidnetworking.error.ANError
import com.pnikosis.materialishprogress.ProgressWheel
import `in`.valririx.R
import `in`.valririx.adapter.GapUpGapDownAdapter
import `in`.valririx.adapter.OpeningPriceCluesAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.extension_funcs.getCallerLocation
import `in`.valririx.model.StockTechnicalAnalysisModel
import `in`.valririx.repositories.FastNetworkingCalls
import `in`.valririx.user_details.UserDetails
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.InternetErrorOrNoData
import `in`.valririx.utils.OfflineResponse
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject
import java.util.Collections
import java.util.Locale

/**
 * One list of the opening-price screen, picked by type: 1 open = high, 2 open = low, 3 gap up,
 * 4 gap down. The stocks come from one answer of today's and yesterday's prices; each type keeps
 * the stocks that match it, biggest change first.
 */
class OpeningPriceCluesFragment : Fragment() {

    companion object {
        const val TYPE_OPEN_HIGH = 1
        const val TYPE_OPEN_LOW = 2
        const val TYPE_GAP_UP = 3
        const val TYPE_GAP_DOWN = 4

        fun newInstance(type: Int): Fragment {
            val fragment = OpeningPriceCluesFragment()
            val args = Bundle()
            args.putInt("Type", type)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var act: AppCompatActivity
    private lateinit var rootView: View
    private lateinit var errorOrNoData: InternetErrorOrNoData
    private lateinit var offlineResponse: OfflineResponse
    private var type = TYPE_OPEN_HIGH
    private val stocks = ArrayList<StockTechnicalAnalysisModel>()
    private val compositeDisposable by lazy { CompositeDisposable() }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        act = context as AppCompatActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.fragment_opening_price_clues, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        type = requireArguments().getInt("Type", TYPE_OPEN_HIGH)
        offlineResponse = OfflineResponse(act)
        errorOrNoData = InternetErrorOrNoData(act, view)
        rootView.findViewById<RecyclerView>(R.id.rvOpeningClues).layoutManager = LinearLayoutManager(act)
        fetchClues()
    }

    override fun onResume() {
        super.onResume()
        MyFirebaseAnalytics(act).trackScreen("Opening Price Clues $type", OpeningPriceCluesFragment::class.java)
    }

    override fun onDestroy() {
        compositeDisposable.clear()
        super.onDestroy()
    }

    private val retryClickListener = OpeningPriceCluesClickListener(this)

    fun onRetryClick(view: View?) {
        fetchClues()
    }

    private val isGapList: Boolean
        get() = type == TYPE_GAP_UP || type == TYPE_GAP_DOWN

    private fun fetchClues() {
        if (!ConnectionDetector.isNetworkAvailable(act)) {
            val cached = if (isGapList) offlineResponse.getGapUpGapDown() else offlineResponse.getOpeningPriceClues()
            if (cached.trim().length > 1) {
                parseClues(cached)
            } else {
                rootView.findViewById<RecyclerView>(R.id.rvOpeningClues).visibility = View.GONE
                errorOrNoData.showEmptyListWithListener(retryClickListener)
            }
            return
        }
        val dialog = DialogMsg(act)
        rootView.findViewById<ProgressWheel>(R.id.progressWheel).visibility = View.VISIBLE
        errorOrNoData.hide()
        FastNetworkingCalls.subscribeToJsonResult(
            FastNetworkingCalls.makeRxCallGetWithParams(
                "https://api.market-data.example/mobileapi/Stocks/openingPriceClues", null, null, false,
                UserDetails(act).loadUser().token
            ),
            compositeDisposable,
            "${getCallerLocation(this)} fastOpeningPriceClues",
            object : FastNetworkingCalls.OnApiResult {
                override fun onSuccess(json: JSONObject?) {
                    rootView.findViewById<ProgressWheel>(R.id.progressWheel).visibility = View.GONE
                    if (json == null) return
                    if (isGapList) offlineResponse.setGapUpGapDown(json.toString())
                    else offlineResponse.setOpeningPriceClues(json.toString())
                    parseClues(json.toString())
                }

                override fun onError(error: ANError) {
                    rootView.findViewById<ProgressWheel>(R.id.progressWheel).visibility = View.GONE
                    rootView.findViewById<RecyclerView>(R.id.rvOpeningClues).visibility = View.GONE
                    when (error.errorCode) {
                        401 -> dialog.showTokenExpiredDialog()
                        0 -> errorOrNoData.showServerErrorWithListener(retryClickListener)
                        else -> errorOrNoData.showInternetErrorWithListener(retryClickListener)
                    }
                }
            })
    }

    /**
     * Expects "result" 1 and "resultData" rows with symbol_name, open, high, low, close,
     * prev_open, prev_high, prev_low, prev_close, high_52_week and low_52_week.
     */
    private fun parseClues(response: String) {
        try {
            val json = JSONObject(response)
            stocks.clear()
            if (json.optInt("result") == 1) {
                val rows = json.getJSONArray("resultData")
                for (i in 0 until rows.length()) {
                    val row = rows.getJSONObject(i)
                    val model = StockTechnicalAnalysisModel()
                    model.strStockTitle = row.getString("symbol_name")
                    model.open = row.getString("open")
                    model.high = row.getString("high")
                    model.low = row.getString("low")
                    model.close = row.getString("close")
                    model.prevOpen = row.optString("prev_open")
                    model.prevHigh = row.getString("prev_high")
                    model.prevLow = row.getString("prev_low")
                    model.prevClose = row.getString("prev_close")
                    model.strHigh52Value = row.optString("high_52_week")
                    model.strLow52Value = row.optString("low_52_week")
                    val open = model.open.toDouble()
                    val high = model.high.toDouble()
                    val low = model.low.toDouble()
                    val prevHigh = model.prevHigh.toDouble()
                    val prevLow = model.prevLow.toDouble()
                    val prevClose = model.prevClose.toDouble()
                    val change = (model.close.toDouble() - prevClose) / prevClose * 100
                    var changeText = String.format(Locale.ENGLISH, "%.2f", change)
                    if (!changeText.startsWith("-")) changeText = "+$changeText"
                    model.changePercent = "$changeText%"
                    model.isSameOpenHigh = open == high
                    model.isSameOpenLow = open == low
                    model.isGapUpFilled = low <= prevHigh
                    model.isGapDownFilled = high >= prevLow
                    val matches = when (type) {
                        TYPE_OPEN_HIGH -> model.isSameOpenHigh
                        TYPE_OPEN_LOW -> model.isSameOpenLow
                        TYPE_GAP_UP -> open > prevHigh
                        else -> open < prevLow
                    }
                    if (matches) stocks.add(model)
                }
            }
            Collections.sort(stocks, OpeningPriceCluesComparator(this))
            showList()
        } catch (e: Exception) {
            Log.d("OpeningClues", "parse $e")
            errorOrNoData.showNoDataWithListener(retryClickListener)
        }
    }

    /** Bigger moves first: by the size of the change percent, then by name. */
    fun compareStocks(first: StockTechnicalAnalysisModel, second: StockTechnicalAnalysisModel): Int {
        val a = Math.abs(first.changePercent.replace("%", "").toDoubleOrNull() ?: 0.0)
        val b = Math.abs(second.changePercent.replace("%", "").toDoubleOrNull() ?: 0.0)
        return if (a != b) b.compareTo(a) else first.strStockTitle.compareTo(second.strStockTitle)
    }

    private fun showList() {
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.rvOpeningClues)
        if (stocks.isEmpty()) {
            recyclerView.visibility = View.GONE
            errorOrNoData.showNoDataWithListener(retryClickListener)
            return
        }
        errorOrNoData.hide()
        recyclerView.visibility = View.VISIBLE
        recyclerView.adapter = when (type) {
            TYPE_GAP_UP -> GapUpGapDownAdapter(act, stocks, true)
            TYPE_GAP_DOWN -> GapUpGapDownAdapter(act, stocks, false)
            else -> OpeningPriceCluesAdapter(act, ArrayList<Any>(stocks), type == TYPE_OPEN_LOW)
        }
    }
}
