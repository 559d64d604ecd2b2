package `in`.valririx.fragments

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.androidnetworking.error.ANError
import com.karumi.dexter.Dexter
import com.karumi.dexter.listener.DexterError
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.pnikosis.materialishprogress.ProgressWheel
import `in`.valririx.R
import `in`.valririx.adapter.IpoDetailFinancialAdapter
import `in`.valririx.adapter.IpoDetailTitleValueAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.extension_funcs.getCallerLocation
import `in`.valririx.model.HomeTileModel
import `in`.valririx.model.IpoModel
import `in`.valririx.repositories.FastNetworkingCalls
import `in`.valririx.user_details.UserDetails
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.InternetErrorOrNoData
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONArray
import org.json.JSONObject

/**
 * One section of an IPO's detail: 1 the issue details, 2 the subscription figures, 3 the
 * financials. All three come from one ipoDetails answer for the company.
 */
class IpoDetailFragment : Fragment() {

    companion object {

        fun newInstance(strTitle: String, section: Int): Fragment {
            val fragment = IpoDetailFragment()
            val args = Bundle()
            args.putString("Title", strTitle)
            args.putInt("Section", section)
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun onPermissionRequestError(error: DexterError) {
            Log.e("IpoDetail", "permission request error $error")
        }
    }

    private lateinit var act: AppCompatActivity
    private lateinit var rootView: View
    private lateinit var errorOrNoData: InternetErrorOrNoData
    private var title: String = ""
    private var section: Int = 1
    private val compositeDisposable by lazy { CompositeDisposable() }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        act = context as AppCompatActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.fragment_ipo_detail, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title = requireArguments().getString("Title", "")
        section = requireArguments().getInt("Section", 1)
        errorOrNoData = InternetErrorOrNoData(act, view)
        rootView.findViewById<RecyclerView>(R.id.rvIpoDetail).layoutManager = LinearLayoutManager(act)
        rootView.findViewById<View>(R.id.ipoDetailFinHeader).visibility =
            if (section == 3) View.VISIBLE else View.GONE
        rootView.findViewById<View>(R.id.txtIpoDetailRetry).setOnClickListener(IpoDetailClickListener(this))
        fetchIpoDetail()
    }

    override fun onResume() {
        super.onResume()
        MyFirebaseAnalytics(act).trackScreen("IPO Detail ($title) $section", IpoDetailFragment::class.java)
    }

    override fun onDestroy() {
        compositeDisposable.clear()
        super.onDestroy()
    }

    fun onRetryClick(view: View?) {
        fetchIpoDetail()
    }

    private val retryClickListener = View.OnClickListener { fetchIpoDetail() }

    /** Runs on the UI thread (IpoDetailRunnable). */
    fun showProgressNow() {
        rootView.findViewById<ProgressWheel>(R.id.progressWheel).visibility = View.VISIBLE
        rootView.findViewById<View>(R.id.txtIpoDetailRetry).visibility = View.GONE
        rootView.findViewById<RecyclerView>(R.id.rvIpoDetail).visibility = View.GONE
    }

    /** Runs on the UI thread (IpoDetailSecondRunnable). */
    fun showRetryNow() {
        rootView.findViewById<ProgressWheel>(R.id.progressWheel).visibility = View.GONE
        rootView.findViewById<RecyclerView>(R.id.rvIpoDetail).visibility = View.GONE
        rootView.findViewById<View>(R.id.txtIpoDetailRetry).visibility = View.VISIBLE
    }

    private fun fetchIpoDetail() {
        if (!ConnectionDetector.isNetworkAvailable(act)) {
            rootView.findViewById<RecyclerView>(R.id.rvIpoDetail).visibility = View.GONE
            errorOrNoData.showInternetErrorWithListener(retryClickListener)
            return
        }
        errorOrNoData.hide()
        act.runOnUiThread(IpoDetailRunnable(this))
        val userModel = UserDetails(act).loadUser()
        val dialog = DialogMsg(act)
        val params = HashMap<String, String>()
        params["company_name"] = title.trim()
        FastNetworkingCalls.subscribeToJsonResult(
            FastNetworkingCalls.makeRxCallGetWithParams(
                "https://api.stockapp.example/mobileapi/IPO/ipoDetails", params, null, false, userModel.token
            ),
            compositeDisposable,
            "${getCallerLocation(this)} fastViewIpoDetail",
            object : FastNetworkingCalls.OnApiResult {
                override fun onSuccess(json: JSONObject?) {
                    act.runOnUiThread(IpoDetailStringRunnable("$json", this@IpoDetailFragment))
                }

                override fun onError(error: ANError) {
                    Log.v("IpoDetailExc", "$error\n${error.errorCode}\n${error.errorDetail}")
                    if (error.errorCode == 401) dialog.showTokenExpiredDialog()
                    act.runOnUiThread(IpoDetailSecondRunnable(this@IpoDetailFragment))
                }
            })
    }

    /**
     * Expects "result" 1 and a "resultData" object with "ipo_details" and "subscriptions" (rows of
     * header, title, value and, for documents, file_url) and "financials" (rows of date,
     * total_assets, total_revenue, total_profit).
     */
    fun showDetails(text: String) {
        if (!isAdded) return
        rootView.findViewById<ProgressWheel>(R.id.progressWheel).visibility = View.GONE
        try {
            val obj = JSONObject(text)
            if (obj.optInt("result") != 1) {
                rootView.findViewById<RecyclerView>(R.id.rvIpoDetail).visibility = View.GONE
                errorOrNoData.showNoDataWithListener(retryClickListener)
                return
            }
            val data = obj.getJSONObject("resultData")
            val count = when (section) {
                3 -> fillFinancialAdapter(data.optJSONArray("financials") ?: JSONArray())
                2 -> fillSpecificAdapter(data.optJSONArray("subscriptions") ?: JSONArray(), 2)
                else -> fillSpecificAdapter(data.optJSONArray("ipo_details") ?: JSONArray(), 1)
            }
            if (count == 0) {
                rootView.findViewById<RecyclerView>(R.id.rvIpoDetail).visibility = View.GONE
                errorOrNoData.showNoDataWithListener(retryClickListener)
            } else {
                errorOrNoData.hide()
                rootView.findViewById<RecyclerView>(R.id.rvIpoDetail).visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            Log.v("IpoDetailExc", "" + e)
            showRetryNow()
        }
    }

    private fun fillSpecificAdapter(rows: JSONArray, type: Int): Int {
        val list = ArrayList<HomeTileModel>()
        for (i in 0 until rows.length()) {
            val row = rows.getJSONObject(i)
            list.add(
                HomeTileModel(
                    title = row.optString("title"),
                    titleHeader = row.optString("header"),
                    value = row.optString("value"),
                    fileUrl = row.optString("file_url")
                )
            )
        }
        val adapter = IpoDetailTitleValueAdapter(act, list, type,
            object : IpoDetailTitleValueAdapter.OnDownloadListener {
                override fun onFileDownload(url: String) {
                    Dexter.withActivity(act)
                        .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .withListener(object : PermissionListener {
                            override fun onPermissionGranted(response: PermissionGrantedResponse?) {
                                downloadDocument(url)
                            }

                            override fun onPermissionDenied(response: PermissionDeniedResponse?) {
                                Toast.makeText(act, "Permission Denied", Toast.LENGTH_SHORT).show()
                            }

                            override fun onPermissionRationaleShouldBeShown(
                                permission: PermissionRequest?,
                                token: PermissionToken?
                            ) {
                                token?.continuePermissionRequest()
                            }
                        })
                        .withErrorListener(DexterPermissionErrorListener())
                        .check()
                }
            })
        rootView.findViewById<RecyclerView>(R.id.rvIpoDetail).adapter = adapter
        return list.size
    }

    private fun fillFinancialAdapter(rows: JSONArray): Int {
        val list = ArrayList<IpoModel>()
        for (i in 0 until rows.length()) {
            val row = rows.getJSONObject(i)
            val model = IpoModel()
            model.title = title
            model.ipoFinDate = row.optString("date")
            model.ipoFinTotalAssets = row.optString("total_assets")
            model.ipoFinTotalRevenue = row.optString("total_revenue")
            model.ipoFinTotalProfit = row.optString("total_profit")
            list.add(model)
        }
        rootView.findViewById<RecyclerView>(R.id.rvIpoDetail).adapter = IpoDetailFinancialAdapter(act, list)
        return list.size
    }

    private fun downloadDocument(url: String) {
        try {
            val fileName = Uri.parse(url.trim()).lastPathSegment ?: "ipo_document.pdf"
            val request = DownloadManager.Request(Uri.parse(url.trim()))
            request.setTitle(title)
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
            val manager = act.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            manager.enqueue(request)
            Toast.makeText(act, "Downloading started", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Log.e("IpoDetail", "download failed $e")
        }
    }
}
