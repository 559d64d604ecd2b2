/*
 * Runs a pivot-point calculator screen that loads a company list, fills high, low, open and close
 * from that company's technical-analysis data, and shows nine rows of Classic, Woodie, Camarilla
 * and DeMark levels. Data comes from the network when a connection exists and is cached in
 * OfflineResponse, so the same parse methods can run on the cached text when offline. Control runs
 * from loadCompanyList to parseCompanyList, which picks the first company and calls refreshPivots,
 * then fetchTechnicalAnalysis and parseTechnicalAnalysis, and finally a programmatic click on the
 * calculate button that reaches calculatePivots. The isActive flag, cleared in onStop, keeps
 * asynchronous callbacks from touching views or dialogs while the screen is stopped.
 */
package `in`.valririx.activities

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.androidnetworking.error.ANError

import `in`.valririx.R
import `in`.valririx.adapter.PivotResultAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.dialogs.showMessageDialog
import `in`.valririx.fcm_package.MyFirebaseAppIndexing
import `in`.valririx.model.CompanyModel
import `in`.valririx.model.LiveAnalyticsDayHighLowModel
import `in`.valririx.model.PivotModel
import `in`.valririx.model.StockTechnicalAnalysisModel
import `in`.valririx.parse_data.ParseNow
import `in`.valririx.repositories.FastNetworkingCalls
import `in`.valririx.user_details.UserDetails
import `in`.valririx.utils.AdClass
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.MyUtils
import `in`.valririx.utils.OfflineResponse
import `in`.valririx.utils.PivotCalculationsUtility
import `in`.valririx.utils.SetUpToolbar

import io.reactivex.disposables.CompositeDisposable

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter

import kotlinx.android.synthetic.main.activity_pivot_calculator.*

import org.json.JSONObject

/**
 * Serves as its own click listener; only the calculate button is routed to onClick.
 */
class PivotCalculatorActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Set true in onCreate and onStart and false in onStop; callbacks test it before touching
     * views or dialogs.
     */
    private var isActive = false

    /**
     * Set when a company-list response arrives while the screen is stopped; onStart then clears it
     * and loads the list again.
     */
    private var companyListPending = false

    /**
     * Holds cached response strings: one company list and one detail response per company id, read
     * back when there is no network.
     */
    private lateinit var offlineResponse : OfflineResponse

    private lateinit var companyList : ArrayList<CompanyModel>

    /**
     * Starts as an empty CompanyModel from onCreate, so reads before any list arrives do not fail
     * on an uninitialised lateinit.
     */
    private lateinit var selectedCompany : CompanyModel

    private lateinit var pivotModels : ArrayList<PivotModel>

    /**
     * Kept so the cleared result list can be redrawn with notifyDataSetChanged; stays null until
     * the first calculation.
     */
    private var resultAdapter: PivotResultAdapter? = null

    private lateinit var progressDialog : DialogMsg

    private lateinit var adClass: AdClass

    /**
     * Lazy, so the CompositeDisposable is built on first use; onDestroy reads value, which creates
     * it if no call ever ran.
     */
    private val compositeDisposable = lazy {
        CompositeDisposable()
    }


    //Coming From : 1, Pivot Calculator, 2. Developing Pivots
    private var comingFrom = 1

    /**
     * Rebuilds pivotModels as nine rows, index 0 for Resistance 4 down to index 8 for Support 4,
     * then attaches a new adapter. Each row carries one value per method, and the blank flags mark
     * the columns that have no level in that row. Classic is blank only in the two outer rows,
     * Woodie only in rows 0, 1, 7 and 8, Camarilla only in the Pivot Point row, and DeMark has
     * values only in Resistance 1 and Support 1. A 0.0 passed with a true blank flag fills an
     * unused column.
     */
    private fun calculatePivots(high: Double , low : Double , open : Double , close : Double){

        val pNowUtil = PivotCalculationsUtility()

        // The average is the Classic pivot and feeds every other Classic level, so it is computed
        // once and reused.
        val average = pNowUtil.averagePrice(high, low, close)

        // The weighted close plays the same role for the Woodie column.
        val weightedClose = pNowUtil.pivotWeightedClose(high, low, open, close)

        // Cleared first so that repeated calculations replace the nine rows instead of appending
        // to them.
        pivotModels.clear()

        pivotModels.apply{

            //0. Resistance 4
            add(createPivotModel(
                "Resistance 4" ,
                0.0 ,
                0.0 ,
                pNowUtil.camarillaScaled2(high, low, close) ,
                0.0 ,
                blankClassic = true ,
                blankWoodie = true ,
                blankCamarilla = false ,
                blankDeMark = true ))

            //1. Resistance 3
            add(createPivotModel(
                "Resistance 3" ,
                pNowUtil.upperReversalY(average, high, low) ,
                0.0 ,
                pNowUtil.camarillaScaled4(high, low, close) ,
                0.0 ,
                blankClassic = false ,
                blankWoodie = true ,
                blankCamarilla = false ,
                blankDeMark = true ))

            //2. Resistance 2
            add(createPivotModel(
                "Resistance 2" ,
                pNowUtil.rangeExtensionD(average, high, low)
                , pNowUtil.resistanceWide(weightedClose, high, low) ,
                pNowUtil.camarillaScaled6(high, low, close) ,
                0.0 ,
                blankClassic = false ,
                blankWoodie = false ,
                blankCamarilla = false ,
                blankDeMark = true ))

            //3. Resistance 1
            add(createPivotModel(
                "Resistance 1" ,
                pNowUtil.reverseLevelSeven(average, low) ,
                pNowUtil.reverseLevelThree(weightedClose, low) ,
                pNowUtil.camarillaScaled12(high, low, close) ,
                pNowUtil.demarkPivot(high, low, open, close) ,
                blankClassic = false ,
                blankWoodie = false ,
                blankCamarilla = false ,
                blankDeMark = false ))

            //4. Pivot Point
            add(createPivotModel(
                "Pivot Point" ,
                average ,
                weightedClose ,
                0.0 ,
                0.0 ,
                blankClassic = false ,
                blankWoodie = false ,
                blankCamarilla = true ,
                blankDeMark = true ))

            //5. Support 1

            add(createPivotModel(
                "Support 1" ,
                pNowUtil.reverseLevelOne(average, high) ,
                pNowUtil.reverseLevelFive(weightedClose, high) ,
                pNowUtil.camarillaDownAlt12(high, low, close) ,
                pNowUtil.demarkSupport(high, low, open, close) ,
                blankClassic = false ,
                blankWoodie = false ,
                blankCamarilla = false ,
                blankDeMark = false ))

            //6. Support 2

            add(createPivotModel(
                "Support 2" ,
                pNowUtil.supportAlt(average, high, low) ,
                pNowUtil.rangeSupportB(weightedClose, high, low) ,
                pNowUtil.camarillaDownAlt6(high, low, close) ,
                0.0 ,
                blankClassic = false ,
                blankWoodie = false ,
                blankCamarilla = false ,
                blankDeMark = true ))

            //7. Support 3

            add(createPivotModel(
                "Support 3" ,
                pNowUtil.lowerReversalOne(average, high, low) ,
                0.0 ,
                pNowUtil.camarillaDownAlt4(high, low, close) ,
                0.0 ,
                blankClassic = false ,
                blankWoodie = true ,
                blankCamarilla = false ,
                blankDeMark = true ))


            //8. Support 4
            add(createPivotModel(
                "Support 4" ,
                0.0 ,
                0.0 ,
                pNowUtil.camarillaDownAlt2(high, low, close) ,
                0.0 ,
                blankClassic = true ,
                blankWoodie = true ,
                blankCamarilla = false ,
                blankDeMark = true ))

        }

        // A new adapter is built for each calculation and stored so that later clears can notify
        // it.
        val pivotResultAdapter = PivotResultAdapter(this, pivotModels)
        resultAdapter = pivotResultAdapter

        // Wraps the result adapter so its rows animate with a scale-in effect when they appear.
        val animAdapter = ScaleInAnimationAdapter(pivotResultAdapter)

        rv_pivot_results.adapter = animAdapter

    }

    /**
     * Copies the header, the four values and the four blank flags into a new PivotModel.
     */
    private fun createPivotModel(strHeader : String ,
                                 valueClassic : Double ,
                                 valueWoodie : Double ,
                                 valueCamarilla : Double,
                                 valueDeMark : Double,
                                 blankClassic : Boolean ,
                                 blankWoodie : Boolean ,
                                 blankCamarilla : Boolean ,
                                 blankDeMark : Boolean) : PivotModel {

        val pivotModel = PivotModel()

        pivotModel.apply {
            strValueHeader = strHeader
            // The explicit this is needed here because each parameter has the same name as the
            // property it fills; strValueHeader needs none because its parameter is named
            // strHeader.
            this.valueClassic = valueClassic
            this.valueWoodie = valueWoodie
            this.valueCamarilla = valueCamarilla
            this.valueDeMark = valueDeMark
            this.isBlankClassic = blankClassic
            this.isBlankWoodie = blankWoodie
            this.isBlankCamarilla = blankCamarilla
            this.isBlankDeMark = blankDeMark
        }

        return pivotModel
    }

    /**
     * Any view in the window would do for the token; the calculate button is used because onClick
     * runs from it.
     */
    private fun hideKeyboard() {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(btn_calculate_pivots.windowToken , 0)
    }

    /**
     * Expects a result field equal to 1 and a resultData array; any other result leaves
     * companyList untouched. Any exception inside the try, including a missing key or an empty
     * array reaching companyList[0], ends in a "Parsing error" toast.
     */
    private fun parseCompanyList(strResponse : String){

        try {
            val jsonObject = JSONObject(strResponse)
            val result = jsonObject.getInt("result")
            if (result == 1){
                val resultArray = jsonObject.getJSONArray("resultData")
                // Cleared only after result is confirmed, so a failed response keeps the previous
                // list.
                companyList.clear()
                for (index in 0 until resultArray.length()){
                    val listObject = resultArray.getJSONObject(index)

                    val companyModel = CompanyModel()

                    companyModel.apply {
                        name = listObject.getString("symbol_name")
                        // The id is taken from the same symbol_name field as the name, so the
                        // offline cache is keyed by symbol name.
                        id = listObject.getString("symbol_name")
                    }

                    companyList.add(companyModel)

                }

                //Initialising company dropdown after receiving data
                if (isActive){

                    val companyStringList = ArrayList<String>()

                    for (model in companyList){
                        companyStringList.add(model.name)
                    }

                    // The first company is selected before refreshPivots, which reads
                    // selectedCompany for its request or cache lookup.
                    selectedCompany = companyList[0]

                    actv_pivot_company.setText(selectedCompany.name)

                    refreshPivots()

                    //Instantiating adapter for the dropdown
                    val dropdownAdapter = ArrayAdapter<String>(this, R.layout.item_search_autocomplete_textview, companyStringList)
                    actv_pivot_company.setAdapter(dropdownAdapter)
                    actv_pivot_company.setOnItemClickListener { parent, view, position, id ->
                        onCompanyItemSelected(parent, view, position, id)
                    }

                    // Opens the full list on touch so a user can pick without typing.
                    actv_pivot_company.setOnTouchListener { v, event -> onCompanyTouched(v, event) }
                }
            }
        }
        catch (jsonExc : Exception){
            Log.d("JsonException" , "" + jsonExc)
            Toast.makeText(applicationContext, "Parsing error", Toast.LENGTH_LONG).show()
        }

    }

    /**
     * Looks up the chosen company by the text of the clicked item, then loads its data.
     */
    fun onCompanyItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The position is in the dropdown's filtered list, so the company is found by the name shown
        // there.
        selectedCompany = companyList.first { it.name == parent!!.getItemAtPosition(position) }
        refreshPivots()
    }

    fun onCompanyTouched(v: View?, event: MotionEvent?): Boolean {
        actv_pivot_company.showDropDown()
        // Returning false leaves the touch unconsumed, so the text field still handles it
        // normally, for example for focus and cursor placement.
        return false
    }

    /**
     * Receives the parsed rows and fills the four inputs from one of them. At least two rows are
     * required; with zero or one the no-data dialog is shown instead.
     */
    private fun parseTechnicalAnalysis(strResponse: String){

        ParseNow.parseTechnicalAnalysis(strResponse, object : ParseNow.onTechnicalAnalysisListener {
            override fun onResult(
                closeOrLtpForPivot: String,
                responseCode: Int,
                arrayModel: ArrayList<StockTechnicalAnalysisModel>,
                msg: String,
                arrayDayHighLowModel: ArrayList<LiveAnalyticsDayHighLowModel>
            ) {
                if (arrayModel.size > 1) {
                    //Taking the second entry for pivots and the first one for developing pivots
                    val todayOpenModel = if (comingFrom == 1){
                        arrayModel[1]
                    }
                    else{
                        arrayModel[0]
                    }

                    if (isActive){

                        et_pivot_high.setText(todayOpenModel.high)
                        et_pivot_low.setText(todayOpenModel.low)
                        et_pivot_open.setText(todayOpenModel.open)
                        // When ltp is blank the close is used instead, so the close input never
                        // receives an empty value from a valid row.
                        if (todayOpenModel.ltp.toString().trim().isEmpty()){
                            todayOpenModel.ltp = todayOpenModel.close
                        }
                        et_pivot_close.setText(todayOpenModel.ltp)

                        // The programmatic click runs onClick, which validates the four inputs and
                        // calculates, just as a manual tap would.
                        btn_calculate_pivots.performClick()

                    }
                }
                else{
                    showNoDataDialog()
                }

            }
        })

    }

    /**
     * Clears old inputs and results first, then loads data online or from the cache. With no
     * network and no cached response the retry dialog appears, and its button calls this method
     * again.
     */
    private fun refreshPivots(){
        clearResults()
        if (ConnectionDetector.isNetworkAvailable(this)){
            fetchTechnicalAnalysis()
        }
        else{
            //Offline parsing
            val offlineResponse = this.offlineResponse.getCompanyDetail(selectedCompany.id)
            if (offlineResponse.trim().isNotEmpty()){
                parseTechnicalAnalysis(offlineResponse)
            }
            else{
                showParseErrorDialog()
            }
        }
    }

    /**
     * Offline with an empty cache, nothing is loaded and the dropdown stays empty.
     */
    private fun loadCompanyList(){
        if (ConnectionDetector.isNetworkAvailable(this)){
            fetchCompanyList()
        }
        else{
            //Check if data exist to parse directly offline and parse
            val offlineResponse = this.offlineResponse.getCompanyList()
            if (offlineResponse.trim().isNotEmpty()){
                try {
                    parseCompanyList(offlineResponse)
                }
                catch (jsonExc : Exception){
                }

            }
        }
    }

    private fun setupClickListeners() {
        btn_calculate_pivots.setOnClickListener(this)
    }

    /**
     * Validates the four inputs, logs the calculate event and computes the levels; on any failure
     * the results are cleared and a message dialog is shown.
     */
    override fun onClick(v: View) {
        when(v.id){
            R.id.btn_calculate_pivots->{
                hideKeyboard()
                //Checking if entered values are correct and then calculating
                val strHigh = et_pivot_high.text.toString().trim()
                val strLow = et_pivot_low.text.toString().trim()
                val strOpen = et_pivot_open.text.toString().trim()
                val strClose = et_pivot_close.text.toString().trim()
                // A blank field clears the previous results so old levels are not shown next to
                // incomplete input.
                if (strHigh.isEmpty() || strLow.isEmpty() || strOpen.isEmpty() || strClose.isEmpty()){
                    pivotModels.clear()
                    resultAdapter?.notifyDataSetChanged()
                    val dialogMsg = DialogMsg(this)
                    dialogMsg.showMessageDialog("Please fill all values and then calculate")
                    return
                }
                try {

                    // The event is logged before the numbers are parsed, so it is recorded even
                    // when parsing then fails.
                    MyFirebaseAnalytics(this).logSelectContent(MyFirebaseAnalytics.calculateEvent ,
                        if (comingFrom == 1) "Pivots Calculation" else "Developing Pivots Calculation"
                    )

                    val high = strHigh.toDouble()
                    val low = strLow.toDouble()
                    val open = strOpen.toDouble()
                    val close = strClose.toDouble()

                    calculatePivots(high , low , open , close)
                }
                catch (numberExc : Exception){
                    Log.d("NumberFormatExc" , "" + numberExc)
                    pivotModels.clear()
                    resultAdapter?.notifyDataSetChanged()
                    DialogMsg(this).showMessageDialog("Please enter valid numbers and then calculate")
                }


            }
        }
    }

    /**
     * Empties the four inputs and the result rows; does nothing while the screen is stopped.
     */
    private fun clearResults(){
        if (isActive){
            et_pivot_high.setText("")
            et_pivot_low.setText("")
            et_pivot_open.setText("")
            et_pivot_close.setText("")
            pivotModels.clear()
            resultAdapter?.notifyDataSetChanged()
        }
    }

    private fun setupRecyclerView() {
        rv_pivot_results.apply {
            layoutManager = LinearLayoutManager(this@PivotCalculatorActivity)
        }
    }

    /**
     * Shown after a network failure or an empty response for company details; confirming it
     * dismisses it and refetches.
     */
    private fun showRetryDialog() {
        if (isActive) {
            val dialogMsg = DialogMsg(this)
            dialogMsg.showErrorDialog(View.OnClickListener { onRetryDialogConfirmed(dialogMsg) })
        }
    }

    /**
     * Dismisses the dialog before refreshPivots, which may show a new loading dialog.
     */
    fun onRetryDialogConfirmed(dialogMsg: DialogMsg) {
        dialogMsg.getDialog()!!.dismiss()
        refreshPivots()
    }

    /**
     * Shown when there is no network and no cached detail response for the selected company.
     */
    private fun showParseErrorDialog() {
        if (isActive) {
            val dialogMsg = DialogMsg(this)
            dialogMsg.showRetryOnlyDialog(View.OnClickListener { onParseErrorDialogConfirmed(dialogMsg) })
        }

    }

    fun onParseErrorDialogConfirmed(dialogMsg: DialogMsg) {
        dialogMsg.getDialog()!!.dismiss()
        refreshPivots()
    }

    /**
     * Shown when the parsed data has fewer than two rows; its button only closes it.
     */
    private fun showNoDataDialog() {
        if (isActive) {
            val dialogMsg = DialogMsg(this)
            dialogMsg.showNoDataDialog(View.OnClickListener { onDialogDismissed(dialogMsg) })
        }
    }

    //On Dialog dismissed
    private fun onDialogDismissed(dialogMsg: DialogMsg) {
        dialogMsg.getDialog()!!.dismiss()

    }

    /**
     * Dismisses only a dialog that exists and is showing, and only while the screen is active.
     */
    private fun dismissProgressDialog() {
        val dialog = progressDialog.getDialog()
        if (dialog != null && dialog.isShowing)
            if (isActive)
                dialog.dismiss()
    }

    /**
     * Shows the loading dialog, then requests the technical data for the selected company's name
     * with the stored user token. A successful body is cached under the company id before parsing,
     * which lets refreshPivots use it later when offline.
     */
    private fun fetchTechnicalAnalysis(){
        progressDialog.showLoadingDialog()

        //Fetching user data
        val userDetails = UserDetails(this)
        val userModel = userDetails.loadUser()

        val paramsMap = HashMap<String , String>()
        paramsMap["symbol"] = selectedCompany.name

        val fastCallObservable = FastNetworkingCalls.makeRxCallGet("https://api.markets.example/api/PostAPI/m_stockanalysis/" ,
                paramsMap , token = userModel.token)

        // The subscription is added to the composite disposable so that onDestroy can cancel it.
        FastNetworkingCalls.subscribeToJsonResult(fastCallObservable , compositeDisposable.value ,
        "PivotCalcFastViewCompanyDetails" , object : FastNetworkingCalls.OnApiResult {
                override fun onError(anError: ANError) {
                    Log.v("NetError" , "" + anError)
                    dismissProgressDialog()
                    showRetryDialog()
                }

                override fun onSuccess(jsonResult: JSONObject?) {
                    jsonResult?.let {
                        val response = jsonResult.toString()

                        offlineResponse.setCompanyDetail(selectedCompany.id, response)

                        dismissProgressDialog()
                        parseTechnicalAnalysis(response)
                    }?:run{
                        // A null body is handled like a network error: the loading dialog is
                        // closed and a retry is offered.
                        dismissProgressDialog()
                        showRetryDialog()
                    }
                }

            } )

    }

    /**
     * Shows the progress bar and requests the full company list; parseCompanyList then builds the
     * dropdown.
     */
    private fun fetchCompanyList(){

        //Fetching user data
        val userDetails = UserDetails(this)
        val userModel = userDetails.loadUser()

        pb_pivot_activity.visibility = View.VISIBLE

        //Fast RX Android Networking call
        val fastCallObservable  =  FastNetworkingCalls.makeRxCallGetWithParams(
            "https://api.markets.example/api/AppAPI/m_stockslist/" , null , token = userModel.token
        )

        FastNetworkingCalls.subscribeToJsonResult(
            fastCallObservable ,
            compositeDisposable.value ,
            "PivotCalcFastViewCompanyList" ,
            object : FastNetworkingCalls.OnApiResult{
                override fun onError(anError: ANError) {
                    // While stopped the error is not shown, and the progress bar stays as it was.
                    if (isActive){
                        val toastMsg = getString(R.string.error_unknown)
                        Toast.makeText(this@PivotCalculatorActivity , toastMsg, Toast.LENGTH_SHORT).show()
                        pb_pivot_activity.visibility = View.GONE
                    }
                }

                override fun onSuccess(jsonResult: JSONObject?) {
                    // A response that arrives after onStop is neither cached nor parsed; the list
                    // is loaded again in onStart.
                    if (isActive){
                        jsonResult?.let {
                                val response = jsonResult.toString()

                                //Saving response to offline saving
                                offlineResponse.setCompanyList(response)

                                pb_pivot_activity.visibility = View.GONE
                                parseCompanyList(response)
                            }?:run{
                                val toastMsg = getString(R.string.error_unknown)
                                Toast.makeText(this@PivotCalculatorActivity , toastMsg, Toast.LENGTH_SHORT).show()
                                pb_pivot_activity.visibility = View.GONE
                            }
                    }
                    else{
                        companyListPending = true
                    }
                }

            }
        )

    }

    /**
     * Setup order matters: the layout must be set before any view is used, and the fields must
     * exist before loadCompanyList, whose offline path parses at once.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pivot_calculator)

        // With no extras the mode defaults to 1; a value other than 1 or 2 sets no title but is
        // handled like 2 wherever the code tests for comingFrom equal to 1.
        comingFrom = intent.extras?.getInt("ComingFrom")?:1
        if (comingFrom == 1){
            SetUpToolbar.setUpToolbarWithTitle(this, "Pivot Calculator" , true)
        }
        else if (comingFrom == 2){
            SetUpToolbar.setUpToolbarWithTitle(this , "Developing Pivots" , true)
        }

        setupRecyclerView()

        // Set before loading so that an offline company list parsed during onCreate can build the
        // dropdown at once.
        isActive = true

        //Initialising fields

        companyList = ArrayList()
        selectedCompany = CompanyModel()
        pivotModels = ArrayList()
        offlineResponse = OfflineResponse(this)
        progressDialog = DialogMsg(this)


        loadCompanyList()

        //Setting up click listener
        setupClickListeners()


        adClass = AdClass(this)
        adClass.showAd()

        //Firebase app indexing
        val myFirebaseAppIndexing = MyFirebaseAppIndexing(this)
        if (comingFrom == 1) {
            myFirebaseAppIndexing.indexPage("Pivot Calculator" , "tools/pivot-calculator")
        }
        else{
            myFirebaseAppIndexing.indexPage("Developing Pivots Calculator" , "developing-pivots")
        }

    }

    /**
     * Home goes back, and the item is still passed to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            android.R.id.home ->{
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        adClass.destroyAd()
        // Disposing cancels any request still running, so its callbacks do not run on a destroyed
        // screen.
        compositeDisposable.value.dispose()
        super.onDestroy()
    }

    override fun onPause() {
        adClass.pauseAd()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        adClass.resumeAd()
        val firebaseAnalytics = MyFirebaseAnalytics(this)
        if (comingFrom == 1) {
            firebaseAnalytics.trackScreen(
                "Pivot Calculator", PivotCalculatorActivity::class.java)
        }
        else{
            firebaseAnalytics.trackScreen("Developing Pivots Calculator" , PivotCalculatorActivity::class.java)
        }

    }

    /**
     * Marks the screen active again and reloads a company list whose response arrived while the
     * screen was stopped.
     */
    override fun onStart() {
        super.onStart()
        isActive = true
        MyUtils.onActivityStart(this)
        if (companyListPending){
            companyListPending = false
            // The progress bar is hidden before reloading; an online reload in fetchCompanyList
            // shows it again.
            pb_pivot_activity.visibility = View.GONE
            loadCompanyList()
        }
    }



    override fun onStop() {
        // Cleared before the superclass call so that callbacks arriving from this point skip view
        // and dialog work.
        isActive = false
        super.onStop()
    }
}
