/*
 * Shows a company's fundamental figures in collapsible sections and loads them either from the
 * network or from a cached copy. onResume reads the company from the arguments, wires the section
 * headers and calls loadFundamentals. Offline, loadFundamentals replays the cached JSON. Online,
 * it makes a GET call whose accepted response is cached and then rendered. populateFromJson turns
 * each JSON array into rows, groups them by heading into a section's map and heading list, and
 * binds them to that section's RecyclerView. Tapping a header toggles its list and arrow.
 */
package `in`.valririx.fragments

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.androidnetworking.error.ANError

import `in`.valririx.R
import `in`.valririx.adapter.FundamentalStockParentAdapter
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.extension_funcs.callerLocation
import `in`.valririx.model.CompanyModel
import `in`.valririx.model.FundamentalStockModel
import `in`.valririx.repositories.FastNetworkingCalls
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.InternetErrorOrNoData
import `in`.valririx.utils.MyUtils
import `in`.valririx.utils.OfflineResponse

import io.reactivex.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.fragment_fundamental_stocks.view.*

import org.json.JSONObject

/**
 * One onClick serves every section header, because the fragment is the click listener passed to
 * each header in setClickListeners.
 */
class FundamentalStocksFragment : Fragment(), View.OnClickListener {



    /**
     * Assigned in initViews during onCreateView. Every view lookup goes through it, so no method
     * that uses it may run before onCreateView.
     */
    private lateinit var rootView: View

    //region Section maps and heading lists
            private var annualResultsMap = HashMap<String, ArrayList<FundamentalStockModel>>()
            private var annualResultsList = ArrayList<String>()

            private var quarterlyResultsMap = HashMap<String, ArrayList<FundamentalStockModel>>()
            private var quarterlyResultsList = ArrayList<String>()

            private var balanceSheetMap = HashMap<String, ArrayList<FundamentalStockModel>>()
            private var balanceSheetList = ArrayList<String>()

            private var cashFlowMap = HashMap<String, ArrayList<FundamentalStockModel>>()
            private var cashFlowList = ArrayList<String>()

            private var peerMap = HashMap<String, ArrayList<FundamentalStockModel>>()
            private var peerList = ArrayList<String>()
    //endregion

    private lateinit var errorOrNoData: InternetErrorOrNoData
    private lateinit var act: AppCompatActivity
    private lateinit var offlineResponse: OfflineResponse
    /**
     * Set true in onResume and false in onPause. It gates only hideProgressWheel.
     */
    private var isResumed = false

    // Retry: hide the error view and load the data again
  private var retryClickListener: View.OnClickListener = View.OnClickListener {
        errorOrNoData.hide()
        loadFundamentals()
    }

    /**
     * Created on the first subscription. Disposing it in onDestroy cancels any network call still
     * pending, so no callback touches views after that.
     */
    private val compositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException unless the host is an AppCompatActivity. act is the context
        // for dialogs, layout managers and adapters.
        act = context as AppCompatActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_fundamental_stocks, container, false)
        view.setOnClickListener(this)
        initViews(view)

        return view
    }

    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
        // Throws if the fragment was created without arguments. A missing "CompanyModel" key
        // leaves companyModel null, and a null name then goes to both the cache and the request.
        val args = arguments!!

        companyModel = args.getSerializable("CompanyModel") as CompanyModel?
        setClickListeners()
        // Runs on every resume, so returning to the fragment always reloads the data.
        loadFundamentals()
    }

    override fun onPause() {
        isResumed = false
        super.onPause()
    }

    private fun setClickListeners() {
        rootView.ll_annual_results.setOnClickListener(this)
        rootView.ll_quaterly_results.setOnClickListener(this)
        rootView.ll_balance_sheet.setOnClickListener(this)
        rootView.ll_cash_flow.setOnClickListener(this)
        rootView.ll_peer_comparison.setOnClickListener(this)
    }

    private fun initViews(view: View) {
        rootView = view

        view.tv_all_figure_in_rupees.text = "*All figures are in ${getString(R.string.txt_rs)} in crores"
        rootView.rvAnnualResults.layoutManager = LinearLayoutManager(act)
        rootView.rvCashFlow.layoutManager = LinearLayoutManager(act)
        rootView.rvBalanceSheet.layoutManager = LinearLayoutManager(act)
        rootView.rvQuarterlyResults.layoutManager = LinearLayoutManager(act)
        rootView.rvPeer.layoutManager = LinearLayoutManager(act)
        // The error and no-data views are bound to this fragment's root view.
        errorOrNoData = InternetErrorOrNoData(act, view)
        offlineResponse = OfflineResponse(act)
    }

    private fun loadFundamentals() {
        val dialogMsg = DialogMsg(act)
        // Offline, a cached string is used only if its trimmed length is above 1. Otherwise the
        // content is hidden and the empty view is shown. The early return skips the progress wheel
        // and the request.
        if (!ConnectionDetector.isNetworkAvailable(act)) {
            val offlineRes = offlineResponse.getStockFundamentals(companyModel?.name)
            if (offlineRes.trim().length > 1) {
                populateFromJson(offlineRes)
            } else {
                rootView.nsv_fundamental.visibility = View.GONE
                errorOrNoData.showEmptyListWithListener(retryClickListener)
            }
            return
        } else {
            // The wheel is shown only on the online path. Both callbacks then try to hide it.
            rootView.pw_fundamental.visibility = View.VISIBLE

        }

        // Content stays hidden until setupAdapter makes it visible on the first parsed row.
        rootView.nsv_fundamental.visibility = View.GONE
        errorOrNoData.hide()
        val map = HashMap<String, Any?>()
        // The company name is sent as the "symbol" query parameter.
        map["symbol"] = companyModel?.name


        val observable = FastNetworkingCalls.makeRxCallGetWithParams(
            "https://api.stocks.example/api/PostAPI/fundamentalslist/", map
        )
        // The caller location plus a space is passed as a tag for the subscription.
        FastNetworkingCalls.subscribeToJsonResult(observable,compositeDisposable,callerLocation + " ", object : FastNetworkingCalls.OnApiResult{
            override fun onError(anError: ANError) {
                Log.d("ErrorFundamentalStocks", anError.toString() + "\n" + anError.errorCode + "\n" + anError.errorBody)
                hideProgressWheel()
                rootView.nsv_fundamental.visibility = View.GONE
                // Code 401 opens the token-expired dialog, code 0 shows the server-error view, and
                // any other code shows the internet-error view. For example, 500 goes to the
                // internet-error view.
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
                val jsonRes = response
                // Any response whose text contains "null" in any letter case is neither cached nor
                // shown. The no-data view with retry is shown in that case.
                if (jsonRes != null && !jsonRes.toString().contains("null", true)) {
                    // The company's last accepted response is cached before display, so the
                    // offline branch can replay it when there is no network.
                    offlineResponse.setStockFundamentals(companyModel?.name, "" + jsonRes.toString())
                    // The string just cached is parsed, so online and offline loads render the
                    // same way.
                    populateFromJson(jsonRes.toString())
                } else {
                    rootView.nsv_fundamental.visibility = View.GONE
                    errorOrNoData.showNoDataWithListener(retryClickListener)
                }
            }
        })

    }

    /**
     * Offline and online results share this method. Rows are read only when "result" is 1. A
     * missing array key throws, and the catch then leaves the sections already filled as they are.
     */
    private fun populateFromJson(jsonRes: String) {
        try {
            Log.d("Response_Fundamental", jsonRes)
            val mainRes = JSONObject(jsonRes)

            if (mainRes.getInt("result") == 1) {
                val annualJsonArray = mainRes.getJSONArray("annual_result")
                // The old rows are cleared only when the new array is non-empty. An empty
                // "annual_result" therefore leaves the previous load's annual rows and adapter
                // untouched.
                if (annualJsonArray.length() > 0) {
                    annualResultsList.clear()
                    annualResultsMap.clear()
                }
                for (i in 0 until annualJsonArray.length()) {
                    val jsonObject = annualJsonArray.getJSONObject(i)

                    groupByHeading(annualResultsMap, parseModel(jsonObject), 1)
                    // A new adapter is built after every row, so 10 rows create 10 adapters. Only
                    // the last one, seeing all rows, stays attached.
                    setupAdapter(1)
                }

                // This section follows the same clear rule and per-row rebuild as the annual one.
                val quatJsonArr = mainRes.getJSONArray("quarterly_result")
                if (quatJsonArr.length() > 0) {
                    quarterlyResultsList.clear()
                    quarterlyResultsMap.clear()
                }
                for (i in 0 until quatJsonArr.length()) {
                    val jsonObject = quatJsonArr.getJSONObject(i)
                    groupByHeading(quarterlyResultsMap, parseModel(jsonObject), 2)
                    setupAdapter(2)
                }

                // If this key is missing, the balance sheet and cash flow stay as before, while
                // the annual and quarterly sections are already refreshed.
                val balanceJsonArr = mainRes.getJSONArray("balance_sheet")
                if (balanceJsonArr.length() > 0) {
                    balanceSheetList.clear()
                    balanceSheetMap.clear()
                }
                for (i in 0 until balanceJsonArr.length()) {
                    val jsonObject = balanceJsonArr.getJSONObject(i)
                    groupByHeading(balanceSheetMap, parseModel(jsonObject), 3)
                    setupAdapter(3)
                }


                // Cash flow is the last section read. The peer section's map and list are not
                // filled here.
                val jsonArrCash = mainRes.getJSONArray("cash_flow")
                if (jsonArrCash.length() > 0) {
                    cashFlowList.clear()
                    cashFlowMap.clear()
                }
                for (i in 0 until jsonArrCash.length()) {
                    val jsonObject = jsonArrCash.getJSONObject(i)
                    groupByHeading(cashFlowMap, parseModel(jsonObject), 4)
                    setupAdapter(4)
                }

            } else {
                rootView.nsv_fundamental.visibility = View.GONE
                errorOrNoData.showNoDataWithListener(retryClickListener)

            }
        } catch (e: Exception) {
            // Sections already filled stay on screen. If none was, the content is still hidden,
            // so the no-data view with retry is shown instead of a blank screen.
            Log.d("ExcJsonFundamental", "" + e)
            if (rootView.nsv_fundamental.visibility != View.VISIBLE) {
                errorOrNoData.showNoDataWithListener(retryClickListener)
            }
        }
    }

    /**
     * Fields are read as name, then value, then year. A missing key throws, is logged, and the
     * model returns with the fields set so far.
     */
    private fun parseModel(jsonObject: JSONObject): FundamentalStockModel {
        val model = FundamentalStockModel()

        try {
            model.strHeading = jsonObject.getString("name")
            model.strValue = jsonObject.getString("value")
            model.strDate = jsonObject.getString("year")

            // The year is normalized with MyUtils.normalizeDate. If that gives a blank string, the
            // raw "year" value is put back.
            model.strDate = MyUtils.normalizeDate(model.strDate)
            if (model.strDate.trim().isEmpty()) {
                model.strDate = jsonObject.getString("year")
            }
        } catch (e: Exception) {
            Log.d("ExcJsonModel", "" + e)
        }

        return model
    }

    // Groups rows by their trimmed heading; a new heading is also added to the section's heading list
    private fun groupByHeading(map: HashMap<String, ArrayList<FundamentalStockModel>>, model: FundamentalStockModel, type: Int) {
        // The map key is trimmed, but the heading list stores the first row's untrimmed heading.
        // Rows "Sales " then "Sales" share the key "Sales", and the list holds "Sales ".
        val heading = model.strHeading.trim()
        if (!map.containsKey(heading)) {
            //Create list and put it to map
            val list = ArrayList<FundamentalStockModel>()
            list.add(model)
            map[heading] = list

            // Types 1 to 5 pick the heading list. Any other type updates only the map.
            when (type) {
                1 -> annualResultsList.add(model.strHeading)
                2 -> quarterlyResultsList.add(model.strHeading)
                3 -> balanceSheetList.add(model.strHeading)
                4 -> cashFlowList.add(model.strHeading)
                5 -> peerList.add(model.strHeading)
            }

        } else {
            val list = map[heading]!!
            list.add(model)
        }
    }


    private var companyModel: CompanyModel? = null


    /**
     * Each call shows the content, hides the error view and attaches a fresh adapter over the
     * section's live map and list. A type outside 1 to 5 only changes visibility.
     */
    private fun setupAdapter(type: Int) {
        rootView.nsv_fundamental.visibility = View.VISIBLE
        errorOrNoData.hide()

        var adapter: FundamentalStockParentAdapter? = null
        when (type) {
            1 -> {
                adapter = FundamentalStockParentAdapter(act, annualResultsMap, annualResultsList)
                rootView.rvAnnualResults.adapter = adapter
            }

            2 -> {
                adapter = FundamentalStockParentAdapter(act, quarterlyResultsMap, quarterlyResultsList)
                rootView.rvQuarterlyResults.adapter = adapter
            }

            3 -> {
                adapter = FundamentalStockParentAdapter(act, balanceSheetMap, balanceSheetList)
                rootView.rvBalanceSheet.adapter = adapter
            }

            4 -> {
                adapter = FundamentalStockParentAdapter(act, cashFlowMap, cashFlowList)
                rootView.rvCashFlow.adapter = adapter
            }

            5 -> {
                adapter = FundamentalStockParentAdapter(act, peerMap, peerList)
                rootView.rvPeer.adapter = adapter
            }
        }

    }


    /**
     * Each header id maps to its RecyclerView and its numbered arrow. Ids that match no branch are
     * ignored.
     */
    override fun onClick(view: View) {

        when (view.id) {
            R.id.ll_annual_results -> toggleSection(rootView.rvAnnualResults, rootView.imgArrow1)
            R.id.ll_quaterly_results -> toggleSection(rootView.rvQuarterlyResults, rootView.imgArrow2)
            R.id.ll_balance_sheet -> toggleSection(rootView.rvBalanceSheet, rootView.imgArrow3)
            R.id.ll_cash_flow -> toggleSection(rootView.rvCashFlow, rootView.imgArrow4)
            R.id.ll_peer_comparison -> toggleSection(rootView.rvPeer, rootView.imgArrow5)
        }
    }

    /**
     * A visible list becomes GONE with the down arrow. A list that is GONE or INVISIBLE becomes
     * visible with the up arrow.
     */
    private fun toggleSection(recyclerView: RecyclerView, imageView: ImageView) {
        var imgRes = R.drawable.ic_up
        if (recyclerView.visibility == View.VISIBLE) {
            recyclerView.visibility = View.GONE
            imgRes = R.drawable.ic_down
        } else {
            recyclerView.visibility = View.VISIBLE
        }
        imageView.setImageResource(imgRes)
    }

    private fun hideProgressWheel() {
        // While paused, the wheel's visibility is left unchanged.
        if (isResumed) rootView.pw_fundamental.visibility = View.GONE
    }

    companion object
}
