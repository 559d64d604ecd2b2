/*
 * Shows the user's saved advanced screeners and hands the chosen one back to the caller before
 * finishing. onCreate calls initialize, which gets NewAdvanceScreenerVM, wires the back and retry
 * buttons and starts loadSavedScreeners. The observed response is parsed with Gson into screeners,
 * and updateList either binds that list to a RecyclerView or shows a no-data message. Each row can
 * be opened, edited or deleted: opening and editing store its JSON in Constants and set the
 * companion's edit fields, and deleting asks for confirmation, calls the view model, then reloads
 * the list.
 */
package `in`.valririx.activities

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.pnikosis.materialishprogress.ProgressWheel
import `in`.valririx.R
import `in`.valririx.adapter.AdvStockScreenersListAdapter
import `in`.valririx.custom_views.MyButtonRegular
import `in`.valririx.custom_views.MyTextViewRegular
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.dialogs.showConfirmDialog
import `in`.valririx.model.SavedAdvScreenersModel
import `in`.valririx.model.SavedAdvScreenersModelResultData
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.Constants
import `in`.valririx.viewmodels.NewAdvanceScreenerVM
import org.json.JSONObject

class NewAdvScreenSavedScreener : AppCompatActivity() {

    private val logTag = "NewAdvScreenSavedSc"
    /**
     * Backing list given to the adapter; it is refilled in place with clear and addAll, so row
     * indexes from callbacks point into this same list.
     */
    private val screeners = ArrayList<SavedAdvScreenersModelResultData>()

    // New Advance Screener View Model
    lateinit var newAdvanceScreenerVM: NewAdvanceScreenerVM

    /**
     * The user is loaded once, when the dialog opens; confirming passes the row index captured at
     * click time to deleteScreener.
     */
    private fun showDeleteDialog(index: Int) {
        val dialogMsg = DialogMsg(this)
        val userModel = UserDetails(this).loadUser()
        val text = "Are you sure you want to delete this screener?"
        dialogMsg.showConfirmDialog(
            text,
            View.OnClickListener { deleteScreener(dialogMsg, this, index, userModel, it) },
            View.OnClickListener { dismissDialog(dialogMsg, it) }
        )
    }

    /**
     * Opens a screener as new rather than for editing, so the id, name and edit flag left by an
     * earlier edit are cleared. JSONObject throws JSONException if screenerJson is not valid JSON.
     */
    private fun handleItemClick(index: Int) {

        val json = screeners[index].screenerJson

        val jsonObject = JSONObject(json)

        Log.d(logTag, "onClickItem: $jsonObject")

        Constants.setJsonData(JSONObject())
        Constants.setJsonData(jsonObject)
        Constants.setFromSavedScreener(true)
        editScreenerId = ""
        editScreenerName = ""
        editMode = false

        finish()
    }

    /**
     * Same hand-off as handleItemClick, but records the screener id as a string and its name, and
     * sets editMode to true. It does not call setFromSavedScreener.
     */
    private fun handleEditClick(index: Int) {
        val json = screeners[index].screenerJson

        val jsonObject = JSONObject(json)

        Log.d(logTag, "onEditClick: $jsonObject")

        Constants.setJsonData(JSONObject())
        Constants.setJsonData(jsonObject)
        editScreenerId = screeners[index].screenerId.toString()
        editScreenerName = screeners[index].screenerName
        editMode = true

        finish()
    }

    private fun updateList() {

        // A new adapter is built on every call from the current list. Only the open callback is
        // gated by LiveAnalyticsActivity.isAccessRestricted; edit and delete always run.
        if (!screeners.isEmpty()) {

            val recyclerView: RecyclerView = findViewById(R.id.rvSavedScreeners)
            recyclerView.visibility = View.VISIBLE
            val noDataLayout: LinearLayout = findViewById(R.id.llNoData)
            noDataLayout.visibility = View.GONE

            recyclerView.layoutManager = LinearLayoutManager(this)
            recyclerView.adapter = AdvStockScreenersListAdapter(
                this,
                screeners,
                { index -> if (!LiveAnalyticsActivity.isAccessRestricted(this)) handleItemClick(index) },
                { index -> handleEditClick(index) },
                { index -> showDeleteDialog(index) }
            )

        } else {
            // Empty result: the list and the no-data image are hidden and only the message text is
            // shown.
            findViewById<RecyclerView>(R.id.rvSavedScreeners).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llNoData).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivNoData).visibility = View.GONE
            findViewById<MyTextViewRegular>(R.id.tvNoData).text = "No Filter Found."
        }

    }

    /**
     * Must run after setContentView, since every view lookup here depends on the inflated layout.
     */
    private fun initialize() {

        // New Advance Screener View Model initialize
        newAdvanceScreenerVM = ViewModelProvider(this).get(NewAdvanceScreenerVM::class.java)

        findViewById<ImageView>(R.id.ivBack).setOnClickListener { navigateBack(this, it) }

        findViewById<MyButtonRegular>(R.id.btnRetry).setOnClickListener { reloadScreeners(this, it) }

        loadSavedScreeners()
    }

    /**
     * The spinner stays visible until handleSavedScreeners hides it, and the observer is tied to
     * this activity's lifecycle.
     */
    private fun loadSavedScreeners() {
        findViewById<ProgressWheel>(R.id.progressSavedScreeners).visibility = View.VISIBLE

        // get user model
        val userModel = UserDetails(this).loadUser()

        // Getting all the screeners
        newAdvanceScreenerVM.getSavedCreateAdvanceScreenerFilter(this, userModel.userId, userModel.token)
            .observe(this) { handleSavedScreeners(this, it) }
    }

    /**
     * A null response leaves the current list unchanged, but the spinner is still hidden, so the
     * user sees the old rows or the no-data state.
     */
    fun handleSavedScreeners(screener: NewAdvScreenSavedScreener, obj: JSONObject?) {
        Log.d(screener.logTag, "getSavedScreeners: $obj")

        // Saved screeners
        obj?.let {
            val screenersModel = Gson().fromJson(it.toString(), SavedAdvScreenersModel::class.java)
            screener.screeners.clear()
            screener.screeners.addAll(screenersModel.resultData)
            screener.updateList()
        }

        screener.findViewById<ProgressWheel>(R.id.progressSavedScreeners).visibility = View.GONE
    }

    fun reloadScreeners(screener: NewAdvScreenSavedScreener, view: View) {
        screener.loadSavedScreeners()
    }

    /**
     * Clears the edit state, so leaving without choosing a screener does not keep an earlier edit
     * selection.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        editMode = false
        editScreenerId = ""
        editScreenerName = ""

        finish()

    }

    fun navigateBack(screener: NewAdvScreenSavedScreener, view: View) {
        screener.onBackPressed()
    }

    private fun dismissDialog(dialogMsg: DialogMsg, view: View) {
        dialogMsg.dismissIfShowing()
    }

    /**
     * A result of 1 reloads the whole list from the server instead of removing the row locally.
     * Any other value shows a toast, and a null response does nothing. getInt throws if the result
     * key is missing.
     */
    private fun handleDeleteResponse(screener: NewAdvScreenSavedScreener, obj: JSONObject?) {
        Log.d(screener.logTag, "onDeleteClick: $obj")

        obj?.let {
            if (it.getInt("result") == 1) {
                screener.loadSavedScreeners()
            } else {
                Toast.makeText(screener, "Something went wrong!!", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The dialog is dismissed before the request is sent. The id is read from screeners[index] at
     * confirm time, and only the token is sent, not the user id.
     */
    fun deleteScreener(dialogMsg: DialogMsg, screener: NewAdvScreenSavedScreener, index: Int, userModel: UserModel, view: View) {
        dialogMsg.dismissIfShowing()
        screener.newAdvanceScreenerVM.deleteSavedStockScreener(
            screener,
            screener.screeners[index].screenerId.toString(),
            userModel.token
        ).observe(screener) { handleDeleteResponse(screener, it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_adv_screen_saved_screener)

        initialize()

    }

    /**
     * Static state shared by all instances of this activity. It is cleared by an item click or by
     * going back, set by an edit click, and also reachable through the setters and getters below.
     */
    companion object {
        private val screenerCache = hashMapOf<Any, Any>()
        private var editMode: Boolean = false
        private var editScreenerId: String = ""
        private var editScreenerName: String = ""

        fun setScreenerId(screeenrId: String) {
            editScreenerId = screeenrId
        }

        fun getScreenerId2(): String {
            return editScreenerId
        }

        fun setScreenerName(screenerName: String) {
            editScreenerName = screenerName
        }

        fun getScreenerName2(): String {
            return editScreenerName
        }

        fun setEditMode(isEditMode: Boolean) {
            editMode = isEditMode
        }

        fun isEditMode(): Boolean {
            return editMode
        }
    }

}
