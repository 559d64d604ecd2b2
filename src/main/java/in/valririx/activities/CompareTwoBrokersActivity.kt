/*
 * Shows a side-by-side comparison of two brokers. Titles and ratings come from comma-separated
 * intent extras. The comparison rows come either from a saved offline copy or from a GET request
 * to the server. A successful server response is saved offline before it is parsed into
 * ColumnValueModel rows for BrokerCompareTitleValueAdapter. Both the offline and the network path
 * go through loadBrokerData, which the retry listener also calls. The isStarted flag stops late
 * callbacks from touching views after onStop, and the shared CompositeDisposable is disposed in
 * onDestroy.
 */
package `in`.valririx.activities

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.androidnetworking.error.ANError
import com.pnikosis.materialishprogress.ProgressWheel

import `in`.valririx.R
import `in`.valririx.adapter.BrokerCompareTitleValueAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.custom_views.MyTextViewRegular
import `in`.valririx.custom_views.ScrollDisabledRecyclerView
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.model.ColumnValueModel
import `in`.valririx.parse_data.ParseNow
import `in`.valririx.repositories.FastNetworkingCalls
import `in`.valririx.utils.AdClass
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.InternetErrorOrNoData
import `in`.valririx.utils.MyUtils
import `in`.valririx.utils.OfflineResponse
import `in`.valririx.utils.SetUpToolbar

import io.reactivex.disposables.CompositeDisposable

import org.json.JSONObject

class CompareTwoBrokersActivity : AppCompatActivity() {

    private lateinit var errorOrNoData : InternetErrorOrNoData
    private lateinit var offlineResponse: OfflineResponse
    /**
     * Maps a view resource id to its view so findViewByIdCached looks each view up only once.
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * One listener instance is passed to every error or empty view, and a tap on it runs the whole
     * load path again through onRetryClick.
     */
    private val retryListener = View.OnClickListener { view ->
        onRetryClick(view)
    }
    private lateinit var adapter: BrokerCompareTitleValueAdapter
    private lateinit var adClass: AdClass

    private var brokerItems = arrayListOf<ColumnValueModel>()
    private var companyId: String? = ""
    /**
     * readIntentExtras and onResume read indexes 0 and 1, so the extras must hold at least two
     * comma-separated titles.
     */
    private var brokerTitles = arrayOf("","")
    private var brokerRatings: String? = ""
    private var isStarted = false
    /**
     * The disposable is created on first use, either by the network subscription or by the dispose
     * call in onDestroy.
     */
    private val disposables by lazy {
        CompositeDisposable()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_compare_two_brokers)
        setupRecyclerView()
        SetUpToolbar.setUpToolbarWithTitle(this, getString(R.string.title_compare_brokers), true)
        // Set here as well as in onStart because the offline path calls updateBrokerList
        // synchronously inside onCreate, before onStart runs, and that method only fills the list
        // while isStarted is true.
        isStarted = true
        errorOrNoData = InternetErrorOrNoData(this)
        offlineResponse = OfflineResponse(this)

        // Must run before loadBrokerData because companyId is both the request parameter and the
        // offline cache key.
        readIntentExtras()
        loadBrokerData()
        adClass = AdClass(this)
        adClass.showAd()
    }

    private fun setupRecyclerView() {
        val rv = findViewByIdCached<ScrollDisabledRecyclerView>(R.id.qg)
        val layManager = LinearLayoutManager(this)
        rv.layoutManager = layManager
    }

    private fun fetchBrokerDetails() {
        val dialog = DialogMsg(this)
        // Making a request to url and getting response
        val url = "https://www.trading-portal.example/api/broker-directory-single.php?"
        Log.v("Url", url + "companyid=" + companyId)
        this.findViewByIdCached<ProgressWheel>(R.id.Ae).visibility =
            View.VISIBLE
        val params: MutableMap<String, String> = HashMap()
        params["companyid"] = companyId + ""

        val reqModel = FastNetworkingCalls.makeRxCallGet(
            url,
            params,
            null,
            false,
            null
        )

        FastNetworkingCalls.subscribeToJsonResult(
            reqModel,
            disposables,
            "fastViewBrokerDetails",
            object : FastNetworkingCalls.OnApiResult {
                override fun onSuccess(response: JSONObject?) {
                    if (response != null) {
                        // Saves the raw response under the same id that loadBrokerData reads when
                        // there is no network; the !! throws if the BrokerIds extra was missing.
                        offlineResponse.setBrokerDetailByIds(companyId!!, response.toString())
                        updateBrokerList(response)
                    } else if (isStarted) {
                        errorOrNoData.showServerErrorWithListener(retryListener)
                        findViewByIdCached<ProgressWheel>(R.id.Ae).visibility = View.GONE
                    }
                }

                override fun onError(error: ANError) {
                    if (isStarted) {
                        // A 401 opens the token-expired dialog instead of the retry view, and the
                        // progress wheel is hidden in both cases.
                        if (error.errorCode == 401) {
                            dialog.showTokenExpiredDialog()
                        } else {
                            errorOrNoData.showServerErrorWithListener(retryListener)
                        }
                        findViewByIdCached<ProgressWheel>(R.id.Ae).visibility = View.GONE
                    }
                }
            }
        )
    }

    private fun readIntentExtras() {
        // The !! on extras means the activity cannot start without the BrokerIds, BrokerTitles and
        // BrokerRatings extras.
        companyId = intent.extras!!.getString("BrokerIds")
        brokerTitles =
            intent.extras!!.getString("BrokerTitles")!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        brokerRatings = intent.extras!!.getString("BrokerRatings")

        this.findViewByIdCached<MyTextViewRegular>(R.id.Gm).text = brokerTitles[0]
        this.findViewByIdCached<MyTextViewRegular>(R.id.Hm).text = brokerTitles[1]

        showRatings()
    }

    private fun showRatings() {
        try {
            // Any failure here is swallowed by the catch below and leaves the rating views as the
            // layout defines them, for example a null extra, fewer than two values or non-numeric
            // text.
            val ratingsSplit = brokerRatings!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val rating1 = ratingsSplit[0].toDouble()
            val rating2 = ratingsSplit[1].toDouble()

            // A rating of 0.0 means "no rating", so the star is hidden and the text is cleared.
            if (rating1 == 0.0) {
                this.findViewByIdCached<ImageView>(R.id.H8).visibility = View.GONE
                this.findViewByIdCached<MyTextViewRegular>(R.id.nq).text = ""
            } else {
                this.findViewByIdCached<MyTextViewRegular>(R.id.nq).text = rating1.toString()
                this.findViewByIdCached<ImageView>(R.id.H8).visibility = View.VISIBLE
                val colorFilterRes =
                    if (rating1 <= 2.5 && rating1 > 0) R.color.red else R.color.positiveGreen
                findViewByIdCached<ImageView>(R.id.H8).setColorFilter(
                    ContextCompat.getColor(applicationContext, colorFilterRes)
                )
            }

            if (rating2 == 0.0) {
                this.findViewByIdCached<ImageView>(R.id.I8).visibility = View.GONE
                this.findViewByIdCached<MyTextViewRegular>(R.id.oq).text = ""
            } else {
                this.findViewByIdCached<MyTextViewRegular>(R.id.oq).text = rating2.toString()
                this.findViewByIdCached<ImageView>(R.id.I8).visibility = View.VISIBLE
                val colorFilterRes =
                    if (rating2 <= 2.5 && rating2 > 0) R.color.red else R.color.positiveGreen
                findViewByIdCached<ImageView>(R.id.I8).setColorFilter(
                    ContextCompat.getColor(applicationContext, colorFilterRes)
                )
            }
        } catch (e: Exception) {

        }
    }

    private fun updateBrokerList(response: JSONObject) {
        // Parsing json
        try {
            // brokerItems is cleared and refilled only when result is 1; any other result keeps
            // the earlier rows.
            if (response.getInt("result") == 1) {
                brokerItems.clear()
                val msgArray = response.getJSONArray("msg")
                for (m in 0 until msgArray.length()) {
                    val jObj = msgArray.getJSONObject(m)
                    brokerItems = ParseNow.parseColumnValues(jObj)
                }
            }
        } catch (e: Exception) {
            Log.v("ExceptionParse", "" + e)
        }
        if (isStarted) {

            // The adapter is replaced only when there are rows, so an empty parse leaves the
            // previous list on screen, but the progress wheel is hidden either way.
            if (brokerItems.size > 0) {
                adapter = BrokerCompareTitleValueAdapter(this, brokerItems)
                findViewByIdCached<ScrollDisabledRecyclerView>(R.id.qg).adapter = adapter
            }
            findViewByIdCached<ProgressWheel>(R.id.Ae).visibility = View.GONE
        }

    }

    override fun onPause() {
        adClass.pauseAd()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        adClass.resumeAd()
        val ga = MyFirebaseAnalytics(this)
        // The screen name is built from both titles, so titles "A" and "B" give "Compare Brokers(A
        // - B)".
        ga.trackScreen(
            "Compare Brokers(" + brokerTitles[0] + " - " + brokerTitles[1] + ")",
            CompareTwoBrokersActivity::class.java
        )
    }

    override fun onStart() {
        super.onStart()
        isStarted = true
        MyUtils.onActivityStarted(this)
    }

    override fun onStop() {
        // Cleared before super.onStop so that network callbacks arriving while the activity is
        // stopped skip all view updates.
        isStarted = false
        super.onStop()
    }

    override fun onDestroy() {
        adClass.destroyAd()
        // Disposing cancels any request still pending from fetchBrokerDetails, so its callbacks do
        // not run after destroy.
        disposables.dispose()
        super.onDestroy()
    }

    private fun loadBrokerData() {
        // Hides any earlier error or empty view before a new attempt, which matters when the user
        // taps retry.
        errorOrNoData.hide()
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            //Show data from offline copy
            val response = offlineResponse.getBrokerDetailByIds(companyId!!).trim { it <= ' ' }
            // With no network and no saved copy, the empty view is shown with the retry listener,
            // and no request is made.
            if (response.isEmpty()) {
                errorOrNoData.showEmptyListWithListener(retryListener)
                return
            }
            try {
                // A saved copy that is not valid JSON is only logged, and the screen stays as it
                // was.
                updateBrokerList(JSONObject(response))
            } catch (e: Exception) {
                Log.v("ExceptionParse", "" + e)
            }
            return
        }

        // Load fresh data from server
        fetchBrokerDetails()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Treats the toolbar home arrow as back, then still passes the item on to the
                // superclass.
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun onRetryClick(view: View) {
        loadBrokerData()
    }

    // Looks the view up once and caches it; views that are not found are not cached
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewByIdCached(id: Int): T {
        // A view that findViewById cannot find is not stored, so each later call for that id
        // searches the layout again.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T
    }

}
