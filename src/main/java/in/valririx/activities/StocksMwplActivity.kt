package `in`.valririx.activities

import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.androidnetworking.error.ANError
import com.pnikosis.materialishprogress.ProgressWheel
import `in`.valririx.R
import `in`.valririx.adapter.StockMwplAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.dialogs.StockMwplDialogFragment
import `in`.valririx.extension_funcs.getCallerLocation
import `in`.valririx.fcm_package.MyFirebaseAppIndexing
import `in`.valririx.model.StocksMwplModel
import `in`.valririx.repositories.FastNetworkingCalls
import `in`.valririx.utils.AdClass
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.InitializeFragment
import `in`.valririx.utils.InternetErrorOrNoData
import `in`.valririx.utils.MyUtils
import `in`.valririx.utils.OfflineResponse
import `in`.valririx.utils.SetUpToolbar
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter
import org.json.JSONObject

class StocksMwplActivity : AppCompatActivity(), StockMwplAdapter.OnClickItemListener {
    private var isStarted: Boolean = false

    private var adapter: StockMwplAdapter? = null
    private lateinit var errorOrNoData: InternetErrorOrNoData
    private lateinit var offlineResponse: OfflineResponse
    private lateinit var adClass: AdClass
    private var sortAscending = false
    private var menuItem: MenuItem? = null
    private var wheelPending = false
    private var listPending = false

    private val models = ArrayList<StocksMwplModel>()

    /**
     * Composite disposable for managing RxJava subscriptions.
     */
    private val compositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * Initialize RecyclerView and helper views.
     */
    private fun initViews() {          //Method to initialise views
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerMwpl).layoutManager = layoutManager
        errorOrNoData = InternetErrorOrNoData(this)
        offlineResponse = OfflineResponse(this)
    }

    private fun hideProgressWheel() {
        // Callbacks may arrive after onStop, so the view is only touched while started.
        if (isStarted)
            findViewById<ProgressWheel>(R.id.progressWheelMwpl).visibility = View.GONE
        else
            wheelPending = true
    }

    /**
     * Retrieves data either from local cache (when offline) or network (when online).
     */
    private fun fetchData() {
        offlineResponse = OfflineResponse(this)  //Create instance of offline response class
        val isConnected = ConnectionDetector.isNetworkAvailable(this@StocksMwplActivity)
        if (!isConnected) {
            val strMwpl = offlineResponse.getStocksMwpl()
            // A cached string of one non-blank character or less counts as nothing saved.
            if (strMwpl.trim { it <= ' ' }.length > 1) {       //If some response is saved
                parseResponse(strMwpl)
            } else {
                findViewById<RecyclerView>(R.id.recyclerMwpl).visibility = View.GONE
                errorOrNoData.showEmptyListWithListener(retryClickListener)
            }
            return
        }
        findViewById<ProgressWheel>(R.id.progressWheelMwpl).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.recyclerMwpl).visibility = View.GONE
        errorOrNoData.hide()

        val urlGetData = "https://api.example/api/AppAPI/mwploilist/"

        val bodyDataObservable = FastNetworkingCalls.makeRxCallGet(urlGetData, null)
        FastNetworkingCalls.subscribeToJsonResult(bodyDataObservable, compositeDisposable, "${getCallerLocation(this@StocksMwplActivity)} ", object : FastNetworkingCalls.OnApiResult {
            override fun onError(anError: ANError) {             //If there is an error
                Log.d("Mwpl_err", "$anError\n${anError.errorCode}\n${anError.errorBody}")
                hideProgressWheel()
                findViewById<RecyclerView>(R.id.recyclerMwpl).visibility = View.GONE
                if (anError.errorCode == 0) {
                    errorOrNoData.showServerErrorWithListener(retryClickListener)          //Show server error
                } else {
                    errorOrNoData.showInternetErrorWithListener(retryClickListener)       //Show internet error
                }
            }

            override fun onSuccess(response: JSONObject?) {
                hideProgressWheel()
                Log.d("ResponseMwpl", " $response")
                // Any response whose text holds "null" in any case, anywhere, is neither cached
                // nor shown; the wheel is hidden and the list stays gone.
                if (response != null && !response.toString().contains("null", true)) {
                    // Cached before parsing so a later offline launch can read this same body back
                    // from offlineResponse.getStocksMwpl().
                    offlineResponse.setStocksMwpl(response.toString())
                    parseResponse(response.toString())
                }

            }
        })
    }

    private fun showList() {
        // Results that arrive after onStop stay in models and are drawn in onStart.
        if (!isStarted) {
            listPending = true
            return
        }
        // The comparator reads sortAscending on every call, so the sort menu only needs to flip
        // the flag and call showList again.
        models.sortWith(Comparator { th, oth -> compareByRatio(th, oth) })

        if (models.size > 0) {
            menuItem?.isVisible = true
            findViewById<RecyclerView>(R.id.recyclerMwpl).visibility = View.VISIBLE
            errorOrNoData.hide()
            // A new adapter over the freshly sorted list, so click positions line up with models.
            val stockMwplAdapter = StockMwplAdapter(this@StocksMwplActivity, models, this)
            adapter = stockMwplAdapter
            val animationAdapter = ScaleInAnimationAdapter(stockMwplAdapter)
            findViewById<RecyclerView>(R.id.recyclerMwpl).adapter = animationAdapter
        } else {
            findViewById<RecyclerView>(R.id.recyclerMwpl).visibility = View.GONE
            errorOrNoData.showRetryWithListener(retryClickListener)
        }
    }

    fun compareByRatio(th: StocksMwplModel, oth: StocksMwplModel): Int {
        return if (sortAscending)
            th.ratioValue.compareTo(oth.ratioValue)
        else
            oth.ratioValue.compareTo(th.ratioValue)
    }

    private fun pickColorForRatio(ratio: Double): Int {
        // Boundaries are inclusive at the low end: 65.00 is red, 25.00 is green, 24.99 is blue.
        return if (ratio >= 65) {      //If ratio is 65% or more
            R.color.my_red_light
        } else if (ratio >= 25 && ratio < 65) {    //If ratio lies between 25%(inclusive) and 65%
            R.color.my_green_light
        } else {                             //If ratio is below 25%
            R.color.my_blue_one
        }
    }

    private fun parseResponse(response: String?) {          //Method to parse response

        try {
            val jsonResponse = JSONObject(response)
            // On any other result the old models are kept and showList redraws them, or the retry
            // view if none were ever loaded.
            if (jsonResponse.getInt("result") == 1) {         //1 is result success
                // Cleared first so a retry or reload replaces the rows instead of appending
                // duplicates.
                models.clear()
                val arrData = jsonResponse.getJSONArray("data")
                for (i in 0  until arrData.length()) {        //Loop through all json objects
                    val objData = arrData.getJSONObject(i)        //Get Json object at specified position
                    val model = StocksMwplModel()       //Create new model class object

                    model.strSymbol = objData.getString("symbol_name")            //Put value to model at appropriate variable

                    if (objData.getString("mwpl_value").trim { it <= ' ' }.isNotEmpty()) {              //If mwpl value is not empty
                        model.mwplValue = objData.getString("mwpl_value").trim { it <= ' ' }.toDouble()
                    }
                    if (objData.getString("oi_value").trim { it <= ' ' }.isNotEmpty()) {                //If oi value is not empty
                        model.oiValue = objData.getString("oi_value").trim { it <= ' ' }.toDouble()
                    }

                    model.strMwpValue = MyUtils.formatWholeNumber("" + model.mwplValue)                                 //Format mwpl value for presentation
                    model.strOiValue = MyUtils.formatWholeNumber("" + model.oiValue)              //Format open interest for presentation

                    val ratioThreeDecFormat = String.format(Locale.ENGLISH, "%.2f",
                            (model.oiValue * 100) / model.mwplValue)               //Format ratio of oi to mwpl in percent

                    // Rounded to two decimals so sorting and colour thresholds use the shown
                    // value, e.g. oi 1000 over mwpl 3000 gives 33.333... and is stored as 33.33.
                    model.ratioValue = ratioThreeDecFormat.toDouble()                                   //Put ratio value

                    val bgColor = pickColorForRatio(model.ratioValue)                  //Pick background color for ratio
                    model.bgColorRes = bgColor                                                    //Put background color

                    models.add(model)                                 //Add model to arraylist
                }
            }
            showList()
        } catch (e: Exception) {         //If any exception occurs during response retrieval
            Log.d("ExcMwpl", "$e")
            findViewById<RecyclerView>(R.id.recyclerMwpl).visibility = View.GONE
            errorOrNoData.showInternetErrorWithListener(retryClickListener)
        }

    }

    override fun onItemClick(pos: Int) {            //If User clicks on some item from list
        // pos indexes models directly; this holds because the adapter is rebuilt after every sort.
        val model = models[pos]                           //Get the model of clicked item position

        val fragmentManager = supportFragmentManager
        InitializeFragment.showFragment(fragmentManager, StockMwplDialogFragment.newInstance(model)) //Initialise and show dialog fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stocks_mwpl)
        try {
            System.gc()
        } catch (e: Exception) {
        }

        SetUpToolbar.setUpToolbarWithTitle(this, getString(R.string.title_stock_mwpl), true)

        // Set before fetchData because the offline path parses the cache synchronously, before
        // onStart runs, and showList draws nothing while isStarted is false.
        isStarted = true

        initViews()             //Method to initialise views
        fetchData()              //Get data for stocks mwpl

        //Initialize and show ad
        adClass = AdClass(this)
        adClass.showAd()
        val firebaseAppIndexing = MyFirebaseAppIndexing(this)
        firebaseAppIndexing.indexPage(getString(R.string.title_stock_mwpl), "stocks-mwpl")
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_stocks_mwpl, menu)
        menuItem = menu.findItem(R.id.item_sort_menu)
        // Shown only when there is at least one row to sort.
        menuItem?.isVisible = models.size > 0
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        adClass.destroyAd()
        // Drops pending network subscriptions so their callbacks never reach a destroyed activity.
        compositeDisposable.dispose()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.item_asc -> {
                // Re-sorting happens only when the direction actually changes.
                if (!sortAscending) {
                    sortAscending = true
                    showList()
                }
            }
            R.id.item_desc -> {
                if (sortAscending) {
                    sortAscending = false
                    showList()
                }
            }
            android.R.id.home -> onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        adClass.pauseAd()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        adClass.resumeAd()

        val analyticsClass = MyFirebaseAnalytics(this@StocksMwplActivity)
        analyticsClass.trackScreen("Stocks MWPL",
                StocksMwplActivity::class.java)

    }

    override fun onStart() {
        super.onStart()
        isStarted = true
        if (wheelPending) {
            wheelPending = false
            hideProgressWheel()
        }
        if (listPending) {
            listPending = false
            showList()
        }
        MyUtils.hideNavigationBar(this)
    }

    override fun onStop() {
        isStarted = false
        super.onStop()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        //When focused again, then hide the navigation again
        if (hasFocus) {
            MyUtils.hideNavigationBar(this)
        }
    }

    /**
     * Shared by every error and empty view; a retry runs the full online or offline fetch again.
     */
    private val retryClickListener = View.OnClickListener { retryLoad(it) }

    fun retryLoad(view: View) {
        fetchData()
    }
}
