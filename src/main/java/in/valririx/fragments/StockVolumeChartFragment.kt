/*
 * Loads per-day analysis rows for one stock symbol and draws them as a horizontal stacked bar
 * chart that splits each day's volume into a delivered part and the remainder. Each resume reads
 * the symbol argument and then either redraws rows it already holds or calls loadVolumeData. That
 * method uses the cached response when offline, or posts a request and caches the JSON it gets
 * back. Either way the text goes to parseTechnicalAnalysis, which stores the rows reversed and
 * calls drawChart. buildStackLabel repeats drawChart's arithmetic to label each bar segment.
 * onAttach must run before onCreateView, because bindRootView and the chart colours use act.
 */
package `in`.valririx.fragments

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.androidnetworking.error.ANError
import com.github.mikephil.charting.charts.HorizontalBarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.pnikosis.materialishprogress.ProgressWheel
import `in`.valririx.R
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.extension_funcs.getCallerLocation
import `in`.valririx.model.StockTechnicalAnalysisModel
import `in`.valririx.parse_data.ParseNow
import `in`.valririx.repositories.FastNetworkingCalls
import `in`.valririx.user_details.UserDetails
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.InternetErrorOrNoData
import `in`.valririx.utils.MyUtils
import `in`.valririx.utils.OfflineResponse
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject

class StockVolumeChartFragment : Fragment(), View.OnClickListener {
    private var entryIndex: Int = 0
    private lateinit var act: AppCompatActivity
    private lateinit var rootView: View
    private var stockTitle: String? = ""
    private var stockModels = ArrayList<StockTechnicalAnalysisModel>()
    /**
     * Set in onResume and cleared in onPause. Most UI updates from callbacks check it, so a paused
     * fragment does not show progress changes or retry views.
     */
    private var isResumed = true
    private var closeOrLtp = "0"
    private lateinit var errorOrNoData: InternetErrorOrNoData
    /**
     * One shared listener for every error and empty view; any tap on them reruns loadVolumeData.
     */
    private var retryClickListener = View.OnClickListener { retryLoad(it) }
    /**
     * Rebuilt on every drawChart with one label per kept row, in the same order as the bar
     * entries, so the axis label at x matches entry x.
     */
    private val dates = ArrayList<String>()
    private lateinit var offlineResponse: OfflineResponse
    private val closes = ArrayList<String>()

    /**
     * Lazy, so it is created on the first request and disposed, with the subscriptions added to
     * it, in onDestroy.
     */
    private val compositeDisposable by lazy { CompositeDisposable() }


    private fun hideProgress() {
        if (isResumed) {
            rootView.findViewById<ProgressWheel>(R.id.progressWheel).visibility = View.GONE
        }
    }

    /**
     * userModel is null while the fragment has no context, and then the token falls back to an
     * empty string.
     */
    private fun loadVolumeData() {
        val userModel = context?.let { UserDetails(it).loadUser() }

        if (!ConnectionDetector.isNetworkAvailable(act)) {
            // Offline path: a cached text is used only if it is longer than one character after
            // trimming, so "" or " " counts as no data. The return stops any network call.
            val previousResponse = offlineResponse.getCompanyDetail(stockTitle!!)
            if (previousResponse.trim().length > 1) {
                parseTechnicalAnalysis(previousResponse)
            } else {
                rootView.findViewById<HorizontalBarChart>(R.id.horizontalBarChart).visibility = View.GONE
                errorOrNoData.showEmptyListWithListener(retryClickListener)
            }
            return
        }

        // Progress is shown and both the chart and the error view are hidden before the request,
        // so the old state does not stay visible while loading.
        rootView.findViewById<ProgressWheel>(R.id.progressWheel).visibility = View.VISIBLE
        rootView.findViewById<HorizontalBarChart>(R.id.horizontalBarChart).visibility = View.GONE
        errorOrNoData.hide()

        val params = hashMapOf("symbol" to stockTitle)

        val token = userModel?.token ?: ""

        val request = FastNetworkingCalls.makeRxCallPostJsonMap(
            url = "https://api.market-data.example/api/MarketPostAPI/m_stockanalysis/",
            hashParams = params,
            token = token
        )

        FastNetworkingCalls.subscribeToJsonResult(
            request,
            compositeDisposable,
            getCallerLocation(this@StockVolumeChartFragment) + " ",
            object : FastNetworkingCalls.OnApiResult {
                override fun onSuccess(json: JSONObject?) {
                    hideProgress()
                    Log.d("ResponseVolumeChart", json.toString())
                    // A JSONObject whose text is "null" is treated like no response and leads to
                    // the retry view, not to parsing.
                    if (json != null && !json.toString().equals("null", true)) {
                        // The cache is written before parsing, so the offline path later reads
                        // exactly this text for the same symbol.
                        offlineResponse.setCompanyDetail(stockTitle!!, json.toString())
                        parseTechnicalAnalysis(json.toString())
                    } else if (isResumed) {
                        errorOrNoData.showRetryWithListener(retryClickListener)
                    }
                }

                override fun onError(error: ANError) {
                    Log.d("Volume_err", "$error\n${error.errorCode}\n${error.errorDetail}")
                    hideProgress()
                    rootView.findViewById<HorizontalBarChart>(R.id.horizontalBarChart).visibility = View.GONE
                    // An error code of 0 shows the server error view; any other code shows the
                    // internet error view.
                    if (error.errorCode == 0) {
                        errorOrNoData.showServerErrorWithListener(retryClickListener)
                    } else {
                        errorOrNoData.showInternetErrorWithListener(retryClickListener)
                    }
                }
            })
    }

    /**
     * Needs act, which onAttach sets, and runs from onCreateView before any load can use
     * errorOrNoData or offlineResponse.
     */
    private fun bindRootView(view: View) {
        rootView = view
        errorOrNoData = InternetErrorOrNoData(act, view)
        offlineResponse = OfflineResponse(act)

    }

    private fun parseTechnicalAnalysis(previousResponse: String) {
        ParseNow.parseTechnicalAnalysis(previousResponse, object : ParseNow.onTechnicalAnalysisListener {
            override fun onResult(
                closeOrLtpForPivot: String,
                i: Int,
                arrayModel: ArrayList<StockTechnicalAnalysisModel>,
                msg: String,
                arrayDayHighLowModel: ArrayList<`in`.valririx.model.LiveAnalyticsDayHighLowModel>
            ) {
                // stockModels and arrayModel are the same list, so the reverse below also reverses
                // stockModels. If the parser gives [d1, d2, d3], bar 0 is d3. Later redraws from
                // onResume do not reverse again.
                stockModels = arrayModel
                closeOrLtp = closeOrLtpForPivot
                entryIndex = i
                if (arrayModel.size > 0) {
                    arrayModel.reverse()
                    drawChart()
                } else if (isResumed) {
                    rootView.findViewById<HorizontalBarChart>(R.id.horizontalBarChart).visibility = View.GONE
                    errorOrNoData.showRetryWithListener(retryClickListener)
                }
            }
        })
    }

    /**
     * The clicked view is ignored; any retry simply repeats the full load.
     */
    fun retryLoad(view: View) {
        loadVolumeData()
    }

    /**
     * A non-numeric volume or delivery value throws and ends drawing. The exception is
     * logged, and the chart is hidden behind the retry view.
     */
    private fun drawChart() {
        try {
            rootView.findViewById<HorizontalBarChart>(R.id.horizontalBarChart).visibility = View.VISIBLE
            val volEntries = ArrayList<BarEntry>()
            dates.clear()
            closes.clear()
            // i counts only kept rows, so x positions stay dense. With delivery percents "45", "",
            // "30", two entries are built at x 0 and 1, and dates holds two labels.
            var i = 0
            for (j in stockModels.indices) {
                if (stockModels[j].deliveryPercent.trim().isEmpty() || stockModels[j].deliveryPercent.trim().toDouble() == 0.0) {
                    continue
                }
                // Commas are stripped before parsing, so "1,20,000" becomes 120000. With 40
                // percent delivered that gives 48000 delivered and 72000 traded, stacked in that
                // order.
                val totalVolume = stockModels[j].volume.replace(",", "").toFloat()
                val volDeliv =
                    (stockModels[j].deliveryPercent.replace(",", "").toFloat() * totalVolume) / 100f
                val volTradeVal = totalVolume - volDeliv
                    dates.add(stockModels[j].formattedDate)
                    closes.add(stockModels[j].close)
                    volEntries.add(
                        BarEntry(
                            floatArrayOf(volDeliv, volTradeVal),
                            i,
                            "   " + stockModels[j].formattedDate
                        )
                    )
                    i++
                

            }

            // If every row was skipped, nothing is set on the chart, so it is hidden behind the
            // retry view, as for an empty response.
            if (volEntries.size == 0) {
                if (isResumed) {
                    rootView.findViewById<HorizontalBarChart>(R.id.horizontalBarChart).visibility = View.GONE
                    errorOrNoData.showRetryWithListener(retryClickListener)
                }
                return
            }

            val volDataSet = BarDataSet(volEntries, "")
            volDataSet.valueTextSize = 6f
            if (volEntries.size > 0) {
                volDataSet.setDrawValues(true)
            }
            volDataSet.setColors(
                intArrayOf(
                    ContextCompat.getColor(
                        act,
                        R.color.positiveGreen
                    ), ContextCompat.getColor(act, R.color.positive_green)
                )
            )
            volDataSet.setStackLabels(arrayOf("Volume Delivered", "Volume Traded"))
            // Each segment value is mapped back to its row by buildStackLabel, not by the entry
            // index.
            volDataSet.setValueFormatter(ValueFormatter { value -> buildStackLabel(value) })
            // The dates list provides the category labels, one for each x position.
            val data = BarData(dates, volDataSet)

            rootView.findViewById<HorizontalBarChart>(R.id.horizontalBarChart).data = data
            rootView.findViewById<HorizontalBarChart>(R.id.horizontalBarChart).setDescription("")
            rootView.findViewById<HorizontalBarChart>(R.id.horizontalBarChart).axisRight.isEnabled = false
            rootView.findViewById<HorizontalBarChart>(R.id.horizontalBarChart).xAxis.position = XAxis.XAxisPosition.BOTTOM
            rootView.findViewById<HorizontalBarChart>(R.id.horizontalBarChart).axisLeft.valueFormatter = ValueFormatter { value ->
                formatAxisValue(value)
            }
            rootView.findViewById<HorizontalBarChart>(R.id.horizontalBarChart).setDrawGridBackground(false)
            rootView.findViewById<HorizontalBarChart>(R.id.horizontalBarChart).axisLeft.setDrawGridLines(false)
            // Touch and legend are off, so the chart is display-only and the stack labels set
            // above are not shown as a legend.
            rootView.findViewById<HorizontalBarChart>(R.id.horizontalBarChart).setTouchEnabled(false)
            rootView.findViewById<HorizontalBarChart>(R.id.horizontalBarChart).legend.isEnabled = false
            rootView.findViewById<HorizontalBarChart>(R.id.horizontalBarChart).animateY(1000)
            rootView.findViewById<HorizontalBarChart>(R.id.horizontalBarChart).invalidate()

        } catch (e: Exception) {
            Log.d("barChartException", "$e")
            if (isResumed) {
                rootView.findViewById<HorizontalBarChart>(R.id.horizontalBarChart).visibility = View.GONE
                errorOrNoData.showRetryWithListener(retryClickListener)
            }
        }
    }

    // Label for a bar segment: delivery percent for the delivered part, total volume for the traded part
    fun buildStackLabel(value: Float): String {
        // Matches by exact float equality after redoing drawChart's arithmetic, skipping the same
        // empty or zero-percent rows. The first row where either part matches wins, so rows with
        // equal values share a label. For 40 percent of 120000, a value of 48000 gives "40%", and
        // 72000 gives the compact form of the whole 120000, not of the traded part.
        for (j in stockModels.indices) {
            if (stockModels[j].deliveryPercent.trim().isEmpty() || stockModels[j].deliveryPercent.trim()
                    .toDouble() == 0.0
            ) {
                continue
            }

            val totalVolume = stockModels[j].volume.replace(",", "").toFloat()
            val volDeliv =
                (stockModels[j].deliveryPercent.replace(",", "").toFloat() * totalVolume) / 100f
            val volTradeVal = totalVolume - volDeliv

            if (volDeliv == value) {
                return stockModels[j].deliveryPercent + "%"
            } else if (volTradeVal == value) {
                return "   " + MyUtils.formatCompactNumber(stockModels[j].volume.replace(",", "").toFloat())
            }

        }

        // No row matched, so the segment is drawn without text.
        return ""
    }

    private fun formatAxisValue(value: Float): String {
        return MyUtils.formatCompactNumber(value)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not an AppCompatActivity.
        act = context as AppCompatActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_stock_volume_chart, container, false)
        view.setOnClickListener(this)
        bindRootView(view)
        return view
    }



    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
        // Read again on every resume. requireArguments throws if no arguments were set;
        // newInstance sets them under this key.
        stockTitle = requireArguments().getString("StockTitle")
        // The first resume fetches data. Later resumes redraw the rows already held, without a
        // network call.
        if (stockModels.size == 0) {
            loadVolumeData()
        } else {
            drawChart()
        }

        // The screen is tracked on every resume, including returns from the background.
        val analytics = MyFirebaseAnalytics(act)
        analytics.trackScreen("Stock Volume Chart ($stockTitle)", StockVolumeChartFragment::class.java)
    }

    override fun onClick(view: View) {

    }

    override fun onPause() {
        // Cleared before the superclass call, so callbacks that run from then on skip the guarded
        // UI updates.
        isResumed = false
        super.onPause()
    }

    companion object {
        fun newInstance(stockTitle: String): Fragment {
            val fragment = StockVolumeChartFragment()
            val bundle = Bundle()
            // The key matches the one onResume reads. A String stored with putSerializable can be
            // read back with getString.
            bundle.putSerializable("StockTitle", stockTitle)
            fragment.arguments = bundle
            return fragment
        }
    }


}
