/*
 * Shows a paged list of terms fetched from a remote API, filtered by the entry picked in a
 * horizontal index row. onCreate builds the index and requests page 1, and each response is parsed
 * into termsList and handed to the list adapter. When the last row is reached, the next page is
 * requested as long as page is below totalPages. The fields page, totalPages, isLoading, termType
 * and requestGeneration are shared by the index click handler, the paging callback and the network
 * callbacks. Subscriptions are collected in compositeDisposable and disposed in onDestroy.
 */
package `in`.valririx.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.androidnetworking.error.ANError
import com.pnikosis.materialishprogress.ProgressWheel
import `in`.valririx.R
import `in`.valririx.adapter.TermsIndexAdapter
import `in`.valririx.adapter.TermsListAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.extension_funcs.getCallerLocation
import `in`.valririx.fcm_package.MyFirebaseAppIndexing
import `in`.valririx.model.TermsIndexModel
import `in`.valririx.model.TermsModel
import `in`.valririx.repositories.FastNetworkingCalls
import `in`.valririx.user_details.UserDetails
import `in`.valririx.utils.AdClass
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.InternetErrorOrNoData
import `in`.valririx.utils.SetUpToolbar
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.activity_term_list.*
import org.json.JSONObject

class TermsListActivity : AppCompatActivity() {

    private var indexAdapter: TermsIndexAdapter? = null
    private var listAdapter: TermsListAdapter? = null
    private lateinit var errorOrNoData: InternetErrorOrNoData
    private lateinit var adClass: AdClass
    private var progressWheel: ProgressWheel? = null

    private var indexList = ArrayList<TermsIndexModel>()
    private var termsList = ArrayList<TermsModel>()
    /**
     * Starts as "#" to match the index entry that setUpIndex marks as selected, and is sent as the
     * term_type parameter.
     */
    private var termType = "#"
    /**
     * Pages start at 1. totalPages stays 1 until a response reports total_pages, so no second page
     * is requested before then.
     */
    private var page = 1
    private var totalPages = 1
    /**
     * Set when a request starts and cleared by either callback, so onLastItem does not start a
     * second request while one is pending.
     */
    private var isLoading = false
    /**
     * Each request captures this value, and changing the index increments it. For example, a
     * request for "A" captures 0, the user taps "B" and it becomes 1, and the late "A" response
     * sees 0 != 1 and returns without touching state.
     */
    private var requestGeneration = 0

    /**
     * Retries with the current page and termType, so a failed page 3 is retried as page 3, not
     * page 1.
     */
    private var retryClickListener = View.OnClickListener { fetchTerms() }
    private val compositeDisposable by lazy { CompositeDisposable() }

    private fun hideProgress() {
        if (!isFinishing) {
            progress.visibility = View.GONE
            progressWheel?.visibility = View.GONE
        }
    }

    /**
     * If the network check fails, nothing is shown and no state changes.
     */
    fun fetchTerms() {
        val context = this
        if (ConnectionDetector.isNetworkAvailable(context)) {
            // Page 1 uses the full-screen progress and hides the list. Later pages only show the
            // wheel that onLastItem took from the last row.
            if (page == 1) {
                progress.visibility = View.VISIBLE
                rv_list.visibility = View.GONE
            } else {
                progressWheel?.visibility = View.VISIBLE
            }
            errorOrNoData.hide()
            isLoading = true
            val generation = requestGeneration
            val url =
                "https://api.terms-app.example/api/PostAPI/m_list_term_sessions/?page=$page"
            Log.d("Term_Url", url)
            Log.d("Term_Url", termType)
            val params = HashMap<String, String>().apply {
                put("term_type", termType)
            }

            // The stored user's token is sent with every request.
            val userModel = UserDetails(this).loadUser()

            val disposable = FastNetworkingCalls.makeRxCallGet(
                url,
                params,
                token = userModel.token
            )
            FastNetworkingCalls.subscribeToJsonResult(
                disposable,
                compositeDisposable,
                "${context.getCallerLocation()} fastViewTerms",
                object : FastNetworkingCalls.OnApiResult {
                    override fun onError(anError: ANError) {
                        if (generation != requestGeneration) return
                        isLoading = false
                        hideProgress()
                        val errorCode = anError.errorCode
                        val errorMessage = anError.errorBody
                        Log.d("TermsErr_", "$anError\n$errorCode\n$errorMessage")
                        rv_list.visibility = View.GONE
                        errorOrNoData.showInternetErrorWithListener(retryClickListener)
                    }

                    override fun onSuccess(result: JSONObject?) {
                        if (generation != requestGeneration) return
                        isLoading = false
                        hideProgress()
                        // The JSON is turned back into a string, so a null result becomes "null",
                        // which JSONObject rejects, and parseTerms shows the error view.
                        parseTerms("$result")
                    }

                }
            )
        }
    }

    private fun setUpTermsList() {
        errorOrNoData.hide()
        rv_list.visibility = View.VISIBLE
        // The adapter is created once around the same termsList instance, so later pages only need
        // a change notification.
        if (listAdapter == null) {
            listAdapter = TermsListAdapter(
                this,
                termsList,
                object : TermsListAdapter.OnTermClickListener {
                    override fun onTermClick(position: Int) {
                        val intent = Intent(this@TermsListActivity, TermDetailActivity::class.java)
                        intent.putExtra("TermsModel", termsList[position])
                        startActivity(intent)
                    }
                },
                object : TermsListAdapter.OnLastItemListener {
                    // Loads the next page when the last item is reached
                    override fun onLastItem(progress: ProgressWheel) {
                        // Keeps the last row's wheel so fetchTerms, hideProgress and parseTerms
                        // can toggle it.
                        progressWheel = progress
                        if (isLoading) {
                            // A page is already in flight: keep this row's wheel turning.
                            progressWheel!!.visibility = View.VISIBLE
                        } else if (page < totalPages && ConnectionDetector.isNetworkAvailable(this@TermsListActivity)) {
                            progressWheel!!.visibility = View.VISIBLE
                            page++
                            fetchTerms()
                        } else {
                            progressWheel!!.visibility = View.GONE
                        }
                    }
                }
            )
            rv_list.adapter = listAdapter
        } else {
            listAdapter!!.notifyDataSetChanged()
        }
    }

    private fun setUpIndex() {
        // Builds 28 entries: "#", "0-9" and A through Z, with only "#" selected.
        indexList.clear()
        indexList.add(createIndexModel("#", true))
        indexList.add(createIndexModel("0-9", false))
        for (c in 'A'..'Z') {
            indexList.add(createIndexModel("$c", false))
        }
        indexAdapter = TermsIndexAdapter(this, indexList, object : TermsIndexAdapter.OnTermIndexClickListener {
            override fun onTermIndexClick(position: Int) {
                var selectedType = "#"
                // Marks only the tapped entry as selected and takes its trimmed title as the new
                // filter.
                for ((i, model) in indexList.withIndex()) {
                    model.isSelected = position == i
                    if (model.isSelected) {
                        selectedType = model.strTitle.trim()
                    }
                    indexList[i] = model
                }
                // Reload from the first page only when another index is chosen
                if (!termType.equals(selectedType, ignoreCase = true)) {
                    indexAdapter?.notifyDataSetChanged()
                    termType = selectedType
                    page = 1
                    totalPages = 1
                    // Resetting the paging state and bumping the generation makes any pending
                    // response for the old filter return unused.
                    requestGeneration++
                    isLoading = false
                    if (ConnectionDetector.isNetworkAvailable(this@TermsListActivity)) {
                        fetchTerms()
                    } else {
                        hideProgress()
                        rv_list.visibility = View.GONE
                        errorOrNoData.showInternetErrorWithListener(retryClickListener)
                    }
                }
            }
        })
        rv_index.adapter = indexAdapter
    }

    private fun createIndexModel(title: String, isSelected: Boolean): TermsIndexModel {
        return TermsIndexModel().apply {
            this.strTitle = title
            this.isSelected = isSelected
        }
    }

    private fun parseTerms(response: String) {
        try {
            val mainObj = JSONObject(response)
            // Any value of result other than 1 hides the list and shows the retry view.
            if (mainObj.getInt("result") == 1) {
                val resultObj = mainObj.getJSONObject("resultData")
                if (resultObj.has("total_pages")) {
                    // total_pages is read as a string and converted, so a non-numeric value throws
                    // and reaches the catch below.
                    totalPages = resultObj.getString("total_pages").toInt()
                }
                // Page 1 replaces the list, and later pages append to it.
                if (page == 1) {
                    termsList.clear()
                }
                val array = resultObj.getJSONArray("data")
                for (i in 0 until array.length()) {
                    val model = array.getJSONObject(i)
                    val termModel = TermsModel().apply {
                        this.strId = model.getString("term_session_id")
                        this.strTitle = model.getString("term_title")
                        this.strDesc = model.getString("term_content")
                        val termImage = model.getString("term_image")
                        // An image URL is built only when the trimmed path is longer than 4
                        // characters. Otherwise strImageUrl keeps the model's default.
                        if (termImage.trim().toString().length > 4) {
                            this.strImageUrl =
                                "https://api.terms-app.example/${model.getString("term_image")}"
                        }
                        Log.d("ImageURL", "${strImageUrl}")
                    }
                    termsList.add(termModel)
                }
                setUpTermsList()
            } else {
                rv_list.visibility = View.GONE
                errorOrNoData.showRetryWithListener(retryClickListener)
            }
            // Runs after both the data and the retry branches, hiding the last row's wheel.
            progressWheel?.visibility = View.GONE
        } catch (e: Exception) {
            // Any JSON or number error lands here and shows the internet-error view with the same
            // retry.
            Log.d("ParseExc", "${e}")
            rv_list.visibility = View.GONE
            errorOrNoData.showInternetErrorWithListener(retryClickListener)
        }
    }

    private fun initViews() {
        rv_index.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_list.layoutManager = LinearLayoutManager(this)
        progress.visibility = View.GONE
        errorOrNoData = InternetErrorOrNoData(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_term_list)
        SetUpToolbar.setUpToolbarWithTitle(this, "Terminology", true)
        // initViews must run before fetchTerms, because fetchTerms calls errorOrNoData, which is
        // lateinit and set there.
        initViews()
        setUpIndex()
        fetchTerms()

        adClass = AdClass(this)
        adClass.showAd()
        MyFirebaseAppIndexing(this).indexPage("Terms", "terms")
    }

    override fun onDestroy() {
        adClass.destroyAd()
        // Disposing the collected subscriptions here cancels requests still pending when the
        // screen closes.
        compositeDisposable.dispose()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's home arrow acts as back, and the item is still passed to super.
            android.R.id.home -> {
                this.onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        adClass.pauseAd()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        MyFirebaseAnalytics(this)
            .trackScreen("Terminology Listing", TermsListActivity::class.java)
        adClass.resumeAd()
    }


}
