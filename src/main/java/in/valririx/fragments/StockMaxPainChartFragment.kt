package `in`.valririx.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.androidnetworking.error.ANError
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import `in`.valririx.R
import `in`.valririx.activities.LoginActivity
import `in`.valririx.adapter.StockMaxPainTableAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.extension_funcs.getCallerLocation
import `in`.valririx.model.CompanyModel
import `in`.valririx.repositories.FastNetworkingCalls
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.InternetErrorOrNoData
import `in`.valririx.utils.MyUtils
import `in`.valririx.utils.OfflineResponse
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.fragment_stock_max_pain_chart.view.*
import org.json.JSONObject

/**
 * Max pain of one symbol: the total call and put value at every strike as a bar chart, or as a
 * table, with the max pain strike above them. The last answer is kept per symbol for offline use.
 */
class StockMaxPainChartFragment : Fragment() {

    private lateinit var act: AppCompatActivity
    private lateinit var rootView: View
    private lateinit var errorView: InternetErrorOrNoData
    private lateinit var offlineResponse: OfflineResponse
    private lateinit var dialogMsg: DialogMsg
    private var userModel: UserModel? = null
    private var stockTitle: String = ""
    private var strikeList = ArrayList<CompanyModel>()
    private var tableAdapter: StockMaxPainTableAdapter? = null
    private var resumed = false
    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        act = context as AppCompatActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_stock_max_pain_chart, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        stockTitle = requireArguments().getString("StockTitle", "")
        offlineResponse = OfflineResponse(act)
        dialogMsg = DialogMsg(act)
        errorView = InternetErrorOrNoData(act, view)
        tableAdapter = StockMaxPainTableAdapter(strikeList)
        rootView.rvMaxPainTable.layoutManager = LinearLayoutManager(act)
        rootView.rvMaxPainTable.adapter = tableAdapter
        rootView.chartMaxPain.setTouchEnabled(false)
        rootView.chartMaxPain.setOnTouchListener(StockMaxPainTouchListener(this))
        rootView.switchMaxPainTable.setOnCheckedChangeListener(StockMaxPainCheckedChangeListener(this))
        rootView.tvMaxPainRefresh.setOnClickListener(StockMaxPainSecondClickListener(this))
        rootView.btnMaxPainLogin.setOnClickListener(StockMaxPainThirdClickListener(this))
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        userModel = UserDetails(act).loadUser()
        if (userModel?.userId?.trim().isNullOrEmpty()) {
            showLogin()
        } else {
            rootView.llMaxPainLogin.visibility = View.GONE
            fetchMaxPain()
        }
        MyFirebaseAnalytics(act).trackScreen(
            "Max Pain ($stockTitle)", StockMaxPainChartFragment::class.java
        )
    }

    override fun onPause() {
        resumed = false
        super.onPause()
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    /** Shows the table instead of the chart while checked. */
    fun onTableSwitchChanged(button: CompoundButton?, isChecked: Boolean) {
        rootView.llMaxPainTable.visibility = if (isChecked) View.VISIBLE else View.GONE
        rootView.chartMaxPain.visibility = if (isChecked) View.GONE else View.VISIBLE
    }

    fun onRefreshClick(view: View?) {
        fetchMaxPain()
    }

    fun onRetryClick(view: View?) {
        fetchMaxPain()
    }

    /**
     * While a finger is on the chart the pager must not take the gesture, so the chart can be
     * scrolled and tapped.
     */
    fun onChartTouch(view: View, event: MotionEvent): Boolean {
        view.parent?.requestDisallowInterceptTouchEvent(event.action != MotionEvent.ACTION_UP && event.action != MotionEvent.ACTION_CANCEL)
        return false
    }

    private fun showLogin() {
        rootView.llMaxPainData.visibility = View.GONE
        rootView.pbMaxPain.visibility = View.GONE
        errorView.hide()
        rootView.llMaxPainLogin.visibility = View.VISIBLE
    }

    /** NIFTY and BANKNIFTY come back to their index screen after login, other symbols to this one. */
    fun openLogin(view: View?) {
        val intent = Intent(act, LoginActivity::class.java)
        if (stockTitle == "NIFTY" || stockTitle == "BANKNIFTY")
            intent.putExtra("from_screen", LoginActivity.niftyBankChartCode)
        else {
            intent.putExtra("from_screen", LoginActivity.stockAnalysisCurrentPageCode)
            intent.putExtra("StockTitle", stockTitle)
        }
        startActivity(intent)
    }

    private val retryListener = StockMaxPainClickListener(this)

    private fun fetchMaxPain() {
        if (!ConnectionDetector.isNetworkAvailable(act)) {
            val data = offlineResponse.getOptionsMaxPainSymbol(stockTitle)
            if (data.trim().length > 1) {
                parseMaxPain(data)
            } else {
                rootView.llMaxPainData.visibility = View.GONE
                errorView.showEmptyListWithListener(retryListener)
            }
            return
        }
        rootView.pbMaxPain.visibility = View.VISIBLE
        errorView.hide()
        val params = HashMap<String, String>()
        params["symbol"] = stockTitle
        FastNetworkingCalls.subscribeToJsonResult(
            FastNetworkingCalls.makeRxCallPostJsonMap(
                "https://api.marketdata.example/api/PostAPI/m_symbolmaxpain/",
                params,
                token = userModel?.token ?: ""
            ),
            disposables,
            "${getCallerLocation(this)} fetchMaxPain",
            object : FastNetworkingCalls.OnApiResult {
                override fun onError(error: ANError) {
                    if (resumed) rootView.pbMaxPain.visibility = View.GONE
                    rootView.llMaxPainData.visibility = View.GONE
                    if (error.errorCode == 401) {
                        dialogMsg.showTokenExpiredDialog()
                    }
                    if (error.errorCode == 0)
                        errorView.showServerErrorWithListener(retryListener)
                    else
                        errorView.showInternetErrorWithListener(retryListener)
                }

                override fun onSuccess(json: JSONObject?) {
                    if (resumed) rootView.pbMaxPain.visibility = View.GONE
                    if (json == null || json.toString().equals("null", true)) return
                    offlineResponse.setOptionsMaxPainSymbol(stockTitle, json.toString())
                    parseMaxPain(json.toString())
                }
            })
    }

    /**
     * Expects "result" 1, "max_pain" and a "resultData" array of rows with strike_price, cp_value
     * (total value of calls at that strike) and pp_value (of puts).
     */
    private fun parseMaxPain(data: String) {
        rootView.pbMaxPain.visibility = View.GONE
        try {
            val json = JSONObject(data)
            if (json.getInt("result") != 1) {
                rootView.llMaxPainData.visibility = View.GONE
                errorView.showNoDataWithListener(retryListener)
                return
            }
            val rows = json.getJSONArray("resultData")
            val list = ArrayList<CompanyModel>()
            for (i in 0 until rows.length()) {
                val row = rows.getJSONObject(i)
                val model = CompanyModel()
                model.name = stockTitle
                model.strikePriceValue = row.getString("strike_price")
                model.cpValue = row.getString("cp_value").toDouble()
                model.ppValue = row.getString("pp_value").toDouble()
                list.add(model)
            }
            if (list.isEmpty()) {
                rootView.llMaxPainData.visibility = View.GONE
                errorView.showNoDataWithListener(retryListener)
                return
            }
            strikeList = list
            tableAdapter?.updateList(strikeList)
            rootView.tvMaxPainValue.text = "Max Pain: ${json.optString("max_pain", "")}"
            errorView.hide()
            rootView.llMaxPainData.visibility = View.VISIBLE
            drawChart()
        } catch (e: Exception) {
            Log.d("MaxPainParse", "" + e)
            rootView.llMaxPainData.visibility = View.GONE
            errorView.showNoDataWithListener(retryListener)
        }
    }

    private fun drawChart() {
        try {
            val strikes = ArrayList<String>()
            val calls = ArrayList<BarEntry>()
            val puts = ArrayList<BarEntry>()
            for (i in strikeList.indices) {
                strikes.add(strikeList[i].strikePriceValue)
                calls.add(BarEntry(strikeList[i].cpValue.toFloat(), i))
                puts.add(BarEntry(strikeList[i].ppValue.toFloat(), i))
            }
            val callSet = BarDataSet(calls, "Calls")
            callSet.setColor(ContextCompat.getColor(act, R.color.cantext))
            callSet.setDrawValues(false)
            val putSet = BarDataSet(puts, "Puts")
            putSet.setColor(ContextCompat.getColor(act, R.color.confuture))
            putSet.setDrawValues(false)
            val chart = rootView.chartMaxPain
            chart.setData(BarData(strikes, arrayListOf(callSet, putSet)))
            chart.getAxisRight().setEnabled(false)
            chart.getAxisLeft().setValueFormatter { value -> MyUtils.formatCompactNumber(value) }
            chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM)
            chart.setDescription("")
            chart.setTouchEnabled(true)
            chart.animateY(1000)
            chart.invalidate()
        } catch (e: Exception) {
            Log.d("MaxPainChart", "" + e)
        }
    }

    companion object {
        fun newInstance(stockTitle: String): Fragment {
            val fragment = StockMaxPainChartFragment()
            val args = Bundle()
            args.putString("StockTitle", stockTitle)
            fragment.arguments = args
            return fragment
        }
    }
}
