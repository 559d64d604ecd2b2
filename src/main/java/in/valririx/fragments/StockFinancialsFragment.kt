package `in`.valririx.fragments

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.mikephil.charting.data.BarEntry
import com.google.gson.Gson
import `in`.valririx.R
import `in`.valririx.adapter.FinancialOverviewAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.model.FinancialOverviewModelTemp
import `in`.valririx.model.StockFinancialChartsModel
import `in`.valririx.user_details.UserDetails
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.InternetErrorOrNoData
import `in`.valririx.viewmodels.MyViewModelFactory
import `in`.valririx.viewmodels.StockScreenerViewModel
import kotlinx.android.synthetic.main.fragment_stock_financials.view.*
import org.json.JSONObject

/**
 * Financial charts of one stock: key data (sales, profit, EPS, margins) and cash flow activities,
 * one expandable bar chart per figure. The switch chooses which of the two lists is shown.
 */
class StockFinancialsFragment : Fragment() {

    private lateinit var act: AppCompatActivity
    private lateinit var rootView: View
    private lateinit var errorView: InternetErrorOrNoData
    private lateinit var viewModel: StockScreenerViewModel
    private var stockTitle: String = ""
    private val keyDataList = ArrayList<FinancialOverviewModelTemp>()
    private val activitiesList = ArrayList<FinancialOverviewModelTemp>()

    private val itemClick = object : FinancialOverviewAdapter.Click {
        override fun onItemClick(position: Int) {
            Log.d("StockFinancials", "open $position")
        }
    }

    private val retryListener = View.OnClickListener { fetchFinancials() }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        act = context as AppCompatActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_stock_financials, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        stockTitle = requireArguments().getString("StockTitle", "")
        errorView = InternetErrorOrNoData(act, view)
        viewModel = ViewModelProvider(this, MyViewModelFactory(null)).get(StockScreenerViewModel::class.java)
        rootView.rvKeyData.layoutManager = LinearLayoutManager(act)
        rootView.rvActivities.layoutManager = LinearLayoutManager(act)
        rootView.rvKeyData.adapter = FinancialOverviewAdapter(act, keyDataList, 1, itemClick)
        rootView.rvActivities.adapter = FinancialOverviewAdapter(act, activitiesList, 1, itemClick)
        rootView.tvKeyData.setOnClickListener(StockFinancialsClickListener(this))
        rootView.switchFinancials.setOnClickListener(StockFinancialsClickListener2(this))
        rootView.tvActivities.setOnClickListener(StockFinancialsClickListener3(this))
        fetchFinancials()
    }

    override fun onResume() {
        super.onResume()
        MyFirebaseAnalytics(act).trackScreen(
            "Stock Financials ($stockTitle)", StockFinancialsFragment::class.java
        )
    }

    fun onKeyDataClick(view: View?) {
        rootView.switchFinancials.isChecked = false
        showList(false)
    }

    fun onActivityListClick(view: View?) {
        rootView.switchFinancials.isChecked = true
        showList(true)
    }

    fun handleSwitchClick(view: View?) {
        showList(rootView.switchFinancials.isChecked)
    }

    private fun showList(showActivities: Boolean) {
        rootView.rvKeyData.visibility = if (showActivities) View.GONE else View.VISIBLE
        rootView.rvActivities.visibility = if (showActivities) View.VISIBLE else View.GONE
    }

    private fun fetchFinancials() {
        if (!ConnectionDetector.isNetworkAvailable(act)) {
            rootView.llFinancialsData.visibility = View.GONE
            errorView.showInternetErrorWithListener(retryListener)
            return
        }
        errorView.hide()
        rootView.pbFinancials.visibility = View.VISIBLE
        val userModel = UserDetails(act).loadUser()
        viewModel.getFinancialOverviewData(act, userModel.token, stockTitle)
            .observe(viewLifecycleOwner, StockFinancialsObserver(this))
    }

    /** A null result is a failed call or a body without resultData. */
    fun onFinancialOverviewResult(json: JSONObject?) {
        rootView.pbFinancials.visibility = View.GONE
        if (json == null) {
            rootView.llFinancialsData.visibility = View.GONE
            errorView.showServerErrorWithListener(retryListener)
            return
        }
        try {
            val model = Gson().fromJson(json.toString(), StockFinancialChartsModel::class.java)
            val data = model.resultData
            if (model.result != 1 || data == null) {
                rootView.llFinancialsData.visibility = View.GONE
                errorView.showNoDataWithListener(retryListener)
                return
            }
            keyDataList.clear()
            activitiesList.clear()
            val quarters = data.salesQuaters.orEmpty()
            val annual = data.annualSales.orEmpty()
            keyDataList.add(
                FinancialOverviewModelTemp(
                    "Sales", entries(quarters.map { it.value }), "Annual",
                    entries(annual.map { it.value }), ArrayList(quarters.map { it.yearValue })
                )
            )
            addOverview(keyDataList, "Net Profit", data.netProfilt.orEmpty().map { it.value }, data.netProfilt.orEmpty().map { it.yearValue })
            addOverview(keyDataList, "EPS", data.eps.orEmpty().map { it.value }, data.eps.orEmpty().map { it.yearValue })
            addOverview(keyDataList, "Net Profit Margin", data.npm.orEmpty().map { it.value }, data.npm.orEmpty().map { it.yearValue })
            addOverview(keyDataList, "Ebit", data.ebitMargin.orEmpty().map { it.value }, data.ebitMargin.orEmpty().map { it.yearValue })
            addOverview(keyDataList, "Ebitda", data.ebitaMargin.orEmpty().map { it.value }, data.ebitaMargin.orEmpty().map { it.yearValue })
            addOverview(activitiesList, "Operating Activities", data.operatingActivites.orEmpty().map { it.value }, data.operatingActivites.orEmpty().map { it.yearValue })
            addOverview(activitiesList, "Investing Activities", data.investingActivities.orEmpty().map { it.value }, data.investingActivities.orEmpty().map { it.yearValue })
            addOverview(activitiesList, "Financing Activities", data.financingActivities.orEmpty().map { it.value }, data.financingActivities.orEmpty().map { it.yearValue })
            rootView.rvKeyData.adapter?.notifyDataSetChanged()
            rootView.rvActivities.adapter?.notifyDataSetChanged()
            errorView.hide()
            rootView.llFinancialsData.visibility = View.VISIBLE
        } catch (e: Exception) {
            Log.d("StockFinancials", "parse $e")
            rootView.llFinancialsData.visibility = View.GONE
            errorView.showNoDataWithListener(retryListener)
        }
    }

    private fun entries(values: List<Double>): ArrayList<BarEntry> {
        val list = ArrayList<BarEntry>()
        values.forEachIndexed { i, v -> list.add(BarEntry(v.toFloat(), i)) }
        return list
    }

    private fun addOverview(
        list: ArrayList<FinancialOverviewModelTemp>, title: String,
        values: List<Double>, labels: List<String>
    ) {
        list.add(FinancialOverviewModelTemp(title, entries(values), "", ArrayList(), ArrayList(labels)))
    }

    companion object {
        fun newInstance(stockTitle: String): Fragment {
            val fragment = StockFinancialsFragment()
            val args = Bundle()
            args.putString("StockTitle", stockTitle)
            fragment.arguments = args
            return fragment
        }
    }
}
