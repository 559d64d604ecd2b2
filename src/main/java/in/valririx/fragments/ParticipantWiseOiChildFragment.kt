/*
 * Shows participant-wise open-interest rows grouped by date for a chosen contract category and
 * lets the user download one date's spreadsheet. initViews and onStart call loadData, which
 * observes the view model, groups the results by createdAt, rebuilds them as JSON for
 * ParticipantWiseOiChildModel, then refills participants and the RecyclerView. A row click sets
 * selectedDate and goes through prepareDownload, which either shows the pro-version dialog or
 * enqueues a DownloadManager request. downloadReceiver matches the completion broadcast by
 * downloadId and opens the file through FileProvider. act is set in onAttach and must exist before
 * initViews, downloadFile or the receiver run.
 */
package `in`.valririx.fragments

import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

import `in`.valririx.R
import `in`.valririx.activities.LoginActivity
import `in`.valririx.activities.PlansPagerActivity
import `in`.valririx.adapter.ParticipationWiseOiChildAdapter
import `in`.valririx.custom_views.MyTextViewRegular
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.dialogs.MyDialog
import `in`.valririx.model.ParticipantWiseOiChildModel
import `in`.valririx.model.ArrayOfParticipant
import `in`.valririx.model.ParticipantWiseOiDataModel
import `in`.valririx.model.ParticipantWiseOiDataModelResultData
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.Constants
import `in`.valririx.viewmodels.ParticipantWiseOiDataVM

import io.reactivex.disposables.CompositeDisposable

import java.io.File

import org.json.JSONArray
import org.json.JSONObject

class ParticipantWiseOiChildFragment : Fragment() {

    /**
     * Loaded in initViews; its token is sent by loadData, and its userId and showAds decide in
     * checkPermissions whether a download may start.
     */
    private lateinit var userModel: UserModel
    private lateinit var dialogMsg: DialogMsg
    private lateinit var act: AppCompatActivity
    private lateinit var rootView: View
    lateinit var participantWiseOiDataVM: ParticipantWiseOiDataVM
    val logTag = "ParticipantWiseOiChildFragment"
    /**
     * Date of the clicked row; it goes into both the file name and the download request.
     */
    private var selectedDate = ""
    /**
     * The same list instance is handed to every adapter and refilled in place by
     * populateParticipants.
     */
    private var participants = arrayListOf<ArrayOfParticipant>()
    private var symbols = arrayListOf<String>()
    private var disposables = CompositeDisposable()
    /**
     * initSymbols sets the display label, such as "Future Index", but showDialog sets the mapped
     * key, such as "futureIndex"; whichever it holds ends up in fileName and the download
     * description.
     */
    var selectedSymbol : String = ""
    private val fileExtension = ".xlsx"
    /**
     * Built in prepareDownload and reused as the download title and destination name.
     */
    private var fileName = ""
    /**
     * First the expected Downloads path from prepareDownload, then replaced in onReceive by the
     * local path DownloadManager reports.
     */
    private lateinit var excelFile: File
    /**
     * -1 until the first enqueue; each new download overwrites it, so only the latest download is
     * opened.
     */
    private var downloadId: Long = -1
    /**
     * Guards the one-time registration in downloadFile and the unregister in onDestroy.
     */
    private var receiverRegistered = false
    /**
     * Fires on the download-complete broadcast for downloadId and opens the downloaded file if it
     * exists; excelFile is assigned in prepareDownload before downloadFile registers this receiver.
     */
    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // The completion broadcast can belong to any download, so all but the one with this ID
            // are ignored.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) return
            val dm = act.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            var localPath: String? = null
            // use closes the cursor; a path is read only when the row reports STATUS_SUCCESSFUL,
            // so a failed download leaves localPath null.
            dm.query(DownloadManager.Query().setFilterById(downloadId))?.use { c ->
                if (c.moveToFirst() && c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                    // COLUMN_LOCAL_URI is a file URI string; Uri.path strips the scheme to give a
                    // filesystem path.
                    localPath = c.getString(c.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI))?.let { Uri.parse(it).path }
                }
            }
            // Leaves the receiver without opening anything when no successful path was found.
            excelFile = File(localPath ?: return)
            Log.e(logTag, "onReceive: ${excelFile.absolutePath}")
            if (excelFile.exists()) {
                //Open Excel
                openExcelApp()
            }
        }
    }

    companion object {
        fun newInstance(): Fragment = ParticipantWiseOiChildFragment()
    }

    /**
     * Shows the progress bar, requests data for inputText with the user's token and observes the
     * result on viewLifecycleOwner; both outcomes hide the bar again.
     */
    private fun loadData(inputText: String) {
        rootView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        participantWiseOiDataVM.getData(
            act,
            userModel.token,
            inputText
        ).observe(
            viewLifecycleOwner
        ) { returnData ->
            if (returnData != null) {
                // The response is reparsed through toString into ParticipantWiseOiDataModel, and
                // null entries are dropped before grouping.
                val modelClass =
                    Gson().fromJson(returnData.toString(), ParticipantWiseOiDataModel::class.java)
                val result = modelClass.resultData.filterNotNull()
                // groupBy keeps the order in which dates first appear: rows dated A, B, A become A
                // to [row1, row3] and B to [row2].
                val dataByDate = result.groupBy {
                    it.createdAt
                }
                populateParticipants(dataByDate)
            } else {
                Toast.makeText(act, "Something went wrong!!", Toast.LENGTH_SHORT).show()
            }
            rootView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        }
    }

    /**
     * Writes each date group as {"data":[...]} inside {"arrayOfParticipants":[...]}, so Gson can
     * map it to ParticipantWiseOiChildModel. The date key itself is not written; each row keeps
     * its own createdAt, and only the four fields shown are copied.
     */
    private fun populateParticipants(result: Map<String, List<ParticipantWiseOiDataModelResultData>>) {
        val jsonArray = JSONArray()
        val mainJson = JSONObject()
        result.forEach {
            val jsonArrayData = JSONArray()
            it.value.forEach {
                jsonArrayData.put(JSONObject().apply {
                    put("clientType", it.clientType)
                    put("createdAt", it.createdAt)
                    put("longValue", it.longValue)
                    put("shortValue", it.shortValue)
                })
            }
            val child = JSONObject().apply {
                this.put("data", jsonArrayData)
            }
            jsonArray.put(child)
        }
        mainJson.put("arrayOfParticipants", jsonArray)
        val modelData = Gson().fromJson(mainJson.toString(), ParticipantWiseOiChildModel::class.java)
        Log.e(logTag, "setArray: $modelData")
        // Clearing and refilling keeps the list instance the adapter holds.
        participants.clear()
        participants.addAll(modelData.arrayOfParticipants)
        setupRecyclerView()
    }


    /**
     * These labels must match the when branches in showDialog and onStart; any other label maps to
     * the empty key. Each call appends again, so initViews calls it once.
     */
    private fun initSymbols(){
        symbols.add("Future Index")
        symbols.add("Future Stock")
        symbols.add("Option Index Calls")
        symbols.add("Option Index Put")
        symbols.add("Option Stock Calls")
        symbols.add("Option Stock Put")
        symbols.add("Total Contracts")
        Constants.setInputText("Future Index")
        selectedSymbol  = "Future Index"
    }

    /**
     * lazy gives one listener instance that every adapter created in setupRecyclerView shares.
     */
    private val adapterListener by lazy{
        object : ParticipationWiseOiChildAdapter.Click {
            override fun onItemClick(date: String) {
                selectedDate = date
                prepareDownload()
            }
        }
    }

    /**
     * A new layout manager and adapter are installed each time data arrives.
     */
    private fun setupRecyclerView(){
        rootView.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(act)
        rootView.findViewById<RecyclerView>(R.id.recyclerView).adapter =
            ParticipationWiseOiChildAdapter(
                act,
                participants,
                adapterListener
            )
    }

    /**
     * Example: selectedSymbol "futureIndex" and date D give
     * "File_Participant_Wise_OI_futureIndex_D.xlsx" in the public Downloads folder.
     */
    private fun prepareDownload() {
        fileName = "File_Participant_Wise_OI_${selectedSymbol}_$selectedDate$fileExtension"
        Log.e(logTag, "checkPermissions: $fileName")
        // Same location that setDestinationInExternalPublicDir uses in downloadFile.
        excelFile = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName)
        Log.e(logTag, "checkPermissions: ${excelFile.absolutePath}")
        // Only download when no pro-version dialog had to be shown
        if (!checkPermissions()) {
            downloadFile()
        }
    }

    private fun downloadFile() {
        val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        // Exported because the completion broadcast comes from the system DownloadManager, not
        // this app. Registered once: each extra registration would deliver the broadcast again.
        if (!receiverRegistered) {
            if (Build.VERSION.SDK_INT >= 33) act.registerReceiver(downloadReceiver, filter, Context.RECEIVER_EXPORTED)
            else act.registerReceiver(downloadReceiver, filter)
            receiverRegistered = true
        }
        val downloadManager = act.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // Only selectedDate is sent; the symbol changes just the file name and description.
        val url = "https://api.marketdata.example/mobileapi/Stats/pwOiTableViewDataExcel?recordDate=$selectedDate"
        val request = DownloadManager.Request(Uri.parse(url))
        Log.e(logTag, "downloadFile: url => $url")
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
        request.setTitle(fileName)
        request.setDescription("Downloading $selectedSymbol")
        request.allowScanningByMediaScanner()
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setMimeType("application/vnd.ms-excel")
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
        // The ID is stored so that downloadReceiver can pick out this download's completion
        // broadcast.
        downloadId = downloadManager.enqueue(request)
        Toast.makeText(act, "Downloading started", Toast.LENGTH_SHORT).show()
    }


    /**
     * Returns false, meaning the download may start, only for a logged-in user whose showAds is
     * false. Otherwise it shows the pro dialog and returns true; its button opens LoginActivity
     * when there is no userId and PlansPagerActivity for a logged-in user with ads.
     */
    private fun checkPermissions(): Boolean {
        // Trimming makes a whitespace-only ID count as logged out.
        val userId = userModel.userId.trim()
        if (userId.isNotEmpty()) {
            if (!userModel.showAds) return false
        }
        val dialogView = MyDialog(act).createDialog(R.layout.dialog_pro_version)
        val btnGetPro = dialogView.findViewById<TextView>(R.id.text98)
        val btnDismiss = dialogView.findViewById<TextView>(R.id.tvDismissText)

        btnGetPro.setOnClickListener {
            dialogView.dismiss()
            if (userId.isEmpty()) {
                val intent = Intent(act, LoginActivity::class.java)
                intent.putExtra("from_screen", LoginActivity.homeCode)
                startActivity(intent)
            } else {
                if (userId.isNotEmpty() && userModel.showAds) {
                    startActivity(Intent(act, PlansPagerActivity::class.java))
                }
            }
        }
        btnDismiss.setOnClickListener {
            dialogView.dismiss()
        }
        dialogView.show()
        return true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not an AppCompatActivity.
        act = context as AppCompatActivity
    }

    override fun onDestroy() {
        // Unregisters on act because the receiver was registered there.
        if (receiverRegistered) act.unregisterReceiver(downloadReceiver)
        receiverRegistered = false
        super.onDestroy()
    }

    /**
     * Uses the provider authority "<package>.provider"; getUriForFile throws if excelFile lies
     * outside the provider's configured paths, which the outer catch only logs.
     */
    fun openExcelApp(){
        try {
            val fileUri =
                FileProvider.getUriForFile(act, "${act.applicationContext.packageName}.provider", excelFile)
            val word = Intent(Intent.ACTION_VIEW)
            word.setDataAndType(fileUri, "application/vnd.ms-excel")
            // Lets the viewing app read the content URI.
            word.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            try {
                startActivity(word)
            }catch (e : ActivityNotFoundException){
                Toast.makeText(act, "No Application available to viewExcel", Toast.LENGTH_SHORT).show()
            }
        }catch (e : Throwable){
            Log.e(logTag, "openExcelApp: failure => ${e.localizedMessage}", )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.participation_wise_oi_child_fragment, container, false)
        initViews(view)
        return view
    }

    /**
     * Shows the picked label and stores it, then maps it to the key loadData sends; an unmatched
     * label yields "" and loads with an empty key.
     */
    fun showDialog() {
        dialogMsg.showNewSpinnerDialog(act, 3, "Select Symbol", symbols, false, null, {
            rootView.findViewById<MyTextViewRegular>(R.id.tvSelectSymbol).text = it.toString()
            Constants.setInputText(it.toString())
            val inputText = when(it){
                "Future Index"-> "futureIndex"

                "Future Stock" -> "futureStock"

                "Option Index Calls"-> "optionIndexCalls"

                "Option Index Put" -> "optionIndexPut"

                "Option Stock Calls" -> "optionStockCalls"

                "Option Stock Put"-> "optionStockPut"

                "Total Contracts"-> "totalContracts"

                else -> ""
            }

            selectedSymbol = inputText
            loadData(inputText)

        }, disposables)
    }

    override fun onStart() {
        super.onStart()
        // Falls back to "Future Index" when lastResponse is empty; this runs on every start, so
        // the list reloads each time the fragment becomes visible.
        val tmpSelectedSymbol = if(Constants.lastResponse != "") Constants.lastResponse else "Future Index"
        val tmpInputText = when(tmpSelectedSymbol) {
            "Future Index" -> {
                "futureIndex"
            }
            "Future Stock" -> {
                "futureStock"
            }
            "Option Index Calls" ->{
                "optionIndexCalls"
            }
            "Option Index Put" ->{
                "optionIndexPut"
            }
            "Option Stock Calls" ->{
                "optionStockCalls"
            }
            "Option Stock Put" ->{
                "optionStockPut"
            }
            "Total Contracts" ->{
                "totalContracts"
            }
            else -> ""
        }
        rootView.findViewById<MyTextViewRegular>(R.id.tvSelectSymbol).text = tmpSelectedSymbol
        loadData(inputText = tmpInputText)
    }

    /**
     * rootView must be set before any findViewById, userModel before loadData reads its token, and
     * symbols before the dialog can open.
     */
    private fun initViews(view: View) {
        this.rootView = view
        // Scoped to the fragment, so the view model survives view recreation.
        this.participantWiseOiDataVM = ViewModelProvider(this).get(
            ParticipantWiseOiDataVM::class.java
        )

        this.userModel = UserDetails(act).loadUser()
        dialogMsg = DialogMsg(act)
        rootView.findViewById<MyTextViewRegular>(R.id.tvSelectSymbol).setOnClickListener {
            showDialog()
        }
        initSymbols()
        loadData("futureIndex")
    }

}
