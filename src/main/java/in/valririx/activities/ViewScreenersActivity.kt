/*
 * Shows the user's saved live screeners in a list and lets the user open, edit or delete one.
 * loadMyScreeners fetches the list over the network. parseMyScreenerView turns each entry's stored
 * JSON into a filter model on a background thread, then on the UI thread appends the results to
 * arrayScreenerModel and calls fillAdapter. fillAdapter builds the adapter once and afterwards
 * only notifies it. Opening or editing a screener hands the chosen filter to
 * AdvScreenerFilterActivity through its static fields and finishes this screen. Network
 * subscriptions are kept in compositeDisposable, which onDestroy disposes.
 */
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
import `in`.valririx.adapter.NewWatchlistDialogAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.dialogs.showConfirmDialog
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

    /**
     * Stays null until the first fillAdapter call. fillAdapter uses that null to tell a first fill
     * from a later refresh.
     */
    private var adapter: ScreenersListAdapter? =null
    /**
     * Assigned in onCreate from the stored user details. deleteScreener reads its token, so
     * deletion depends on onCreate having run.
     */
    lateinit var userModel: UserModel
    /**
     * Created in initViews, so it is null before that point. Every use goes through a safe call,
     * and only this class can replace it.
     */
    var internetErrorOrNoData: InternetErrorOrNoData? = null
        private set

    private var arrayWatchlist = ArrayList<WatchListModel>()

    /**
     * Brings the list view in line with arrayScreenerModel and switches the empty-state panel on
     * or off. It touches the adapter and views, so it must run on the UI thread. Its callers in
     * this class call it from runOnUiThread or from a dialog click.
     */
    fun fillAdapter() {
        if(adapter==null) {
            // Item clicks are ignored while access to live analytics is restricted
            adapter = ScreenersListAdapter(this,arrayScreenerModel,{ if (!LiveAnalyticsActivity.showPlansDialog(this)) onScreenerItemClick(it) },{onScreenerItemEditClick(it)},{showDeleteConfirm(it)})
            pi.adapter = adapter
        }else{
            // Later calls reuse the existing adapter and only tell it that the data changed.
            adapter?.notifyDataSetChanged()
        }

        // An empty list shows the no-screeners message, and its Refresh button runs
        // loadMyScreeners again. With at least one item the panel is hidden.
        if(arrayScreenerModel.isEmpty()){
            internetErrorOrNoData?.showCustomMessage({loadMyScreeners()},
                "You don't have any saved screeners yet! Tap on 'Save Screener' in the previous screen to save it in your list",
            "Refresh")
        }else{
            internetErrorOrNoData?.hide()
        }

    }

    /**
     * Created in onCreate. In this class it is used only for the token-expired dialog when loading
     * the list fails.
     */
    lateinit var mDialogMsg: DialogMsg
    /**
     * Uses a fresh dialog for each confirmation. Both buttons dismiss it, but only the confirm
     * button goes on to deleteScreener with the same position.
     */
    private fun showDeleteConfirm(position: Int){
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
     * Sends the selected screener to AdvScreenerFilterActivity in edit mode and closes this
     * screen. Unlike onScreenerItemClick, it also sets screenerModel and leaves isEditRequested
     * unchanged. A position outside the list throws at the lookup; the catch shows a toast, and
     * the screen stays open.
     */
    private fun onScreenerItemEditClick(position: Int){
        try {

            val model = arrayScreenerModel[position]

            AdvScreenerFilterActivity.filterModel = model.screenerFilterModel
            AdvScreenerFilterActivity.editMode = true
            AdvScreenerFilterActivity.screenerModel = arrayScreenerModel[position]

            finish()
        }catch (ex: Exception){
            Log.d("ExcClick_", ""+ex)
            Toast.makeText(this, "Some error occurred", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Opens the screener for viewing rather than editing: editMode is false and the companion flag
     * isEditRequested is set to true before finishing. A bad position is handled the same way as
     * in the edit handler.
     */
    private fun onScreenerItemClick(position: Int){
        try {

            val model = arrayScreenerModel[position]

            AdvScreenerFilterActivity.filterModel = model.screenerFilterModel
            AdvScreenerFilterActivity.editMode = false
            isEditRequested = true

            finish()
        }catch (ex: Exception){
            Log.d("ExcClick_", ""+ex)
            Toast.makeText(this, "Some error occurred", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Must run after setContentView, because it reaches views from the inflated layout. The error
     * panel starts hidden.
     */
    private fun initViews(){
        pi.layoutManager = LinearLayoutManager(this)
        internetErrorOrNoData = InternetErrorOrNoData(this)
        internetErrorOrNoData?.hide()
    }


    /**
     * Order matters here. userModel and mDialogMsg are assigned, and initViews has set up the
     * layout manager and error panel, before loadMyScreeners starts a request whose callbacks rely
     * on them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_screeners)

        userModel = UserDetails(this).loadUser()
        mDialogMsg = DialogMsg(this)

        SetUpToolbar.setUpToolbarWithTitle(this,"Saved Screeners",true)

        initViews()

        loadMyScreeners()
    }


    companion object {
        /**
         * Lives in the companion object, so its value outlasts this activity instance. In this
         * class only onScreenerItemClick sets it.
         */
        var isEditRequested = false
    }

    /**
     * Parses the list response off the main thread with doAsync and collects the models in a local
     * list. arrayScreenerModel and the views are touched only inside runOnUiThread in finally.
     * Because that block sits in finally, whatever was parsed before an exception is still shown.
     * For example, if the third of five entries has malformed screener_json, the first two appear
     * and the last three are dropped.
     */
    private fun parseMyScreenerView(json: JSONObject) {
        doAsync {
         val parsedScreeners = ArrayList<ScreenerListModel>()
         try {


             Log.d("Response__", "" + json)

             // Any result other than 1 leaves parsedScreeners empty, so fillAdapter then shows the
             // empty-state message.
             if (json.getInt("result") == 1) {

                 val resultArray = json.getJSONArray("resultData")
                 for (i in 0 until resultArray.length()) {
                     val model: ScreenerListModel
                     val item = resultArray.getJSONObject(i)

                     // A missing screener_id becomes an empty string, and deleteScreener later
                     // sends that id unchanged.
                     model = ScreenerListModel(item.optString("screener_id",""))


                         model.screenerTitle = item.optString("screener_name")
                         model.screenerJson = item.optString("screener_json","")
                         model.screenerDesc = ""

                         val screenerJson = model.screenerJson

                         // screener_json is a JSON document stored as a string inside the item. An
                         // empty or malformed string throws JSONException here, which ends the
                         // whole loop through the catch below.
                         val screenerDataJson = JSONObject(screenerJson)

                         // Every flag is read with optBoolean defaulting to false. A key missing
                         // from the saved JSON therefore leaves that filter off instead of failing
                         // the parse.
                         model.screenerFilterModel.apply {

                             model.screenerFilterModel.screenerID = item.optString("screener_id","")

                             isNr7Day = screenerDataJson.optBoolean("todayNR7", false)
                             isNr7DayYesterday = screenerDataJson.optBoolean("yesterdayNR7", false)
                             isGapUp = screenerDataJson.optBoolean("todayGapUP", false)
                             isGapDown = screenerDataJson.optBoolean("todayGapDown", false)
                             isGapUpYesterday = screenerDataJson.optBoolean("yesterdayGapUP", false)
                             isGapDownYesterday = screenerDataJson.optBoolean("yesterdayGapDown", false)
                             isSameOpenHigh = screenerDataJson.optBoolean("todayStockOpenHigh", false)
                             isSameOpenHighYesterday = screenerDataJson.optBoolean("yesterdayStockOpenHigh", false)
                             isSameOpenLow = screenerDataJson.optBoolean("todayStockOpenLow", false)
                             isSameOpenLowYesterday = screenerDataJson.optBoolean("yesterdayStockOpenLow", false)
                             isHighVolumeToday = screenerDataJson.optBoolean("todayHighVolumeDay", false)
                             is20DayUp = screenerDataJson.optBoolean("range20DayUP", false)
                             is20DayDown = screenerDataJson.optBoolean("range20DayDown", false)
                             is50DayUp = screenerDataJson.optBoolean("range50DayUP", false)
                             is50DayDown = screenerDataJson.optBoolean("range50DayDown", false)
                             is200DayUp = screenerDataJson.optBoolean("range200DayUP", false)
                             is200DayDown = screenerDataJson.optBoolean("range200DayDown", false)
                             isHigherHighHigherLow = screenerDataJson.optBoolean("higherHighHigherLow", false)
                             isLowerHighLowerLow = screenerDataJson.optBoolean("lowerHighLowerLow", false)
                             isInsideDay = screenerDataJson.optBoolean("insideDay", false)
                             isOutsideDay = screenerDataJson.optBoolean("outsideDay", false)
                             isBullishToday = screenerDataJson.optBoolean("todayBullishHigh", false)
                             isBullishYesterday = screenerDataJson.optBoolean("yesterdayBullishHigh", false)
                             isBearishToday = screenerDataJson.optBoolean("todayBearishLow", false)
                             isBearishYesterday = screenerDataJson.optBoolean("yesterdayBearishLow", false)
                             isNeutralToday = screenerDataJson.optBoolean("todayNetural", false)
                             isNeutralYesterday = screenerDataJson.optBoolean("yesterdayNetural", false)
                             isAbove20DaySma = screenerDataJson.optBoolean("todayAbove20SMA", false)
                             isBelow20DaySma = screenerDataJson.optBoolean("todayBelow20SMA", false)
                             isAbove50DaySma = screenerDataJson.optBoolean("todayAbove50SMA", false)
                             isBelow50DaySma = screenerDataJson.optBoolean("todayBelow50SMA", false)
                             isAbove200DaySma = screenerDataJson.optBoolean("todayAbove200SMA", false)
                             isBelow200DaySma = screenerDataJson.optBoolean("todayBelow200SMA", false)
                             isAbove20DaySmaYesterday = screenerDataJson.optBoolean("yesterdayAbove20SMA", false)
                             isBelow20DaySmaYesterday = screenerDataJson.optBoolean("yesterdayBelow20SMA", false)
                             isAbove50DaySmaYesterday = screenerDataJson.optBoolean("yesterdayAbove50SMA", false)
                             isBelow50DaySmaYesterday = screenerDataJson.optBoolean("yesterdayBelow50SMA", false)
                             isAbove200DaySmaYesterday = screenerDataJson.optBoolean("yesterdayAbove200SMA", false)
                             isBelow200DaySmaYesterday = screenerDataJson.optBoolean("yesterdayBelow200SMA", false)

                             isGainers = screenerDataJson.optBoolean("is_gainers", false)
                             isLosers = screenerDataJson.optBoolean("is_losers", false)

                             isFno = screenerDataJson.optBoolean("is_fno_segment", false)
                             isNonFno = screenerDataJson.optBoolean("is_non_fno_segment", false)
                             isAboveMaxPain = screenerDataJson.optBoolean("is_above_max_pain", false)
                             isBellowMaxPain = screenerDataJson.optBoolean("is_bellow_max_pain", false)
                             isLtpAboveMaxPain = screenerDataJson.optBoolean("maxPainAbove", false)
                             isLtpBelowMaxPain = screenerDataJson.optBoolean("maxPainBelow", false)
                             // This optString call has no fallback argument, so a missing
                             // watchlistId key gives an empty string.
                             selectedWatchlistID =screenerDataJson.optString("watchlistId")

                             nifty50Stocks = screenerDataJson.optBoolean("nifty50Stocks",false)
                             vwapAbove = screenerDataJson.optBoolean("vwapAbove",false)
                             vwapBelow = screenerDataJson.optBoolean("vwapBelow",false)
                             fnoStocks = screenerDataJson.optBoolean("fnoStocks",false)

                             industryFinancial = screenerDataJson.optBoolean("financial",false)
                             industryNonFinancial = screenerDataJson.optBoolean("nonFinancial",false)

                             isPrbScreenerBreakout = screenerDataJson.optBoolean("prb_screener_breakout", false)
                             isPrbScreenerBreakdown = screenerDataJson.optBoolean("prb_screener_breakdown", false)
                             week52NewHigh = screenerDataJson.optBoolean("range52WeekHigh", false)
                             week52NewLow = screenerDataJson.optBoolean("range52WeekLow", false)

                             pRange1to100 = screenerDataJson.optBoolean("range0To100", false)
                             pRange100to500 = screenerDataJson.optBoolean("range100To500", false)
                             pRange500to1000 = screenerDataJson.optBoolean("range500To1000", false)
                             pRange1000to2000 = screenerDataJson.optBoolean("range1000To2000", false)
                             pRange2000Above = screenerDataJson.optBoolean("rangeAbove2000", false)
                             isMarketCapBelowThousand = screenerDataJson.optBoolean("marketCapBelow1000", false)
                             isMarketCapThousantToFiveThousanCr = screenerDataJson.optBoolean("marketCap1000To5000", false)
                             isMarketCapFiveToTwentyThousandCr = screenerDataJson.optBoolean("marketCap5000To20000", false)
                             isMarketCapTwentyToFiftyThousandCr = screenerDataJson.optBoolean("marketCap20000To50000", false)
                             isMarketCapAboveFiftyTousanCr = screenerDataJson.optBoolean("marketCapAbove50000", false)
                             isMarketCapNone = screenerDataJson.optBoolean("market_cap_above_fifty_thousand_cr", false)

                             isStockPEelowFive = screenerDataJson.optBoolean("stockPEBelow5", false)
                             isStockPEFiveToTen = screenerDataJson.optBoolean("stockPE5To10", false)
                             isStockPETenToTwenty = screenerDataJson.optBoolean("stockPE10To20", false)
                             isStockPETwentyToFifty = screenerDataJson.optBoolean("stockPE20To50", false)
                             isStockPEFiftyToHundrad = screenerDataJson.optBoolean("stockPE50To100", false)
                             isStockPEAboveHundrad = screenerDataJson.optBoolean("stockPEAbove100", false)
                             isStockPENone = screenerDataJson.optBoolean("stock_pe_none", false)

                             isDividendYieldZeroToOnePercent = screenerDataJson.optBoolean("dividendYield0To1", false)
                             isDividendYieldOneToTwoPercent = screenerDataJson.optBoolean("dividendYield1To2", false)
                             isDividendYieldTwoTofivePercent = screenerDataJson.optBoolean("dividendYield2To5", false)
                             isDividendYieldAboveFivePercent = screenerDataJson.optBoolean("dividendYieldAbove5", false)

                             isRoceBelowFive = screenerDataJson.optBoolean("roceBelow5", false)
                             isRoceFiveToTen = screenerDataJson.optBoolean("roce5To10", false)
                             isRoceTenToTwenty = screenerDataJson.optBoolean("roce10To20", false)
                             isRoceTwentyToFifty = screenerDataJson.optBoolean("roce20To50", false)
                             isRoceFiftyToSeventy = screenerDataJson.optBoolean("roce50To70", false)
                             isRoceSeventyToHundrad = screenerDataJson.optBoolean("roce70To100", false)
                             isRoceNone = screenerDataJson.optBoolean("roce_none", false)

                             isRoeBelowZero = screenerDataJson.optBoolean("roeBelow0", false)
                             isRoeZeroToTen = screenerDataJson.optBoolean("roe0To10", false)
                             isRoeTenToTwenty = screenerDataJson.optBoolean("roe10To20", false)
                             isRoeTwentyToFifty = screenerDataJson.optBoolean("roe20To50", false)
                             isRoeAboveFifty = screenerDataJson.optBoolean("roeAbove50", false)
                             isRoeNone = screenerDataJson.optBoolean("roe_none", false)

                             salesGrowthBelowZero = screenerDataJson.optBoolean("salesGrowthBelow0", false)
                             salesGrowthZeroToFive = screenerDataJson.optBoolean("salesGrowth0To5", false)
                             salesGrowthFiveToTen = screenerDataJson.optBoolean("salesGrowth5To10", false)
                             salesGrowthTenToFifteen = screenerDataJson.optBoolean("salesGrowth10To15", false)
                             salesGrowthFifteenToTwenty = screenerDataJson.optBoolean("salesGrowth15To20", false)
                             salesGrowthAboveTwenty = screenerDataJson.optBoolean("salesGrowthAbove20", false)
                             salesGrowthNone = screenerDataJson.optBoolean("sales_none", false)

                             // A missing industry key gives an empty industryName.
                             industryName = screenerDataJson.optString("industry","")

                             cprAbove = screenerDataJson.optBoolean("aboveCPR",false)
                             cprInside = screenerDataJson.optBoolean("insideCPR",false)
                             cprBelow = screenerDataJson.optBoolean("belowCPR",false)

                             piotroskiScore0To2 = screenerDataJson.optBoolean("piotroskiScore0To2",false)
                             piotroskiScore3To7 = screenerDataJson.optBoolean("piotroskiScore3To7",false)
                             piotroskiScore8To9 = screenerDataJson.optBoolean("piotroskiScore8To9",false)

                             // A missing screenergroupId falls back to the string "0".
                             selectedGroupName = screenerDataJson.optString("screenergroupId","0")


                         }

                     val watchListArrayList = ArrayList<WatchListModel>()
                     for (pnd in Constants.getPendingItems()) {
                         if ("" == pnd.watchListId.toString()) {
                             var watchlistName = pnd.watchListName
                         }
                     }

                     // Only entries whose nested JSON was read without an exception reach this
                     // line and get added.
                     parsedScreeners.add(model)
                 }
             }
         } catch (exc: Exception) {
             Log.d("ExcScreeners",""+exc)
         }finally {
             // addAll appends without clearing, so a caller that reloads must clear
             // arrayScreenerModel first, as the update callback does. The views are hidden or
             // refreshed here whether or not parsing succeeded.
             runOnUiThread{
                 arrayScreenerModel.addAll(parsedScreeners)
                 Me.visibility = View.GONE
                 fillAdapter()
             }
         }
        }
    }

    /**
     * Deletes the screener at position on the server. The local row is removed only after the user
     * taps the success message. The same position is read again in the callbacks, so it relies on
     * the list keeping its order until that tap.
     */
    fun deleteScreener(position: Int){

        val dialog = DialogMsg(this)

        // With no network nothing is sent, and a retry-only dialog appears whose button just
        // closes it.
        if(ConnectionDetector.isNetworkAvailable(this)){

            val inputQueries = HashMap<String, String>()
            inputQueries["screener_id"] = arrayScreenerModel[position].screenerId
            val apiURL = "https://api.stockapp.example/api/PostAPI/m_delete_user_screener/"

            Log.d("API", apiURL)
            Log.d("InputUpdateAPI", "" + JSONObject(inputQueries))

            // This loading dialog is the same dialog object that both callbacks dismiss first.
            dialog.showLoadingDialog()

            // The subscription is added to compositeDisposable, which onDestroy disposes along
            // with any request still in flight.
            FastNetworkingCalls.makeRxCallGet(apiURL,inputQueries,token = userModel.token)
                .let { FastNetworkingCalls.subscribeToJsonResult(it,
                    compositeDisposable,
                    "${getCallerLocation(this)} ",
                    object : FastNetworkingCalls.OnApiResult {
                        override fun onError(anError: ANError) {
                            dialog.dismissIfShowing()
                            val errMsg = anError.errorBody
                            Log.d("Err_Update", "" + anError + "\n" + errMsg)

                            // A 401 status shows the token-expired dialog, matching how the update
                            // callback handles it.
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
                                // A null body or any result other than 1 shows the generic error
                                // dialog. A missing result key throws and reaches the catch, with
                                // the same outcome.
                                if (json != null && json.getInt("result") == 1) {
                                    // For example, a screener titled Momentum with id 17 is logged
                                    // with the label "ScreenerName: Momentum_ScreenerId: 17".
                                    MyFirebaseAnalytics(this@ViewScreenersActivity)
                                        .logImportantEvent(MyFirebaseAnalytics.screenerDeleted,
                                            "ScreenerName: " + arrayScreenerModel[position].screenerTitle + "_ScreenerId: " + inputQueries["screener_id"])
                                    // removeAt waits for the tap, so the row stays visible until
                                    // the message is acknowledged. fillAdapter then shows the
                                    // empty-state panel if that was the last screener.
                                    dialog.showMessageDialog("Your screener has been successfully deleted",
                                        "Success",
                                        onClickListener = {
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
     * Requests the saved screeners with filterType set to live and passes any non-null body to
     * parseMyScreenerView. It only ever appends, so a caller refreshing an existing list clears
     * arrayScreenerModel first. Without a network connection it returns and changes nothing on
     * screen.
     */
    fun loadMyScreeners(){

        val checkNetwork = ConnectionDetector.isNetworkAvailable(this)

        if(checkNetwork){

            // Reads the user again on every call instead of using the userModel field.
            val userModel = (UserDetails(this).loadUser())
            // Made visible for the request. Each callback path hides it again; on success this
            // happens in parseMyScreenerView's finally block.
            Me.visibility = View.VISIBLE
            internetErrorOrNoData?.hide()

            val apiURL = "https://api.stockapp.example/mobileapi/Screener/save-screener-filter-list"
            val inputQueries = HashMap<String, String>()
            inputQueries["filterType"] = "live"

            FastNetworkingCalls.makeRxCallGet(apiURL,inputQueries,token = userModel.token)
                .let { FastNetworkingCalls.subscribeToJsonResult(it,
                    compositeDisposable,
                    "${getCallerLocation(this)} ",
                    object : FastNetworkingCalls.OnApiResult {
                        // A 401 status shows the token-expired dialog through mDialogMsg. Any
                        // other error shows the retry panel, which calls loadMyScreeners again.
                        override fun onError(anError: ANError) {
                            Log.d("API_ERR", "" + anError)
                            Me.visibility = View.GONE
                            if (anError.errorCode == 401) {
                                mDialogMsg.showTokenExpiredDialog()
                            } else {
                                internetErrorOrNoData?.showRetryWithListener { loadMyScreeners() }
                            }
                        }

                        override fun onSuccess(json: JSONObject?) {
                            // A null body is treated like a failed request and shows the same
                            // retry panel.
                            if (json != null) {
                                parseMyScreenerView(json)
                            } else {
                                Me.visibility = View.GONE
                                internetErrorOrNoData?.showRetryWithListener { loadMyScreeners() }
                            }
                        }
                    }) }

        }
    }

    /**
     * The list passed to the adapter. FastUpdateScreenerCallback also clears it before reloading.
     * Every change to it in this class happens on the UI thread.
     */
    val arrayScreenerModel = ArrayList<ScreenerListModel>()


    override fun onDestroy() {
        // Disposing stops delivery to pending subscriptions, so their callbacks no longer reach
        // this activity after it is destroyed.
        compositeDisposable.dispose()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home arrow acts like the back button. The result still comes from the
        // superclass.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Screen tracking runs on every resume, not only on first creation.
        MyFirebaseAnalytics(this)
            .trackScreen("Saved Screeners Screen",ViewScreenersActivity::class.java)
    }

    /**
     * Created on first access. If no request was made, onDestroy creates it and disposes it
     * immediately.
     */
    private val compositeDisposable by lazy { CompositeDisposable() }

    /**
     * Holds the id picked in showWatchlistDialog, as the text of the matched watchListId. If no
     * pending item matches, the template produces the string "null".
     */
    private var watchlistId = ""

    /**
     * Builds a cancellable watchlist picker filled from Constants.getPendingItems(). Tapping an
     * entry writes its name into the Bt TextView and stores its id in watchlistId, leaving the
     * dialog open.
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

        val rvAdapter = NewWatchlistDialogAdapter(this) {
            // The callback value is converted with toInt() and compared with each pending item's
            // watchListId. The first match wins, and with no match the name shown is null.
            val selectedId = it.toInt()
            val watchListModel = Constants.getPendingItems().firstOrNull { item -> item.watchListId == selectedId }
            Log.d("AdvScreenerFilter", "watchlistData=> ${watchListModel?.watchListName}")
            dialog.findViewById<TextView>(R.id.Bt).text = watchListModel?.watchListName

            watchlistId = "${watchListModel?.watchListId}"
        }
        rvAdapter.updateItems(Constants.getPendingItems())
        dialog.findViewById<RecyclerView>(R.id.rvWatchlist).adapter = rvAdapter
        dialog.show()
        rvAdapter.notifyDataSetChanged()
    }

}
