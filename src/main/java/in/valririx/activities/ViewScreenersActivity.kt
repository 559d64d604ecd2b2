package `in`.valririx.activities

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.androidnetworking.error.ANError
import `in`.valririx.R
import `in`.valririx.adapter.ScreenersListAdapter
import `in`.valririx.adapter.WatchListAdapterForDialog
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.extension_funcs.getCallerLocation
import `in`.valririx.model.ScreenerListModel
import `in`.valririx.model.WatchListModel
import `in`.valririx.repositories.FastNetworkingCalls
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.Constants
import `in`.valririx.utils.InternetErrorOrNoData
import `in`.valririx.utils.SetUpToolbar
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.activity_view_screeners.*
import org.jetbrains.anko.doAsync
import org.json.JSONObject

class ViewScreenersActivity : AppCompatActivity() {

    private var adapter: ScreenersListAdapter? =null
    lateinit var userModel: UserModel
    var internetErrorOrNoData: InternetErrorOrNoData? = null
        private set

    private var arrayWatchlist = ArrayList<WatchListModel>()

    /**
     * The adapter is built on the first call only. Later calls just notify it, so the list must be
     * changed in place before calling this.
     */
    private fun fillAdapter() {
        if(adapter==null) {
            // Item clicks are ignored while access to live analytics is restricted
            adapter = ScreenersListAdapter(this,arrayScreenerModel,{ if (!LiveAnalyticsActivity.shouldRestrictAccess(this)) onScreenerItemClick(it) },{onScreenerItemEditClick(it)},{showDeleteConfirm(it)})
            pi.adapter = adapter
        }else{
            adapter?.notifyDataSetChanged()
        }

        if(arrayScreenerModel.isEmpty()){
            // The list is empty here, so a reload from this action cannot duplicate entries.
            internetErrorOrNoData?.showMessageWithAction(secondClickListener = {loadMyScreeners()},
                msg = "You don't have any saved screeners yet! Tap on 'Save Screener' in the previous screen to save it in your list",
            actionName = "Refresh")
        }else{
            internetErrorOrNoData?.hide()
        }

    }

    private lateinit var mDialogMsg: DialogMsg
    private fun showDeleteConfirm(position: Int){
        // Each confirmation gets its own dialog, and both buttons dismiss it before doing anything
        // else.
        val dialogConfirm = DialogMsg(this)
        dialogConfirm.showConfirmDialog("Are you sure you want to delete this screener?",
            {
                dialogConfirm.dismissIfShowing()
                deleteScreener(position)
            },
            {
                dialogConfirm.dismissIfShowing()
            })
    }

    /**
     * Edit mode passes the whole screener as well as its filters, so the filter screen can update
     * that screener instead of creating a new one.
     */
    private fun onScreenerItemEditClick(position: Int){
        try {

            val model = arrayScreenerModel[position]

            AdvScreenerFilterActivity.setFilterModel(model.screenerFilterModel)
            AdvScreenerFilterActivity.setEditMode(true)
            AdvScreenerFilterActivity.setScreenerModel(arrayScreenerModel[position])

            // The previous screen picks up the values set above once this one closes.
            finish()
        }catch (ex: Exception){
            Log.d("ExcClick_", ""+ex)
            Toast.makeText(this, "Some error occurred", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A plain tap passes only the filters with edit mode off. isEditRequested is set to true here
     * and is never reset in this class.
     */
    private fun onScreenerItemClick(position: Int){
        try {

            val model = arrayScreenerModel[position]

            AdvScreenerFilterActivity.setFilterModel(model.screenerFilterModel)
            AdvScreenerFilterActivity.setEditMode(false)
            isEditRequested = true

            finish()
        }catch (ex: Exception){
            Log.d("ExcClick_", ""+ex)
            Toast.makeText(this, "Some error occurred", Toast.LENGTH_SHORT).show()
        }
    }


    private fun initViews(){
        pi.layoutManager = LinearLayoutManager(this)
        // The message view starts hidden and appears only once a load result calls for it.
        internetErrorOrNoData = InternetErrorOrNoData(this)
        internetErrorOrNoData?.hide()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_screeners)

        // This token is the one used by deleteScreener.
        userModel = UserDetails(this).loadUser()
        mDialogMsg = DialogMsg(this)

        SetUpToolbar.setUpToolbarWithTitle(this,"Saved Screeners",true)

        initViews()

        // Loading starts only after initViews, because the callbacks use internetErrorOrNoData and
        // the list layout.
        loadMyScreeners()
    }


    companion object {
        var isEditRequested = false
    }

    /**
     * Runs on a background thread and only appends to arrayScreenerModel, never clears it, so any
     * reload after a change must clear the list first or every screener shows twice. The finally
     * block always runs on the UI thread, whatever happened during parsing.
     */
    private fun parseMyScreenerView(json: JSONObject) {
        doAsync {
         try {


             Log.d("Response__", "" + json)

             // Only result == 1 is parsed. A missing "result" key throws and ends in the catch,
             // which leaves the list empty.
             if (json.getInt("result") == 1) {

                 val resultArray = json.getJSONArray("resultData")
                 for (i in 0 until resultArray.length()) {
                     val model: ScreenerListModel
                     val item = resultArray.getJSONObject(i)

                     // A missing screener_id becomes an empty string. deleteScreener later sends
                     // that value as is.
                     model = ScreenerListModel(item.optString("screener_id",""))


                         model.screenerTitle = item.optString("screener_name")
                         model.screenerJson = item.optString("screener_json","")
                         model.screenerDesc = ""

                         val screenerJson = model.screenerJson

                         // A missing or empty "screener_json" makes this constructor throw, which
                         // aborts this item and every item after it.
                         val screenerDataJson = JSONObject(screenerJson)

                         // Every flag defaults to false when its key is absent, so an older saved
                         // screener simply has fewer filters set. The JSON keys do not always
                         // match the field names, so change them only together with whatever
                         // writes screener_json.
                         model.screenerFilterModel.apply {

                             model.screenerFilterModel.screenerID = item.optString("screener_id","")

                             nr7Day = screenerDataJson.optBoolean("todayNR7", false)
                             nr7DayYesterday = screenerDataJson.optBoolean("yesterdayNR7", false)
                             gapUp = screenerDataJson.optBoolean("todayGapUP", false)
                             gapDown = screenerDataJson.optBoolean("todayGapDown", false)
                             gapUpYesterday = screenerDataJson.optBoolean("yesterdayGapUP", false)
                             gapDownYesterday = screenerDataJson.optBoolean("yesterdayGapDown", false)
                             sameOpenHigh = screenerDataJson.optBoolean("todayStockOpenHigh", false)
                             sameOpenHighYesterday = screenerDataJson.optBoolean("yesterdayStockOpenHigh", false)
                             sameOpenLow = screenerDataJson.optBoolean("todayStockOpenLow", false)
                             sameOpenLowYesterday = screenerDataJson.optBoolean("yesterdayStockOpenLow", false)
                             highVolumeToday = screenerDataJson.optBoolean("todayHighVolumeDay", false)
                             `20DayUp` = screenerDataJson.optBoolean("range20DayUP", false)
                             `20DayDown` = screenerDataJson.optBoolean("range20DayDown", false)
                             `50DayUp` = screenerDataJson.optBoolean("range50DayUP", false)
                             `50DayDown` = screenerDataJson.optBoolean("range50DayDown", false)
                             `200DayUp` = screenerDataJson.optBoolean("range200DayUP", false)
                             `200DayDown` = screenerDataJson.optBoolean("range200DayDown", false)
                             higherHighHigherLow = screenerDataJson.optBoolean("higherHighHigherLow", false)
                             lowerHighLowerLow = screenerDataJson.optBoolean("lowerHighLowerLow", false)
                             insideDay = screenerDataJson.optBoolean("insideDay", false)
                             outsideDay = screenerDataJson.optBoolean("outsideDay", false)
                             bullishToday = screenerDataJson.optBoolean("todayBullishHigh", false)
                             bullishYesterday = screenerDataJson.optBoolean("yesterdayBullishHigh", false)
                             bearishToday = screenerDataJson.optBoolean("todayBearishLow", false)
                             bearishYesterday = screenerDataJson.optBoolean("yesterdayBearishLow", false)
                             neutralToday = screenerDataJson.optBoolean("todayNetural", false)
                             neutralYesterday = screenerDataJson.optBoolean("yesterdayNetural", false)
                             above20DaySma = screenerDataJson.optBoolean("todayAbove20SMA", false)
                             below20DaySma = screenerDataJson.optBoolean("todayBelow20SMA", false)
                             above50DaySma = screenerDataJson.optBoolean("todayAbove50SMA", false)
                             below50DaySma = screenerDataJson.optBoolean("todayBelow50SMA", false)
                             above200DaySma = screenerDataJson.optBoolean("todayAbove200SMA", false)
                             below200DaySma = screenerDataJson.optBoolean("todayBelow200SMA", false)
                             above20DaySmaYesterday = screenerDataJson.optBoolean("yesterdayAbove20SMA", false)
                             below20DaySmaYesterday = screenerDataJson.optBoolean("yesterdayBelow20SMA", false)
                             above50DaySmaYesterday = screenerDataJson.optBoolean("yesterdayAbove50SMA", false)
                             below50DaySmaYesterday = screenerDataJson.optBoolean("yesterdayBelow50SMA", false)
                             above200DaySmaYesterday = screenerDataJson.optBoolean("yesterdayAbove200SMA", false)
                             below200DaySmaYesterday = screenerDataJson.optBoolean("yesterdayBelow200SMA", false)

                             gainers = screenerDataJson.optBoolean("is_gainers", false)
                             losers = screenerDataJson.optBoolean("is_losers", false)

                             fno = screenerDataJson.optBoolean("is_fno_segment", false)
                             nonFno = screenerDataJson.optBoolean("is_non_fno_segment", false)
                             aboveMaxPain = screenerDataJson.optBoolean("is_above_max_pain", false)
                             bellowMaxPain = screenerDataJson.optBoolean("is_bellow_max_pain", false)
                             ltpAboveMaxPain = screenerDataJson.optBoolean("maxPainBelow", false)
                             ltpBelowMaxPain = screenerDataJson.optBoolean("maxPainBelow", false)
                             // optString without a fallback gives an empty string when the key is
                             // absent.
                             selectedWatchlistID =screenerDataJson.optString("watchlistId")

                             nifty50Stocks = screenerDataJson.optBoolean("nifty50Stocks",false)
                             vwapAbove = screenerDataJson.optBoolean("vwapAbove",false)
                             vwapBelow = screenerDataJson.optBoolean("vwapBelow",false)
                             fnoStocks = screenerDataJson.optBoolean("fnoStocks",false)

                             industryFinancial = screenerDataJson.optBoolean("financial",false)
                             industryNonFinancial = screenerDataJson.optBoolean("nonFinancial",false)

                             prbScreenerBreakout = screenerDataJson.optBoolean("prb_screener_breakout", false)
                             prbScreenerBreakdown = screenerDataJson.optBoolean("prb_screener_breakdown", false)
                             week52NewHigh = screenerDataJson.optBoolean("range52WeekHigh", false)
                             week52NewLow = screenerDataJson.optBoolean("range52WeekLow", false)

                             pRange1to100 = screenerDataJson.optBoolean("range0To100", false)
                             pRange100to500 = screenerDataJson.optBoolean("range100To500", false)
                             pRange500to1000 = screenerDataJson.optBoolean("range500To1000", false)
                             pRange1000to2000 = screenerDataJson.optBoolean("range1000To2000", false)
                             pRange2000Above = screenerDataJson.optBoolean("rangeAbove2000", false)
                             marketCapBelowThousand = screenerDataJson.optBoolean("marketCapBelow1000", false)
                             marketCapThousantToFiveThousanCr = screenerDataJson.optBoolean("marketCap1000To5000", false)
                             marketCapFiveToTwentyThousandCr = screenerDataJson.optBoolean("marketCap5000To20000", false)
                             marketCapTwentyToFiftyThousandCr = screenerDataJson.optBoolean("marketCap20000To50000", false)
                             marketCapAboveFiftyTousanCr = screenerDataJson.optBoolean("marketCapAbove50000", false)
                             marketCapNone = screenerDataJson.optBoolean("market_cap_above_fifty_thousand_cr", false)

                             stockPEelowFive = screenerDataJson.optBoolean("stockPEBelow5", false)
                             stockPEFiveToTen = screenerDataJson.optBoolean("stockPE5To10", false)
                             stockPETenToTwenty = screenerDataJson.optBoolean("stockPE10To20", false)
                             stockPETwentyToFifty = screenerDataJson.optBoolean("stockPE20To50", false)
                             stockPEFiftyToHundrad = screenerDataJson.optBoolean("stockPE50To100", false)
                             stockPEAboveHundrad = screenerDataJson.optBoolean("stockPEAbove100", false)
                             stockPENone = screenerDataJson.optBoolean("stock_pe_none", false)

                             dividendYieldZeroToOnePercent = screenerDataJson.optBoolean("dividendYield0To1", false)
                             dividendYieldOneToTwoPercent = screenerDataJson.optBoolean("dividendYield1To2", false)
                             dividendYieldTwoTofivePercent = screenerDataJson.optBoolean("dividendYield2To5", false)
                             dividendYieldAboveFivePercent = screenerDataJson.optBoolean("dividendYieldAbove5", false)

                             roceBelowFive = screenerDataJson.optBoolean("roceBelow5", false)
                             roceFiveToTen = screenerDataJson.optBoolean("roce5To10", false)
                             roceTenToTwenty = screenerDataJson.optBoolean("roce10To20", false)
                             roceTwentyToFifty = screenerDataJson.optBoolean("roce20To50", false)
                             roceFiftyToSeventy = screenerDataJson.optBoolean("roce50To70", false)
                             roceSeventyToHundrad = screenerDataJson.optBoolean("roce70To100", false)
                             roceNone = screenerDataJson.optBoolean("roce_none", false)

                             roeBelowZero = screenerDataJson.optBoolean("roeBelow0", false)
                             roeZeroToTen = screenerDataJson.optBoolean("roe0To10", false)
                             roeTenToTwenty = screenerDataJson.optBoolean("roe10To20", false)
                             roeTwentyToFifty = screenerDataJson.optBoolean("roe20To50", false)
                             roeAboveFifty = screenerDataJson.optBoolean("roeAbove50", false)
                             roeNone = screenerDataJson.optBoolean("roe_none", false)

                             salesGrowthBelowZero = screenerDataJson.optBoolean("salesGrowthBelow0", false)
                             salesGrowthZeroToFive = screenerDataJson.optBoolean("salesGrowth0To5", false)
                             salesGrowthFiveToTen = screenerDataJson.optBoolean("salesGrowth5To10", false)
                             salesGrowthTenToFifteen = screenerDataJson.optBoolean("salesGrowth10To15", false)
                             salesGrowthFifteenToTwenty = screenerDataJson.optBoolean("salesGrowth15To20", false)
                             salesGrowthAboveTwenty = screenerDataJson.optBoolean("salesGrowthAbove20", false)
                             salesGrowthNone = screenerDataJson.optBoolean("sales_none", false)

                             industryName = screenerDataJson.optString("industry","")

                             cprAbove = screenerDataJson.optBoolean("aboveCPR",false)
                             cprInside = screenerDataJson.optBoolean("insideCPR",false)
                             cprBelow = screenerDataJson.optBoolean("belowCPR",false)

                             piotroskiScore0To2 = screenerDataJson.optBoolean("piotroskiScore0To2",false)
                             piotroskiScore3To7 = screenerDataJson.optBoolean("piotroskiScore3To7",false)
                             piotroskiScore8To9 = screenerDataJson.optBoolean("piotroskiScore8To9",false)

                             // A missing group falls back to "0", not to an empty string.
                             selectedGroupName = screenerDataJson.optString("screenergroupId","0")


                         }

                     val watchListArrayList = ArrayList<WatchListModel>()
                     for (pnd in Constants.getPendingItems()) {
                         if ("" == pnd.watchListId.toString()) {
                             var watchlistName = pnd.watchListName
                         }
                     }

                     // A model is added only after all of its fields are set, so a half-filled
                     // screener is never listed.
                     arrayScreenerModel.add(model)
                 }
             }
         } catch (exc: Exception) {
             // Parsing stops at the first bad item, but the items already added stay in the list
             // and are shown, so a partial list is possible.
             Log.d("ExcScreeners",""+exc)
         }finally {
             // This runs after success, failure or a non-1 result alike, so the screen never stays
             // busy; with nothing added, fillAdapter shows the empty-list message.
             runOnUiThread{
                 Me.visibility = View.GONE
                 fillAdapter()
             }
         }
        }
    }

    /**
     * position is the index at the time of the tap. It is used again after the server replies, so
     * the list must not change while the request is in flight.
     */
    private fun deleteScreener(position: Int){

        val dialog = DialogMsg(this)

        if(ConnectionDetector.isNetworkAvailable(this)){

            val inputQueries = HashMap<String, String>()
            inputQueries["screener_id"] = arrayScreenerModel[position].screenerId
            val apiURL = "https://api.stockapp.example/api/PostAPI/m_delete_user_screener/"

            Log.d("API", apiURL)
            Log.d("InputUpdateAPI", "" + JSONObject(inputQueries))

            // The same dialog instance shows loading, then the result, so each branch below
            // dismisses it first.
            dialog.showLoadingDialog()

            FastNetworkingCalls.makeRxCallGet(apiURL,inputQueries,token = userModel.token)
                .let { FastNetworkingCalls.subscribeToJsonResult(it,
                    compositeDisposable,
                    "${getCallerLocation(this)} ",
                    object : FastNetworkingCalls.OnApiResult {
                        override fun onError(anError: ANError) {
                            dialog.dismissIfShowing()
                            val errMsg = anError.a()
                            Log.d("Err_Update", "" + anError + "\n" + errMsg)

                            // A 401 means the saved token was refused, so the token-expired dialog
                            // is shown instead of the generic error.
                            if (anError.errorCode == 401) {
                                dialog.showTokenExpiredDialog()
                            } else {
                                dialog.showErrorDialog { dialog.dismissIfShowing() }
                            }
                        }

                        override fun onSuccess(json: JSONObject?) {
                            Log.d("Response_Delete", "" + json)
                            try {
                                dialog.dismissIfShowing()
                                if (json != null && json.getInt("result") == 1) {
                                    // The analytics event reads the title before removal, while
                                    // position still points at the deleted screener.
                                    MyFirebaseAnalytics(this@ViewScreenersActivity)
                                        .logImportantEvent(MyFirebaseAnalytics.getScreenerDeleted(),
                                            "ScreenerName: " + arrayScreenerModel[position].screenerTitle + "_ScreenerId: " + inputQueries["screener_id"])
                                    // The item leaves the list only when the success button is
                                    // tapped, not as soon as the server confirms.
                                    dialog.showMessageDialog("Your screener has been successfully deleted",
                                        "Success",
                                        succBtnListener = {
                                            dialog.dismissIfShowing()
                                            arrayScreenerModel.removeAt(position)
                                            fillAdapter()
                                        })
                                } else {
                                    dialog.showErrorDialog { dialog.dismissIfShowing() }
                                }
                            } catch (exc: Exception) {
                                Log.d("Exc__", "" + exc)
                                dialog.showErrorDialog { dialog.dismissIfShowing() }
                            }
                        }
                    }) }
        }else{
            dialog.showRetryOnlyDialog { dialog.dismissIfShowing() }
        }
    }

    /**
     * This never clears arrayScreenerModel. Callers that reload after a change clear it first.
     * When offline, nothing is requested and the screen stays as it is.
     */
    fun loadMyScreeners(){

        val checkNetwork = ConnectionDetector.isNetworkAvailable(this)

        if(checkNetwork){

            // The user is loaded again here, so this request uses the current token rather than
            // the one read in onCreate.
            val userModel = (UserDetails(this).loadUser())
            Me.visibility = View.VISIBLE
            internetErrorOrNoData?.hide()

            val apiURL = "https://api.stockapp.example/mobileapi/Screener/save-screener-filter-list"
            val inputQueries = HashMap<String, String>()
            // Only screeners saved with filterType "live" are requested.
            inputQueries["filterType"] = "live"

            FastNetworkingCalls.makeRxCallGet(apiURL,inputQueries,token = userModel.token)
                .let { FastNetworkingCalls.subscribeToJsonResult(it,
                    compositeDisposable,
                    "${getCallerLocation(this)} ",
                    object : FastNetworkingCalls.OnApiResult {
                        override fun onError(anError: ANError) {
                            Log.d("API_ERR", "" + anError)
                            Me.visibility = View.GONE
                            if (anError.errorCode == 401) {
                                mDialogMsg.showTokenExpiredDialog()
                            } else {
                                internetErrorOrNoData?.showErrorWithRetry { loadMyScreeners() }
                            }
                        }

                        override fun onSuccess(json: JSONObject?) {
                            // A null body is treated like a network error and offers a retry.
                            if (json != null) {
                                parseMyScreenerView(json)
                            } else {
                                Me.visibility = View.GONE
                                internetErrorOrNoData?.showErrorWithRetry { loadMyScreeners() }
                            }
                        }
                    }) }

        }
    }

    val arrayScreenerModel = ArrayList<ScreenerListModel>()


    override fun onDestroy() {
        compositeDisposable.d()
        super.onDestroy()
    }

    /**
     * Home acts like Back, and the super result is still returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        MyFirebaseAnalytics(this)
            .trackScreen("Saved Screeners Screen",ViewScreenersActivity::class.java)
    }

    /**
     * Created on first use and shared by the load and delete requests.
     */
    private val compositeDisposable by lazy { CompositeDisposable() }

    private var watchlistId = ""

    /**
     * A tapped entry stores its id in watchlistId as text. An id with no match in the pending
     * items becomes the string "null", and an id that is not numeric makes toInt throw.
     */
    private fun showWatchlistDialog(){

        val dialog = Dialog(this).apply {
            setContentView(R.layout.watchlist_selctor)
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }

        val rlMyWatchlist =  dialog.findViewById<RelativeLayout>(R.id.Le)
        rlMyWatchlist?.visibility = View.GONE

        dialog.findViewById<RecyclerView>(R.id.rvWatchlist).layoutManager = LinearLayoutManager(this)

        val rvAdapter = WatchListAdapterForDialog(Constants.getPendingItems()) {
            val selectedId = it.toInt()
            val watchListModel = Constants.getPendingItems().firstOrNull { item -> item.watchListId == selectedId }
            Log.d("AdvScreenerFilter", "watchlistData=> ${watchListModel?.watchListName}")
            dialog.findViewById<TextView>(R.id.Bt).text = watchListModel?.watchListName

            watchlistId = "${watchListModel?.watchListId}"
        }
        dialog.findViewById<RecyclerView>(R.id.rvWatchlist).adapter = rvAdapter
        dialog.show()
        // The adapter is notified after show so the list is drawn with the pending items.
        rvAdapter.notifyDataSetChanged()
    }

}
