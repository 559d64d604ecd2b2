package `in`.valririx.fragments

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.androidnetworking.error.ANError
import `in`.valririx.R
import `in`.valririx.activities.CoveringWindingBuildUpActivity
import `in`.valririx.adapter.CoveringWindingBuildUpAdapter
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.model.CoveringWindingBuildUpModel
import `in`.valririx.repositories.FastNetworkingCalls
import `in`.valririx.user_details.UserDetails
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.InternetErrorOrNoData
import `in`.valririx.utils.OfflineResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_covering_winding.view.*
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * One tab of the build-up screen: the F&O stocks of one category (long build up, long unwinding,
 * short build up, short covering), searchable by symbol. The tab title shows the count.
 */
class CoveringWindingFragment : Fragment() {

    private lateinit var act: AppCompatActivity
    lateinit var rootView: View
    private lateinit var errorView: InternetErrorOrNoData
    private lateinit var offlineResponse: OfflineResponse

    // Category shown by this tab and its index in the activity's pager.
    private var strTitle: String = ""
    private var position: Int = 0

    private val allItems = ArrayList<CoveringWindingBuildUpModel>()
    private val shownItems = ArrayList<CoveringWindingBuildUpModel>()
    private var adapter: CoveringWindingBuildUpAdapter? = null
    private var searchText: String = ""

    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }
    private val searchSubject = PublishSubject.create<String>()
    private val handler = Handler(Looper.getMainLooper())

    override fun onAttach(context: Context) {
        super.onAttach(context)
        act = context as AppCompatActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_covering_winding, container, false)
        strTitle = requireArguments().getString("Title") ?: ""
        position = requireArguments().getInt("Position")
        offlineResponse = OfflineResponse(act)
        errorView = InternetErrorOrNoData(act, rootView)

        adapter = CoveringWindingBuildUpAdapter(act, shownItems)
        rootView.rvCoveringWinding.layoutManager = LinearLayoutManager(act)
        rootView.rvCoveringWinding.adapter = adapter

        rootView.imgClearSearch.setOnClickListener(CoveringWindingClickListener(this))
        rootView.edtSearchStock.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                searchSubject.onNext(s?.toString() ?: "")
            }
        })

        // Typing is debounced so the list is filtered once the user pauses.
        disposables.add(
            searchSubject.debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    CoveringWindingConsumer { text: Any? ->
                        searchText = text?.toString() ?: ""
                        handler.post(CoveringWindingLabelRunnable(this, searchText))
                    },
                    CoveringWindingConsumer2 { error: Any? ->
                        Log.d("CoveringWindingSearch", "$error")
                    })
        )
        return rootView
    }

    override fun onStart() {
        super.onStart()
        fetchBuildUpData()
    }

    override fun onDestroy() {
        disposables.clear()
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun fetchBuildUpData() {
        if (!ConnectionDetector.isNetworkAvailable(act)) {
            // Offline: the last response kept for this category is shown, if any.
            val cached = offlineResponse.getResponseForKey(strTitle)
            if (cached.trim().length > 1) {
                handler.post(CoveringWindingRunnable(JSONObject(cached), this))
            } else {
                rootView.rvCoveringWinding.visibility = View.GONE
                errorView.showInternetErrorWithListener(CoveringWindingClickListener2(this))
            }
            return
        }
        rootView.progressBar.visibility = View.VISIBLE
        errorView.hide()
        val user = UserDetails(act).loadUser()
        val dialog = DialogMsg(act)
        val params = HashMap<String, String?>()
        params["category"] = strTitle
        val request = FastNetworkingCalls.makeRxCallGetWithParams(
            "https://api.marketdata.example/mobileapi/Stats/oiBuildUpData",
            params,
            isJsonParams = false,
            token = user.token
        )
        FastNetworkingCalls.subscribeToJsonResult(
            request,
            disposables,
            "CoveringWindingFragment fetchBuildUpData",
            object : FastNetworkingCalls.OnApiResult {
                override fun onError(error: ANError) {
                    Log.d("CoveringWinding_err", "$error ${error.errorCode}")
                    if (!isAdded) return
                    rootView.progressBar.visibility = View.GONE
                    rootView.rvCoveringWinding.visibility = View.GONE
                    if (error.errorCode == 401) {
                        dialog.showTokenExpiredDialog()
                    }
                    if (error.errorCode == 0)
                        errorView.showServerErrorWithListener(CoveringWindingClickListener2(this@CoveringWindingFragment))
                    else
                        errorView.showInternetErrorWithListener(CoveringWindingClickListener2(this@CoveringWindingFragment))
                }

                override fun onSuccess(json: JSONObject?) {
                    if (json == null || !isAdded) return
                    offlineResponse.setResponseForKey(strTitle, json.toString())
                    handler.post(CoveringWindingRunnable(json, this@CoveringWindingFragment))
                }
            })
    }

    /**
     * Expects "result" 1 and a "resultData" array of rows with category, symbol, expiry_date,
     * oi, oi_change_percent, price and price_change_percent. Only rows of this tab's category
     * are kept.
     */
    internal fun parseResponse(json: JSONObject) {
        if (!isAdded) return
        rootView.progressBar.visibility = View.GONE
        try {
            if (json.optInt("result") != 1) {
                rootView.rvCoveringWinding.visibility = View.GONE
                errorView.showNoDataWithListener(CoveringWindingClickListener2(this))
                return
            }
            val rows = json.getJSONArray("resultData")
            val items = ArrayList<CoveringWindingBuildUpModel>()
            for (i in 0 until rows.length()) {
                val row = rows.getJSONObject(i)
                val category = row.optString("category")
                if (!category.equals(strTitle, true)) continue
                items.add(
                    CoveringWindingBuildUpModel(
                        category = category,
                        stockTitle = row.optString("symbol"),
                        strExpiryDate = row.optString("expiry_date"),
                        oiCurValue = row.optDouble("oi", 0.0),
                        oiPercentDiff = row.optDouble("oi_change_percent", 0.0),
                        pricePercentDiff = row.optDouble("price_change_percent", 0.0),
                        priceCurValue = row.optDouble("price", 0.0)
                    )
                )
            }
            allItems.clear()
            allItems.addAll(items)
            handler.post(CoveringWindingRunnable2(this))
        } catch (e: Exception) {
            Log.d("CoveringWinding_parse", "$e")
            rootView.rvCoveringWinding.visibility = View.GONE
            errorView.showNoDataWithListener(CoveringWindingClickListener2(this))
        }
    }

    /** Shows the list and puts its size in the tab title. */
    internal fun showResults() {
        if (!isAdded) return
        (activity as? CoveringWindingBuildUpActivity)?.updateTabTitle("$strTitle (${allItems.size})", position)
        if (allItems.isEmpty()) {
            rootView.rvCoveringWinding.visibility = View.GONE
            errorView.showNoDataWithListener(CoveringWindingClickListener2(this))
            return
        }
        handler.post(CoveringWindingStartRunnable(this))
    }

    /** Shows the rows that match the current search text. */
    fun showFilteredList() {
        filterItems(searchText)
    }

    /** Keeps the rows whose symbol contains the label, ignoring case; an empty label keeps all. */
    fun filterItems(label: String) {
        if (!isAdded) return
        shownItems.clear()
        val query = label.trim()
        allItems.forEach {
            if (query.isEmpty() || it.stockTitle.contains(query, true)) shownItems.add(it)
        }
        handler.post(CoveringWindingEndRunnable(this))
    }

    fun refreshAdapter() {
        if (!isAdded) return
        errorView.hide()
        rootView.rvCoveringWinding.visibility = View.VISIBLE
        adapter?.notifyDataSetChanged()
    }

    private fun clearSearch() {
        rootView.edtSearchStock.setText("")
    }

    companion object {
        fun newInstance(title: String, position: Int): CoveringWindingFragment {
            val fragment = CoveringWindingFragment()
            val args = Bundle()
            args.putString("Title", title)
            args.putInt("Position", position)
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun onClearClick(fragment: CoveringWindingFragment, view: View) {
            fragment.clearSearch()
        }

        @JvmStatic
        fun handleFetchClick(fragment: CoveringWindingFragment, view: View) {
            fragment.fetchBuildUpData()
        }

        @JvmStatic
        fun invokeSubscribe(callback: Function1<Any?, Any?>, value: Any?) {
            callback.invoke(value)
        }

        @JvmStatic
        fun dispatchSubscribe(callback: Function1<Any?, Any?>, value: Any?) {
            callback.invoke(value)
        }

        @JvmStatic
        fun parseResults(json: JSONObject, fragment: CoveringWindingFragment) {
            fragment.parseResponse(json)
        }

        @JvmStatic
        fun runShowResults(fragment: CoveringWindingFragment) {
            fragment.showResults()
        }
    }
}
