/*
 * Shows the signed-in user's stock alerts in a list. The list is fetched from SaveStockAlertVM
 * with the saved user token whenever the screen resumes or is pulled to refresh. Each response is
 * parsed with Gson into MyAlertModel, added to alertList and passed to refreshListUi, which
 * rebuilds the adapter, switches the empty state and reapplies the sort chosen in the popup menu.
 * sortMode carries that choice across reloads, and it becomes non-zero only after the popup has
 * created the menu items the sort methods check. Tapping a row opens an analytics or detail
 * screen, the edit screen, or a delete request that removes the row when it succeeds.
 */
package `in`.valririx.activities

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson

import `in`.valririx.R
import `in`.valririx.adapter.MyAlertsAdapter
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.dialogs.dismissDialog
import `in`.valririx.dialogs.showProgress
import `in`.valririx.dialogs.showNoInternetDialog
import `in`.valririx.model.AlertMaster
import `in`.valririx.model.MyAlertModel
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.Constants
import `in`.valririx.viewmodels.SaveStockAlertVM

import java.util.Comparator

import kotlinx.android.synthetic.main.activity_my_alert.*

import org.jetbrains.anko.startActivity

class MyAlertsActivity : AppCompatActivity() {

    private val logTag = "MyAlertsActivity"

    /**
     * Created in refreshListUi only when the list has rows, and every sort method notifies it, so
     * those methods rely on a list having been shown first.
     */
    private lateinit var adapter: MyAlertsAdapter

    /**
     * A single list shared with the adapter. The fetch appends to it, so each caller clears it
     * before a new request to avoid duplicate rows.
     */
    private val alertList = arrayListOf<AlertMaster>()

    lateinit var stockAlertVM: SaveStockAlertVM
    lateinit var dialogMsg: DialogMsg
    lateinit var userModel: UserModel
    // 1 = A-Z, 2 = Z-A, 3 = latest update first, 4 = oldest update first
    private var sortMode = 0

    /**
     * Looked up each time the popup is built. The sort methods set their checked state, which
     * works because sortMode leaves 0 only through these menu items.
     */
    private lateinit var itemFilterByAssending: MenuItem
    private lateinit var itemFilterByDecending: MenuItem
    private lateinit var itemFilterByCreatedAndUpdated: MenuItem
    private lateinit var itemFilterByOldestUpdate: MenuItem

    private lateinit var popup: PopupMenu
    private var refreshRequested = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_alert)
        setupViews()
    }

    private fun setupViews(){
        stockAlertVM = ViewModelProvider(this).get(SaveStockAlertVM::class.java)
        dialogMsg = DialogMsg(this)
        userModel = UserDetails(this).loadUser()
        // Clearing before the fetch stops addAll in the observer from stacking old and new alerts.
        refreshAlerts.setOnRefreshListener {
            refreshRequested = true
            alertList.clear()
            callApiAllStocks()
        }

        imgBackMyAlerts.setOnClickListener {
            // Same rule as onBackPressed: when the shared flag is set, it is cleared, Home is
            // started and every activity in the task is finished; otherwise this is a normal back.
            if(Constants.isReturnHomeOnBack()){
                Constants.setReturnHomeOnBack(false)
                startActivity<HomeActivity>()
                finishAffinity()
            }else{
                onBackPressed()
            }
        }

        btnCreateAlert.setOnClickListener {
            // This assigns the activity's own intent property, not a local variable. The "1" extra
            // asks for a new alert, while edit sends "2".
            intent = Intent(this, CreateAlertsActivity::class.java)
            intent.putExtra("createOrUpdate", "1")
            startActivity(intent)
        }

        imgMoreMenu.setOnClickListener {
            showFilterMenu(imgMoreMenu)
        }


    }

    override fun onResume() {
        super.onResume()
        // Runs on first show and on every return, for example from CreateAlertsActivity, so the
        // list shows created or edited alerts. The observer hides the progress bar again.
        alertList.clear()
        progMyAlert.visibility = View.VISIBLE
        callApiAllStocks()
    }

    private fun callApiAllStocks(){
        // When offline nothing is requested, and the dialog's retry action dismisses it and calls
        // this method again.
        if(ConnectionDetector.isNetworkAvailable(this)){

            stockAlertVM.getAllStockAlert(this,userModel.token)
                    .observe(this, Observer {
                        if(it != null){
                            Log.e(logTag, "callApiAllStocks: $it")

                            // The response is turned back into text with toString and mapped by
                            // Gson. A result other than 1 shows the empty view instead of the
                            // list.
                            val alertModel = Gson().fromJson(it.toString(),
                                    MyAlertModel::class.java)

                            if(alertModel.result == 1){

                                alertList.addAll(alertModel.resultData.alertMaster)

                                // Comparator.comparing needs API 24, so on older devices the
                                // alerts keep the server order. Reversing the natural order of
                                // updatedAt puts the latest update first: an alert whose updatedAt
                                // compares greater comes earlier.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                                    alertList.sortWith(Comparator.comparing(AlertMaster::updatedAt).reversed())
                                }

                            }else{
                                recycleAlertList.visibility = View.GONE
                                llNoAlerts.visibility = View.VISIBLE
                            }
                        }else{
                            recycleAlertList.visibility = View.GONE
                            llNoAlerts.visibility = View.VISIBLE
                            // On a null response the list is hidden, and the error dialog's action
                            // retries the fetch.
                            dialogMsg.showErrorDialog{
                                dialogMsg.dismissDialog()
                                callApiAllStocks()
                            }
                        }
                        // Reached for every emitted response, so the spinner and the
                        // pull-to-refresh indicator stop whether the call succeeded or failed.
                        progMyAlert.visibility = View.GONE
                        refreshAlerts.isRefreshing = false
                        refreshListUi()
                    })

        }else{
            //Show No Internet dialog
            dialogMsg.showNoInternetDialog {
                dialogMsg.dismissDialog()
                callApiAllStocks()
            }
        }
    }

    /**
     * position is the row index found with indexOf in onMenuDelete when the row is tapped. The row
     * is removed locally only when the server answers result 1, so no refetch is needed.
     */
    private fun deleteAlert2(alertId : Int, position: Int){
        if(ConnectionDetector.isNetworkAvailable(this)){

            dialogMsg.showProgress()

            stockAlertVM.deleteAlert(this,alertId.toString(),userModel.token)
                    .observe(this, Observer {
                        if(it != null){
                            Log.e(logTag, "callApiDeleteStocks: $it")

                            if(it.getInt("result") == 1){
                                alertList.removeAt(position)
                                adapter.notifyDataSetChanged()
                            }

                        }else{
                            dialogMsg.showErrorDialog{
                                dialogMsg.dismissDialog()
                            }
                        }

                        // Closes the progress dialog opened above once any response arrives.
                        dialogMsg.dismissDialog()
                        refreshListUi()
                    })

        }else{
            // When offline, the retry clears the list and reloads all alerts rather than retrying
            // the delete.
            dialogMsg.showNoInternetDialog {
                dialogMsg.dismissDialog()
                alertList.clear()
                callApiAllStocks()
            }
        }
    }

    private fun refreshListUi(){

        // A fresh adapter is built on every call, bound to the same alertList.
        if(alertList.size > 0){

            recycleAlertList.visibility = View.VISIBLE
            llNoAlerts.visibility = View.GONE
            imgMoreMenu.visibility = View.VISIBLE

            //init adapter
            adapter = MyAlertsAdapter(this,alertList,object : MyAlertsAdapter.Click {
                override fun onItemClick(model: AlertMaster) {

                    // Index symbols open LiveAnalyticsActivity with flags chosen for each index,
                    // and the bank index matches with or without a leading space. Any other symbol
                    // opens the stock detail screen titled with that symbol.
                    val intent = when(model.symbol){

                        "NIFTY 50"->{
                            Intent(this@MyAlertsActivity, LiveAnalyticsActivity::class.java).putExtra("IsNifty",true)
                        }

                        "NIFTY BANK", " NIFTY BANK"->{
                            Intent(this@MyAlertsActivity, LiveAnalyticsActivity::class.java).putExtra("IsNifty",false)
                        }

                        "NIFTY FIN SERVICE"->{
                            Intent(this@MyAlertsActivity, LiveAnalyticsActivity::class.java).putExtra("IsFinNifty",true)
                        }

                        "midcpnifty"->{
                            Intent(this@MyAlertsActivity, LiveAnalyticsActivity::class.java).putExtra("IsNifty",true).putExtra("IsFinNifty",true)
                        }

                        else->{

                            Intent(this@MyAlertsActivity, StockAnalysisDetailParentActivity::class.java)
                                    .putExtra("ifStorckTargetFragment",false)
                                    .putExtra("StockTitle",model.symbol)
                                    .putExtra("GoToMaxPain",false)
                                    .putExtra("GoToCandleStick",false)
                                    .putExtra("GoToStockTarget",false)

                        }
                    }
                    startActivity(intent)
                }

                override fun onMenuEdit(model: AlertMaster,position : Int) {

                    val intent = Intent(this@MyAlertsActivity, CreateAlertsActivity::class.java)
                    intent.putExtra("StockTitle", model.symbol)
                    intent.putExtra("createOrUpdate", "2")
                    startActivity(intent)
                }

                override fun onMenuDelete(model: AlertMaster) {
                    deleteAlert2(model.masterId,alertList.indexOf(model))
                }
            })

            recycleAlertList.layoutManager = LinearLayoutManager(this)
            recycleAlertList.adapter = adapter

            // Reapplies the last choice after each reload, because the observer's default order is
            // newest-first. Mode 3 repeats that same sort.
            if(sortMode == 1){
               sortByAssending()
            }
            else if(sortMode == 2){
                sortByDescenting()
            }
            else if(sortMode == 3){
                applyCreatedFilter()
            }
            else if(sortMode == 4){
                itemFilterByOldestDate()
            }



        }else{
            recycleAlertList.visibility = View.GONE
            llNoAlerts.visibility = View.VISIBLE
            imgMoreMenu.visibility = View.GONE
        }
    }

    private fun showFilterMenu(v: ImageView){

        // The popup and its items are rebuilt on each tap, and the current sortMode is shown as
        // the checked item.
        popup = PopupMenu(this, v)
        popup.inflate(R.menu.menu_filter_alert)
        itemFilterByAssending = popup.menu.findItem(R.id.itemFilterByAssending)
        itemFilterByDecending = popup.menu.findItem(R.id.itemFilterByDecending)
        itemFilterByCreatedAndUpdated = popup.menu.findItem(R.id.itemFilterByCreatedAndUpdated)
        itemFilterByOldestUpdate = popup.menu.findItem(R.id.itemFilterByOldestUpdate)

        if(sortMode == 1){
            itemFilterByAssending.isChecked = true
        }
        else if(sortMode == 2){
            itemFilterByDecending.isChecked = true
        }
        else if(sortMode == 3){
            itemFilterByCreatedAndUpdated.isChecked = true
        }
        else if(sortMode == 4){
            itemFilterByOldestUpdate.isChecked = true
        }

        itemFilterByAssending.setOnMenuItemClickListener {
            sortByAssending()
            return@setOnMenuItemClickListener true
        }
        itemFilterByDecending.setOnMenuItemClickListener {
            sortByDescenting()
            return@setOnMenuItemClickListener true
        }

        itemFilterByCreatedAndUpdated.setOnMenuItemClickListener {
            applyCreatedFilter()
            return@setOnMenuItemClickListener true
        }

        itemFilterByOldestUpdate.setOnMenuItemClickListener {
            itemFilterByOldestDate()
            return@setOnMenuItemClickListener true
        }

        popup.show()
    }

    fun sortByAssending(){
        if(alertList.size > 1){
            // sortBy is stable and uses String order, which is case-sensitive: "NIFTY 50" comes
            // before "midcpnifty" because uppercase letters have lower code points. Lists of 0 or
            // 1 items skip the sort but still record the mode.
            alertList.sortBy { it.symbol }
        }
        itemFilterByAssending.isChecked = true
        sortMode = 1
        adapter.notifyDataSetChanged()
    }

    fun sortByDescenting(){
        if(alertList.size > 1){
            // Reverses the same case-sensitive order, so "midcpnifty" comes before "NIFTY 50".
            alertList.sortByDescending { it.symbol }
        }
        itemFilterByDecending.isChecked = true
        sortMode = 2
        adapter.notifyDataSetChanged()
    }

    private fun sortByDate(){
        // The same newest-first order the observer applies on load. Below API 24 the list is left
        // as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            alertList.sortWith(Comparator.comparing(AlertMaster::updatedAt).reversed())
        }
        adapter.notifyDataSetChanged()
    }

    fun applyCreatedFilter(){
        itemFilterByCreatedAndUpdated.isChecked = true
        sortMode = 3
        sortByDate()
    }

    fun itemFilterByOldestDate(){
        // Oldest update first. Below API 24 neither the order nor sortMode changes, and unlike the
        // other sorts this one checks no menu item.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sortMode = 4
            alertList.sortWith(Comparator.comparing(AlertMaster::updatedAt))
        }
        adapter.notifyDataSetChanged()
    }

    override fun onBackPressed() {
        // The flag is cleared here, so only one back press is sent to Home.
        if(Constants.isReturnHomeOnBack()){
            Constants.setReturnHomeOnBack(false)
            startActivity<HomeActivity>()
            finishAffinity()
        }else{
            super.onBackPressed()
        }
    }
}
