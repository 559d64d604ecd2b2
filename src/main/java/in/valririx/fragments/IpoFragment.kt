/*
 * Shows the IPOs for one status, taken from the "Title" argument, in a RecyclerView. onResume
 * either fetches the data or refills the list from what it already holds. fetchIpoListing calls
 * the API when online and caches each raw response per title through OfflineResponse; when offline
 * it parses the cached string instead. parseData turns the JSON into IpoModel entries in ipoList,
 * then fillAdapter shows them, and a tap on a row opens IpoActivity. onCreateView must run
 * initViews before onResume, because rootView, offlineResponse and errorOrNoData are lateinit and
 * are only set there.
 */
package `in`.valririx.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.androidnetworking.error.ANError
import com.pnikosis.materialishprogress.ProgressWheel
import `in`.valririx.MyExceptionHandler
import `in`.valririx.R
import `in`.valririx.activities.IpoActivity
import `in`.valririx.adapter.IpoListAdapter
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.extension_funcs.getCallerLocation
import `in`.valririx.model.IpoModel
import `in`.valririx.repositories.FastNetworkingCalls
import `in`.valririx.user_details.UserDetails
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.InternetErrorOrNoData
import `in`.valririx.utils.MyUtils
import `in`.valririx.utils.OfflineResponse
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class IpoFragment : Fragment(), View.OnClickListener, CoroutineScope {

    companion object {

        /**
         * The title is stored under "Title" in the arguments bundle, where onResume reads it back.
         */
        fun newInstance(strTitle: String): Fragment {

            val fragment = IpoFragment()
            val args = Bundle()
            args.putString("Title", strTitle)
            fragment.arguments = args
            return fragment
        }

    }

    /**
     * Set in onAttach; the cast there throws ClassCastException if the host activity is not an
     * AppCompatActivity.
     */
    private lateinit var act: AppCompatActivity
    private lateinit var offlineResponse: OfflineResponse
    private lateinit var errorOrNoData: InternetErrorOrNoData
    private lateinit var rootView: View

    /**
     * Parent of every coroutine launched through coroutineContext; onDestroy cancels it, which
     * stops any parseData work still pending.
     */
    private val job = Job()
    private var title: String? = ""
    /**
     * parseData and the adapter's click handler share this list; it is cleared and refilled in
     * place rather than replaced.
     */
    private var ipoList = ArrayList<IpoModel>()

    // Reloads the listing when the error / no-data view is tapped
    private var retryClickListener = View.OnClickListener { fetchIpoListing() }

    /**
     * Holds the Rx subscriptions made in fetchIpoListing so onDestroy can drop them together.
     */
    private val compositeDisposable by lazy {
        CompositeDisposable()
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        act = context as AppCompatActivity
    }

    /**
     * Runs coroutines on the main thread under job, and sends their uncaught exceptions to
     * MyExceptionHandler.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job + MyExceptionHandler.exceptionHandler

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_view_ipo_list_item, container, false)
        // onClick has an empty body, so taps on the root view do nothing.
        view.setOnClickListener(this)
        initViews(view)
        return view
    }

    override fun onDestroy() {
        job.cancel()
        compositeDisposable.clear()
        super.onDestroy()
    }


    override fun onResume() {
        super.onResume()
        // The !! throws if the fragment was created without arguments, for example not through
        // newInstance.
        title = arguments!!.getString("Title")

        // The network is called only when there is neither an adapter nor any data; otherwise,
        // such as on return from IpoActivity, the adapter is rebuilt from the current list with no
        // request.
        if (rootView.findViewById<RecyclerView>(R.id.recyclerView).adapter == null && ipoList.isEmpty()) {
            fetchIpoListing()
        } else {
            fillAdapter()
        }
    }

    private fun hideProgress() {
        // Skips touching views once the activity is finishing.
        if (!act.isFinishing) {
            rootView.findViewById<ProgressWheel>(R.id.progressWheel).visibility = View.GONE
        }
    }

    fun fetchIpoListing() {
        val userDetails = UserDetails(act)
        val userModel = userDetails.loadUser()
        val dialog = DialogMsg(act)
        val isNetConnected =
            ConnectionDetector.isNetworkAvailable(act.applicationContext)
        if (isNetConnected) {
            rootView.findViewById<ProgressWheel>(R.id.progressWheel).visibility = View.VISIBLE
            rootView.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
            errorOrNoData.hide()
            val url = "https://api.stockapp.example/mobileapi/IPO/ipoDetails"

            val hParams = HashMap<String, String>()
            // The status parameter is the title lowercased and trimmed, so " Upcoming" is sent as
            // "upcoming".
            hParams["status"] = title!!.lowercase(Locale.getDefault()).trim()

            val tokenText = userModel.token


            val responseT = FastNetworkingCalls.makeRxCallGetWithParams(
                url,
                hParams,
                null,
                false,
                tokenText
            )
            FastNetworkingCalls.subscribeToJsonResult(
                responseT,
                compositeDisposable,
                "${getCallerLocation(this)} fastViewIpoListing",
                object : FastNetworkingCalls.OnApiResult {
                    override fun onSuccess(resp: JSONObject?) {
                        hideProgress()
                        Log.v("IpoParse", resp.toString())
                        try {
                            // The raw response is cached under the title before parsing, so the
                            // offline branch can show it later; if caching throws, parseData is
                            // skipped and the exception is only logged.
                            offlineResponse.setIpoListing(title!!, "$resp")
                            parseData("$resp")
                        } catch (e: Exception) {
                            Log.v("IpoParse", "" + e)
                        }
                    }

                    override fun onError(anError: ANError) {
                        val errorCode = anError.errorCode
                        val errorBody = anError.errorDetail
                        Log.v("IpoParseExc", "$anError\n$errorCode\n$errorBody")
                        hideProgress()
                        rootView.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                        // A 401 shows the token-expired dialog, error code 0 shows the empty-list
                        // view, and any other code shows the internet-error view; both views retry
                        // through retryClickListener.
                        if (anError.errorCode == 401) {
                            dialog.showTokenExpiredDialog()
                        } else if (anError.errorCode == 0) {
                            errorOrNoData.showEmptyListWithListener(retryClickListener)
                        } else {
                            errorOrNoData.showInternetErrorWithListener(retryClickListener)
                        }

                    }

                })
        } else {
            val errorString = offlineResponse.getIpoListing(title!!)
            // The cached string is used only if it is longer than one character after trimming;
            // otherwise the internet-error view is shown.
            if (errorString.trim().length > 1) {
                parseData(errorString)
            } else {
                rootView.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                errorOrNoData.showInternetErrorWithListener(retryClickListener)
            }
        }
    }

    private fun fillAdapter() {
        if (!act.isFinishing) {
            Log.d("IpoParse", "fill adapter recv")
            rootView.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            errorOrNoData.hide()
            // A new adapter is built on every call and replaces the previous one; it reads ipoList
            // directly.
            val adapter =
                IpoListAdapter(act, ipoList, object : IpoListAdapter.OnIpoClickListener {
                    override fun onIpoClick(pos: Int) {
                        val i = Intent(
                            act,
                            IpoActivity::class.java
                        )
                        i.putExtra("FlagPage", 2)
                        // pos indexes ipoList, which is the same list the adapter displays.
                        i.putExtra("IpoModel", ipoList[pos])
                        startActivity(i)
                    }
                })

            rootView.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        }
    }

    override fun onClick(view: View) {

    }

    private fun initViews(view: View) {
        rootView = view
        rootView.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(act)
        offlineResponse = OfflineResponse(act)
        errorOrNoData = InternetErrorOrNoData(act, view)
    }


    private fun parseData(json: String) {
        Log.d("Resp_Ipo", json)
        // The JSON is parsed on the main thread inside a coroutine of job, so the fragment's
        // destruction cancels it.
        CoroutineScope(coroutineContext).launch {
            withContext(Dispatchers.Main) {
                try {
                    val obj = JSONObject(json)
                    val result = obj.getInt("result")
                    // Only result 1 counts as success; any other value shows the no-data view.
                    if (result == 1) {
                        // Cleared first so a repeat fetch replaces the entries instead of adding
                        // duplicates.
                        ipoList.clear()
                        val resultData = obj.getJSONArray("resultData")
                        for (i in 0 until resultData.length()) {
                            val dataObj = resultData.getJSONObject(i)
                            val ipoModel = IpoModel()
                            ipoModel.id = dataObj.getString("ipo_details_id")
                            ipoModel.title = dataObj.getString("company_name")
                            ipoModel.openDate =
                                MyUtils.formatDayMonthYear(dataObj.getString("issue_open_date"))
                            ipoModel.closeDate =
                                MyUtils.formatDayMonthYear(dataObj.getString("issue_close_date"))
                            ipoModel.sharePrice = dataObj.getString("issue_price").trim()
                            ipoModel.listingAt = dataObj.getString("listing_at").trim()
                            ipoModel.marketLot = dataObj.getString("market_lot")
                            ipoModel.minQty = dataObj.getString("min_order_qty")
                            ipoModel.faceValue = dataObj.getString("face_value")

                            try {
                                // Share size in crores is share count times price divided by
                                // 10,000,000: 2,000,000 shares at 150 give 300,000,000 /
                                // 10,000,000 = 30.0, shown as the formatPrice result followed by "
                                // Crores". If either field is not a number, the empty catch leaves
                                // shareSize unset and the item is still added.
                                val shareSize =
                                    dataObj.getString("issue_share_size").toDouble() * dataObj.getString(
                                        "issue_price"
                                    ).toDouble() / 10000000
                                ipoModel.shareSize = "${MyUtils.formatPrice("$shareSize")} Crores"
                            } catch (e: Exception) {

                            }

                            ipoList.add(ipoModel)
                        }
                        Log.v("IpoParse", "fill adapter ${ipoList.size} $title")
                        fillAdapter()
                    } else {
                        Log.d("IpoParse", "fill adapter err")
                        rootView.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                        errorOrNoData.showNoDataWithListener(retryClickListener)
                    }
                } catch (e: Exception) {
                    Log.v("IpoParseExc", "" + e)
                    rootView.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    errorOrNoData.showNoDataWithListener(retryClickListener)
                }
            }
        }
    }

}
