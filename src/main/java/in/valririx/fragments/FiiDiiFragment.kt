package `in`.valririx.fragments

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.androidnetworking.error.ANError
import `in`.valririx.R
import `in`.valririx.adapter.FiiDiiAdapter
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.model.FiiDiiModel
import `in`.valririx.repositories.FastNetworkingCalls
import `in`.valririx.user_details.UserDetails
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.InternetErrorOrNoData
import `in`.valririx.utils.OfflineResponse
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.fragment_fii_dii.view.*
import org.json.JSONArray
import org.json.JSONObject

/**
 * FII/DII cash market activity: the daily rows and the monthly totals, each in its own list.
 */
class FiiDiiFragment : Fragment() {

    private lateinit var act: AppCompatActivity
    private lateinit var rootView: View
    private lateinit var errorView: InternetErrorOrNoData
    private lateinit var offlineResponse: OfflineResponse

    private val dailyList = ArrayList<FiiDiiModel>()
    private val monthlyList = ArrayList<FiiDiiModel>()
    private var dailyAdapter: FiiDiiAdapter? = null
    private var monthlyAdapter: FiiDiiAdapter? = null

    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }
    private val handler = Handler(Looper.getMainLooper())

    override fun onAttach(context: Context) {
        super.onAttach(context)
        act = context as AppCompatActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_fii_dii, container, false)
        offlineResponse = OfflineResponse(act)
        errorView = InternetErrorOrNoData(act, rootView)

        dailyAdapter = FiiDiiAdapter(act, dailyList, true)
        monthlyAdapter = FiiDiiAdapter(act, monthlyList, false)
        rootView.rvFiiDiiDaily.layoutManager = LinearLayoutManager(act)
        rootView.rvFiiDiiDaily.isNestedScrollingEnabled = false
        rootView.rvFiiDiiDaily.adapter = dailyAdapter
        rootView.rvFiiDiiMonthly.layoutManager = LinearLayoutManager(act)
        rootView.rvFiiDiiMonthly.isNestedScrollingEnabled = false
        rootView.rvFiiDiiMonthly.adapter = monthlyAdapter

        fetchFiiDii()
        return rootView
    }

    override fun onDestroy() {
        disposables.clear()
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun fetchFiiDii() {
        if (!ConnectionDetector.isNetworkAvailable(act)) {
            // Offline: the last response is shown, if one was kept.
            val cached = offlineResponse.getFiiDiiMonth()
            if (cached.trim().length > 1) {
                parseFiiDii(cached)
            } else {
                rootView.llFiiDiiData.visibility = View.GONE
                errorView.showInternetErrorWithListener(FiiDiiClickListener(this))
            }
            return
        }
        rootView.progressBar.visibility = View.VISIBLE
        rootView.llFiiDiiData.visibility = View.GONE
        errorView.hide()
        val user = UserDetails(act).loadUser()
        val dialog = DialogMsg(act)
        val request = FastNetworkingCalls.makeRxCallGetWithParams(
            "https://api.marketdata.example/mobileapi/Stats/fiiDiiData",
            null,
            token = user.token
        )
        FastNetworkingCalls.subscribeToJsonResult(
            request,
            disposables,
            "FiiDiiFragment fetchFiiDii",
            object : FastNetworkingCalls.OnApiResult {
                override fun onError(error: ANError) {
                    Log.d("FiiDii_err", "$error ${error.errorCode}")
                    if (!isAdded) return
                    rootView.progressBar.visibility = View.GONE
                    if (error.errorCode == 401) {
                        dialog.showTokenExpiredDialog()
                    }
                    if (error.errorCode == 0)
                        errorView.showServerErrorWithListener(FiiDiiClickListener(this@FiiDiiFragment))
                    else
                        errorView.showInternetErrorWithListener(FiiDiiClickListener(this@FiiDiiFragment))
                }

                override fun onSuccess(json: JSONObject?) {
                    if (json == null || !isAdded) return
                    offlineResponse.setFiiDiiMonth(json.toString())
                    parseFiiDii(json.toString())
                }
            })
    }

    /**
     * Expects "result" 1 and "resultData" with "daily" and "monthly" arrays of rows holding id,
     * created_at (yyyy-MM-dd), category, buy_value, sell_value and net_value.
     */
    private fun parseFiiDii(data: String) {
        rootView.progressBar.visibility = View.GONE
        try {
            val json = JSONObject(data)
            if (json.optInt("result") != 1) {
                rootView.llFiiDiiData.visibility = View.GONE
                errorView.showNoDataWithListener(FiiDiiClickListener(this))
                return
            }
            val resultData = json.getJSONObject("resultData")
            val daily = readRows(resultData.optJSONArray("daily") ?: JSONArray())
            val monthly = readRows(resultData.optJSONArray("monthly") ?: JSONArray())
            dailyList.clear()
            dailyList.addAll(daily)
            monthlyList.clear()
            monthlyList.addAll(monthly)
            handler.post(FiiDiiRunnable(this))
        } catch (e: Exception) {
            Log.d("FiiDii_parse", "$e")
            rootView.llFiiDiiData.visibility = View.GONE
            errorView.showNoDataWithListener(FiiDiiClickListener(this))
        }
    }

    private fun readRows(rows: JSONArray): ArrayList<FiiDiiModel> {
        val list = ArrayList<FiiDiiModel>()
        for (i in 0 until rows.length()) {
            val row = rows.getJSONObject(i)
            val model = FiiDiiModel(
                id = row.optString("id"),
                category = row.optString("category"),
                buyAmt = row.optString("buy_value"),
                sellAmt = row.optString("sell_value"),
                netAmt = row.optString("net_value")
            )
            model.setFormatDate(row.optString("created_at"))
            list.add(model)
        }
        return list
    }

    private fun refreshLists() {
        if (!isAdded) return
        if (dailyList.isEmpty() && monthlyList.isEmpty()) {
            rootView.llFiiDiiData.visibility = View.GONE
            errorView.showNoDataWithListener(FiiDiiClickListener(this))
            return
        }
        errorView.hide()
        rootView.llFiiDiiData.visibility = View.VISIBLE
        dailyAdapter?.notifyDataSetChanged()
        // The monthly list is drawn once the daily one has been laid out.
        handler.postDelayed(FiiDiiUpdateRunnable(this), 100)
    }

    private fun refreshMonthlyList() {
        if (!isAdded) return
        monthlyAdapter?.notifyDataSetChanged()
    }

    companion object {
        @JvmStatic
        fun handleRetryClick(fragment: FiiDiiFragment, view: View) {
            fragment.fetchFiiDii()
        }

        @JvmStatic
        fun runRefreshLists(fragment: FiiDiiFragment) {
            fragment.refreshLists()
        }

        @JvmStatic
        fun runRefreshListsDelayed(fragment: FiiDiiFragment) {
            fragment.refreshMonthlyList()
        }
    }
}
