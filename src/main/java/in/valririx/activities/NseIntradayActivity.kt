package `in`.valririx.activities

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.androidnetworking.error.ANError
import `in`.valririx.R
import `in`.valririx.adapter.NseBreakOutAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.extension_funcs.getCallerLocation
import `in`.valririx.fcm_package.MyFirebaseAppIndexing
import `in`.valririx.model.StockTechnicalAnalysisModel
import `in`.valririx.repositories.FastNetworkingCalls
import `in`.valririx.user_details.UserDetails
import `in`.valririx.utils.AdClass
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.InternetErrorOrNoData
import `in`.valririx.utils.OfflineResponse
import `in`.valririx.utils.SetUpToolbar
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.activity_nse_intraday.*
import org.json.JSONObject
import java.util.Locale

/**
 * NSE intraday breakouts: the stocks that broke out today, with their prices and traded volume
 * against the average volume. A row opens the stock's analysis.
 */
class NseIntradayActivity : AppCompatActivity() {

    private lateinit var adClass: AdClass
    private lateinit var offlineResponse: OfflineResponse
    private lateinit var errorOrNoData: InternetErrorOrNoData
    private val breakouts = ArrayList<Any>()
    private val compositeDisposable by lazy { CompositeDisposable() }
    private val retryClickListener = View.OnClickListener { fetchBreakouts() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nse_intraday)
        SetUpToolbar.setUpToolbarWithTitle(this, getString(R.string.title_nse_intraday_breakout), true)
        offlineResponse = OfflineResponse(this)
        errorOrNoData = InternetErrorOrNoData(this)
        rvBreakouts.layoutManager = LinearLayoutManager(this)
        adClass = AdClass(this)
        adClass.showAd()
        MyFirebaseAppIndexing(this).indexPageNow(getString(R.string.title_nse_intraday_breakout), "nse-stocks-price")
        fetchBreakouts()
    }

    private fun fetchBreakouts() {
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            val cached = offlineResponse.getNseIntradayBreakouts()
            if (cached.trim().length > 1) {
                parseBreakouts(cached)
            } else {
                rvBreakouts.visibility = View.GONE
                errorOrNoData.showEmptyListWithListener(retryClickListener)
            }
            return
        }
        val dialog = DialogMsg(this)
        progressWheel.visibility = View.VISIBLE
        errorOrNoData.hide()
        FastNetworkingCalls.subscribeToJsonResult(
            FastNetworkingCalls.makeRxCallGetWithParams(
                "https://api.market-data.example/mobileapi/Stocks/nseIntradayBreakouts", null, null, false,
                UserDetails(this).loadUser().token
            ),
            compositeDisposable,
            "${getCallerLocation(this)} fastNseIntradayBreakouts",
            object : FastNetworkingCalls.OnApiResult {
                override fun onSuccess(json: JSONObject?) {
                    progressWheel.visibility = View.GONE
                    if (json == null) return
                    offlineResponse.setNseIntradayBreakouts(json.toString())
                    parseBreakouts(json.toString())
                }

                override fun onError(error: ANError) {
                    progressWheel.visibility = View.GONE
                    rvBreakouts.visibility = View.GONE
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
     * prev_close, volume and avg_volume.
     */
    private fun parseBreakouts(response: String) {
        try {
            val json = JSONObject(response)
            breakouts.clear()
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
                    model.prevClose = row.getString("prev_close")
                    model.volume = row.optString("volume")
                    model.avgVolume = row.optString("avg_volume")
                    val prevClose = model.prevClose.toDouble()
                    val change = (model.close.toDouble() - prevClose) / prevClose * 100
                    var changeText = String.format(Locale.ENGLISH, "%.2f", change)
                    if (!changeText.startsWith("-")) changeText = "+$changeText"
                    model.changePercent = "$changeText%"
                    breakouts.add(model)
                }
            }
            if (breakouts.isEmpty()) {
                rvBreakouts.visibility = View.GONE
                errorOrNoData.showNoDataWithListener(retryClickListener)
            } else {
                errorOrNoData.hide()
                rvBreakouts.visibility = View.VISIBLE
                rvBreakouts.adapter = NseBreakOutAdapter(this, breakouts)
            }
        } catch (e: Exception) {
            Log.d("NseIntraday", "parse $e")
            rvBreakouts.visibility = View.GONE
            errorOrNoData.showServerErrorWithListener(retryClickListener)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        adClass.resumeAd()
        MyFirebaseAnalytics(this).trackScreen("NSE Intraday Breakouts", NseIntradayActivity::class.java)
    }

    override fun onPause() {
        adClass.pauseAd()
        super.onPause()
    }

    override fun onDestroy() {
        compositeDisposable.clear()
        adClass.destroyAd()
        super.onDestroy()
    }
}
