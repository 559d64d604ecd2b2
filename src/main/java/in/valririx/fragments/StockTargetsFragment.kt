/*
 * Lets a user set price and event alerts for one stock symbol, load the alerts already saved for
 * it, and save changes. onAttach stores the host activity, and onCreateView runs setupViews, which
 * loads the user, creates the view model and wires the listeners. onResume then reads the symbol,
 * requests the latest close price over the network and asks the view model for saved alerts. Saved
 * alerts are copied into the checkboxes by applyStockAlertResponse. saveTarget checks the form
 * against currentPrice, builds an lstchild JSON array and hands it to the view model, and
 * handleSaveResponse reports the result. The fields shared by these steps are currentPrice,
 * masterId, the two alert-type labels and userModel.
 */
package `in`.valririx.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.androidnetworking.error.ANError
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import `in`.valririx.R
import `in`.valririx.activities.LoginActivity
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.dialogs.dismissDialog
import `in`.valririx.extension_funcs.tagName
import `in`.valririx.extension_funcs.toHtmlSpanned
import `in`.valririx.model.GetStockAlertResponse
import `in`.valririx.model.SavedLstchild
import `in`.valririx.repositories.FastNetworkingCalls
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.SetUpToolbar
import `in`.valririx.viewmodels.SaveStockAlertVM
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale
import kotlinx.android.synthetic.main.activity_add_stock_target2.view.*
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.sdk27.coroutines.onCheckedChange
import org.json.JSONArray
import org.json.JSONObject

/**
 * The fields below start with default values and are filled in by lifecycle callbacks and network
 * responses, so their values depend on which of those has already run.
 */
class StockTargetsFragment : Fragment() {
    private lateinit var act: AppCompatActivity
    private lateinit var rootView: View
    /**
     * Set only from a successful price response. Until then it stays 0.0, and that is the bound
     * saveTarget uses to check the Above and Below prices.
     */
    private var currentPrice = 0.0
    private var previousPrice = 0.0
    private var dialogMsg: DialogMsg? = null
    private var userModel: UserModel? = null
    /**
     * Computed from the two delivery checkboxes in saveTarget just before the request is sent.
     */
    private var deliverMethod = 0
    private val compositeDisposable by lazy { CompositeDisposable() }
    private val tag = "StockTargetsFragment"
    /**
     * Stays empty until a saved alert is loaded. After that, every saved row carries this id and
     * the save button reads "Update Target".
     */
    private var masterId = ""
    private val savedTargets = ArrayList<SavedLstchild>()
    private lateinit var saveStockAlertVM: SaveStockAlertVM
    private var symbol = ""
    /**
     * These strings are both the state that saveTarget maps to Alert_type codes and the text shown
     * on the toggle labels.
     */
    private val OneTimeAlert = "One time alert"
    private val RecurringAlert = "Recurring alert"
    private var highVolumeAlertType = OneTimeAlert
    /**
     * One value serves both the high52 and the Low52 rows, so the two rows always send the same
     * one-time or recurring code.
     */
    private var FiftyTwoWeekAlertType = OneTimeAlert

    private fun onRedirectClick(view: View) {
        this.redirectToLogin()
    }

    private fun onDismissClick(view: View) {
        dialogMsg?.dismissDialog()
    }

    private fun dismissDialog(view: View) {
        dialogMsg?.dismissDialog()
    }

    /**
     * Disables the button for 2000 ms so quick repeated taps do not send more than one request.
     * The posted runnable enables it again whatever the outcome. With no network, nothing happens
     * apart from this pause.
     */
    private fun onSaveClick(view: View, stockTargetsFragment: StockTargetsFragment) {
        view.btnSaveTarget.isEnabled = false
        Handler(Looper.getMainLooper()).postDelayed({
            enableSaveButton(view)
        }, 2000)

        if (stockTargetsFragment.isUserLoggedIn()) {
            if (ConnectionDetector.isNetworkAvailable(act)) {
                saveTarget()
            }
        } else {
            this.redirectToLogin()
        }
    }

    private fun enableSaveButton(view: View) {
        view.btnSaveTarget.isEnabled = true
    }

    /**
     * Flips between the two labels and shows the new one. The label text itself is the state that
     * saveTarget reads.
     */
    private fun toggleFiftyTwoWeekAlertType(view: View, stockTargetsFragment: StockTargetsFragment) {
        if (stockTargetsFragment.isUserLoggedIn()) {
            if (FiftyTwoWeekAlertType == OneTimeAlert) {
                FiftyTwoWeekAlertType = RecurringAlert
            } else {
                FiftyTwoWeekAlertType = OneTimeAlert
            }
            view.txtFiftyTwoWeekAlertType.text = FiftyTwoWeekAlertType
        } else {
            this.redirectToLogin()
        }
    }

    /**
     * Each listener first checks login. If the user is logged out, it opens the login screen
     * instead of changing the form.
     */
    private fun setupCheckboxListeners(view: View) {
        // Unchecking a price box disables its field and clears it. As a result, a field that is
        // unchecked never keeps an old value.
        view.aboveInrCheckbox.onCheckedChange { _, isChecked ->
            if (isUserLoggedIn()) {
                if (isChecked) {
                    view.aboveInrEdit.isEnabled = true
                } else {
                    view.aboveInrEdit.isEnabled = false
                    view.aboveInrEdit.text.clear()
                }
            } else redirectToLogin()
        }

        view.txtHighVolumeAlertType.setOnClickListener { onRedirectClick(it) }

        view.belowInrCheckbox.onCheckedChange { _, isChecked ->
            if (isUserLoggedIn()) {
                if (isChecked) {
                    view.belowInrEdit.isEnabled = true
                } else {
                    view.belowInrEdit.isEnabled = false
                    view.belowInrEdit.text.clear()
                }
            } else redirectToLogin()
        }

        // redirectToLogin acts only when no user is logged in. For a logged-in user, these
        // listeners therefore have no effect, and the box state is read later by saveTarget.
        view.highVolumeCheckBox.onCheckedChange { _, _ -> redirectToLogin() }
        view.high52.onCheckedChange { _, _ -> redirectToLogin() }
        view.low52.onCheckedChange { _, _ -> redirectToLogin() }
        view.pushNotification.onCheckedChange { _, _ -> redirectToLogin() }
        view.emalNotification.onCheckedChange { _, isChecked ->
            redirectToLogin()
            // With an unverified email (isEmailVerified false) the box is unchecked again. That fires
            // this listener with isChecked false, which does nothing more.
            if (isChecked) {
                if (userModel?.isEmailVerified == false) {
                    Toast.makeText(
                        requireActivity(),
                        "You need to verify your email In your\nprofile before you can enable alerts.",
                        Toast.LENGTH_SHORT
                    ).show()
                    requireView().emalNotification.isChecked = false
                }
            }
        }

        // From here on, tapping either label calls its toggle, and the save button runs the login
        // check, network check and save.
        view.txtHighVolumeAlertType.setOnClickListener { toggleHighVolumeAlertType(view, this) }
        view.txtFiftyTwoWeekAlertType.setOnClickListener { toggleFiftyTwoWeekAlertType(view, this) }
        view.btnSaveTarget.setOnClickListener { onSaveClick(view, this) }
    }

    /**
     * Must run before anything calls isUserLoggedIn, because that call reads userModel with a
     * non-null assertion. It also needs act, which onAttach sets earlier.
     */
    private fun setupViews(view: View) {
        rootView = view
        view.progressClosePrice.visibility = View.GONE
        rootView.recyclerView.layoutManager = LinearLayoutManager(act)
        rootView.hiddenLinearLayout.visibility = View.GONE
        SetUpToolbar.setUpToolbarWithTitle(act, "Add Stock Target", true)
        dialogMsg = DialogMsg(act)
        userModel = UserDetails(act).loadUser()
        saveStockAlertVM = ViewModelProvider(this).get(SaveStockAlertVM::class.java)
        // The symbol is still empty at this point on first creation, and onResume writes it again
        // later.
        showPriceChange(view)
        setupCheckboxListeners(view)
    }

    /**
     * Runs its checks in this order and stops at the first one that fails, showing a red snackbar:
     * Above price, Below price, at least one delivery method, at least one alert.
     */
    private fun saveTarget() {
        if (rootView.aboveInrCheckbox.isChecked) {
            if (requireView().aboveInrEdit.text.toString().isEmpty()) {
                showSnackbar("Please Enter Above INR.", false)
                return
            }

            // Text that does not parse becomes NaN, and every comparison with NaN is false, so
            // such text fails the check. For example, with currentPrice 100.0, "105" passes and
            // both "95" and "abc" are rejected.
            if ((rootView.aboveInrEdit.text.toString().toDoubleOrNull() ?: Double.NaN) > currentPrice) {
                Log.e(tag, "saveTargetApi: Above INR is correct")
            } else {
                showSnackbar("Above INR must be greater than stock current price.", false)
                return
            }
        }

        if (rootView.belowInrCheckbox.isChecked) {
            if (requireView().belowInrEdit.text.toString().isEmpty()) {
                showSnackbar("Please Enter Below INR.", false)
                return
            }

            // Works like the Above check, in the other direction. With currentPrice 100.0, "95"
            // passes and "105" is rejected.
            if ((rootView.belowInrEdit.text.toString().toDoubleOrNull() ?: Double.NaN) < currentPrice) {
                Log.e(tag, "saveTargetApi: Below INR is correct")
            } else {
                showSnackbar("Below INR must be less than stock current price.", false)
                return
            }
        }

        if (!rootView.emalNotification.isChecked && !rootView.pushNotification.isChecked) {
            showSnackbar("Check Delivery Method first.", false)
            return
        }

        if (!rootView.aboveInrCheckbox.isChecked && !rootView.belowInrCheckbox.isChecked && !rootView.highVolumeCheckBox.isChecked && !rootView.high52.isChecked && !rootView.low52.isChecked) {
            showSnackbar("enter / check atleast one filter.", false)
            return
        }

        // Each checked alert adds one object with the same nine keys. Id, Message,
        // Notification_Status and Set_Sent_Flag are sent as null, and Master_id links the row to a
        // saved alert, if there is one.
        val lstchild = JSONArray()

        val above = JSONObject()
        val below = JSONObject()
        val highVolume = JSONObject()
        val high52 = JSONObject()
        val low52 = JSONObject()

        try {
            if (requireView().aboveInrCheckbox.isChecked) {
                // The earlier checks already rejected empty or non-numeric text, so in practice
                // this branch yields a Double.
                var aboveVal: Any = if (requireView().aboveInrEdit.text.toString().isEmpty()) {
                    ""
                } else {
                    requireView().aboveInrEdit.text.toString().toDouble()
                }
                above.put("Alert_type", 0)
                above.put("Column_Condition", ">")
                above.put("Column_Name", "AboveINR")
                above.put("Column_Value", aboveVal)
                above.put("Id", null)
                above.put("Master_id", masterId)
                above.put("Message", null)
                above.put("Notification_Status", null)
                above.put("Set_Sent_Flag", null)
                lstchild.put(above)
            }

            if (requireView().belowInrCheckbox.isChecked) {
                val belowVal: Any = if (requireView().belowInrEdit.text.toString().isEmpty()) {
                    ""
                } else {
                    requireView().belowInrEdit.text.toString().toDouble()
                }
                below.put("Alert_type", 0)
                below.put("Column_Condition", "<")
                below.put("Column_Name", "BelowINR")
                below.put("Column_Value", belowVal)
                below.put("Id", null)
                below.put("Master_id", masterId)
                below.put("Message", null)
                below.put("Notification_Status", null)
                below.put("Set_Sent_Flag", null)
                lstchild.put(below)
            }

            if (requireView().highVolumeCheckBox.isChecked) {
                // 0 = one time, 1 = recurring
                val alertType = if (highVolumeAlertType == OneTimeAlert) 0 else 1
                highVolume.put("Alert_type", alertType)
                highVolume.put("Column_Condition", ">")
                highVolume.put("Column_Name", "highvolumeday")
                // Event alerts carry no threshold, so 0.0 is sent as the value. Only Column_Name
                // and Alert_type tell these rows apart.
                highVolume.put("Column_Value", 0.0)
                highVolume.put("Id", null)
                highVolume.put("Master_id", masterId)
                highVolume.put("Message", null)
                highVolume.put("Notification_Status", null)
                highVolume.put("Set_Sent_Flag", null)
                lstchild.put(highVolume)
            }

            if (requireView().high52.isChecked) {
                // 2 = one time, 3 = recurring
                val alertType = if (FiftyTwoWeekAlertType == OneTimeAlert) 2 else 3
                high52.put("Alert_type", alertType)
                high52.put("Column_Condition", ">")
                high52.put("Column_Name", "high52")
                high52.put("Column_Value", 0.0)
                high52.put("Id", null)
                high52.put("Master_id", masterId)
                high52.put("Message", null)
                high52.put("Notification_Status", null)
                high52.put("Set_Sent_Flag", null)
                lstchild.put(high52)
            }

            // Uses the same shared type as high52. Toggling one label therefore changes the code
            // sent for both rows.
            if (requireView().low52.isChecked) {
                val alertType = if (FiftyTwoWeekAlertType == OneTimeAlert) 2 else 3
                low52.put("Alert_type", alertType)
                low52.put("Column_Condition", "<")
                low52.put("Column_Name", "Low52")
                low52.put("Column_Value", 0.0)
                low52.put("Id", null)
                low52.put("Master_id", masterId)
                low52.put("Message", null)
                low52.put("Notification_Status", null)
                low52.put("Set_Sent_Flag", null)
                lstchild.put(low52)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val requestBody = hashMapOf<String, Any>(
            "lstchild" to lstchild
        )

        val bf = rootView.pushNotification.isChecked
        val y4 = rootView.emalNotification.isChecked

        // 4 = push only, 2 = email only, 5 = push and email
        when {
            bf && !y4 -> deliverMethod = 4
            !bf && y4 -> deliverMethod = 2
            bf && y4 -> deliverMethod = 5
        }

        // The progress bar stays visible until handleSaveResponse hides it. The response is
        // observed with the view's lifecycle.
        rootView.progressAlert.visibility = View.VISIBLE
        saveStockAlertVM
            .saveStockAlert(
                act,
                userModel?.userId ?: "",
                symbol,
                "",
                deliverMethod,
                true,
                requestBody,
                userModel?.token ?: "",
                false,
                rootView.emalNotification.isChecked,
                rootView.pushNotification.isChecked
            ).observe(viewLifecycleOwner, { handleSaveResponse(it) })
    }

    /**
     * The progress bar is hidden in every case, including a null response. A result of 1 shows the
     * status dialog, and any other result shows resultMessage in a snackbar.
     */
    private fun handleSaveResponse(jsonObject: JSONObject?) {
        if (jsonObject != null) {
            val jsonObject = JSONObject(jsonObject.toString())
            Log.d("AddStockTargetAct", jsonObject.toString())
            val msg = jsonObject.getString("resultMessage")
            if (jsonObject.getInt("result") == 1) {
                dialogMsg?.showStatusDialog(
                    msg,
                    "Save Stock Target",
                    true,
                    { onDismissClick(it) },
                    false,
                    { dismissDialog(it) }
                )
            } else {
                showSnackbar(msg, false)
            }
        }
        rootView.progressAlert.visibility = View.GONE
    }

    /**
     * Logged in means the stored userId is non-blank. This throws if called before setupViews has
     * loaded userModel.
     */
    private fun isUserLoggedIn(): Boolean {
        return userModel!!.userId.trim().isNotEmpty()
    }

    private fun toggleHighVolumeAlertType(view: View, stockTargetsFragment: StockTargetsFragment) {
        if (stockTargetsFragment.isUserLoggedIn()) {
            if (highVolumeAlertType == OneTimeAlert) {
                highVolumeAlertType = RecurringAlert
            } else {
                highVolumeAlertType = OneTimeAlert
            }
            view.txtHighVolumeAlertType.text = highVolumeAlertType
        } else {
            this.redirectToLogin()
        }
    }

    /**
     * The JSON is parsed with Gson into GetStockAlertResponse. Its child rows replace
     * savedTargets, and the form is updated only when at least one row exists. A null response, or
     * one without "result", shows a toast. The progress bar is hidden in both cases.
     */
    private fun fetchStockAlert() {
        rootView.progressAlert.visibility = View.VISIBLE
        saveStockAlertVM.getStockAlert(
            act,
            symbol,
            userModel?.token ?: ""
        ).observe(this, {
            if (it != null && it.has("result")) {
                val jsonObject = JSONObject(it.toString())
                Log.d(tag, "jsonData => $jsonObject")
                val data: GetStockAlertResponse =
                    Gson().fromJson(it.toString(), GetStockAlertResponse::class.java)
                Log.d(tag, "getSavedAlert: jsonString=> $data ")
                savedTargets.clear()
                savedTargets.addAll(data.resultData.lstchild)

                Log.d(tag, "arrayOfSavedTargets=> $savedTargets")

                if (savedTargets.isNotEmpty()) {
                    applyStockAlertResponse(data)
                }
            } else Toast.makeText(
                requireActivity(),
                "Something went wrong !!",
                Toast.LENGTH_SHORT
            ).show()
            rootView.progressAlert.visibility = View.GONE
        })
    }

    /**
     * Works in two passes. First, any box with no matching saved row is unchecked and reset, and
     * because each setChecked(false) fires its listener, the price fields are disabled and cleared
     * as well. Then each saved row checks its box and restores its value or alert type.
     */
    private fun applyStockAlertResponse(data: GetStockAlertResponse) {
        val alertMaster = data.resultData.alertMaster
        masterId = alertMaster.masterId.toString()

        // For example, a masterId of "17" gives "Update Target", and an empty one gives "Save
        // Target".
        requireView().btnSaveTarget.text = if (masterId == "") "Save Target" else "Update Target"

        // The push checkbox follows the saved delivery method here (2 = email only, 4 = push only,
        // 5 = both); the email checkbox is set at the end from it and the email-verified flag.
        when (alertMaster.deliverMethod) {
            2 -> rootView.pushNotification.isChecked = false
            4 -> rootView.pushNotification.isChecked = true
            5 -> rootView.pushNotification.isChecked = true
        }

        // Rows are matched by the same Column_Name strings that saveTarget sends, so the two
        // functions must use the same spelling.
        val volumeHigh = savedTargets.filter { it.columnName == "highvolumeday" }
        val high52 = savedTargets.filter { it.columnName == "high52" }
        val low52 = savedTargets.filter { it.columnName == "Low52" }

        if (savedTargets.filter { it.columnName == "AboveINR" }.isEmpty()) {
            requireView().aboveInrCheckbox.isChecked = false
            requireView().aboveInrEdit.text.clear()
        }

        if (savedTargets.filter { it.columnName == "BelowINR" }.isEmpty()) {
            requireView().belowInrCheckbox.isChecked = false
            requireView().belowInrEdit.text.clear()
        }

        if (volumeHigh.isEmpty()) {
            requireView().highVolumeCheckBox.isChecked = false
            highVolumeAlertType = OneTimeAlert
            requireView().txtHighVolumeAlertType.text = OneTimeAlert
        }

        if (high52.isEmpty()) {
            requireView().high52.isChecked = false
            FiftyTwoWeekAlertType = OneTimeAlert
            requireView().txtFiftyTwoWeekAlertType.text = OneTimeAlert
        }

        if (low52.isEmpty()) {
            requireView().low52.isChecked = false
            FiftyTwoWeekAlertType = OneTimeAlert
            requireView().txtFiftyTwoWeekAlertType.text = OneTimeAlert
        }

        // high52 and Low52 both write FiftyTwoWeekAlertType, so the row that comes last in the
        // list decides the label that is shown.
        for (children in savedTargets) {
            if (children.columnName == "AboveINR") {
                // A saved price row with an empty value is skipped, so its box stays as the reset
                // pass left it.
                if (children.columnValue.toString().isEmpty()) {
                    continue
                }
                requireView().aboveInrCheckbox.isChecked = true
                requireView().aboveInrEdit.setText(children.columnValue.toString())
            } else if (children.columnName == "BelowINR") {
                if (children.columnValue.toString().isEmpty()) {
                    continue
                }
                requireView().belowInrCheckbox.isChecked = true
                requireView().belowInrEdit.setText(children.columnValue.toString())
            } else if (children.columnName == "highvolumeday") {
                requireView().highVolumeCheckBox.isChecked = true
                highVolumeAlertType = if (children.alertType != 0) RecurringAlert else OneTimeAlert
                requireView().txtHighVolumeAlertType.text = highVolumeAlertType
            } else if (children.columnName == "high52") {
                requireView().high52.isChecked = true
                // Codes 2 and 3 are the values saveTarget sends for the 52-week rows. Any code
                // other than 2 is shown as recurring here.
                FiftyTwoWeekAlertType = if (children.alertType != 2) RecurringAlert else OneTimeAlert
                requireView().txtFiftyTwoWeekAlertType.text = FiftyTwoWeekAlertType
            } else if (children.columnName == "Low52") {
                requireView().low52.isChecked = true
                FiftyTwoWeekAlertType = if (children.alertType == 2) OneTimeAlert else RecurringAlert
                requireView().txtFiftyTwoWeekAlertType.text = FiftyTwoWeekAlertType
            }
        }

        // The email box is checked unless the saved method is 4 (push only) or the user's email is
        // known to be unverified. For example, method 5 with a verified email checks it, and
        // method 2 with isEmailVerified false leaves it unchecked.
        requireView().emalNotification.isChecked =
            alertMaster.deliverMethod != 4 && userModel?.isEmailVerified != false
    }

    /**
     * Returns early if the activity is finishing, and always stops the swipe refresh and the price
     * spinner first. Parsing failures, such as a close value that is not a number, end up in the
     * catch block and only hide the spinner.
     */
    private fun handleStockLtpResponse(jsonObject: JSONObject?) {
        try {
            if (act.isFinishing) return
            rootView.swipeRefreshLayout.isRefreshing = false
            rootView.progressClosePrice.visibility = View.GONE

            if (jsonObject == null || jsonObject.getInt("result") != 1) {
                rootView.progressClosePrice.visibility = View.GONE
                return
            }

            val jsonArray = jsonObject.getJSONArray("resultData")

            if (jsonArray.length() <= 0) return
            val jo = jsonArray.getJSONObject(0)

            // Only the first entry of resultData is used. Its close value becomes the bound that
            // saveTarget validates against.
            currentPrice = jo.getString("close").toDouble()
            previousPrice = jo.getString("prev_price").toDouble()

            val change = currentPrice - previousPrice
            // For example, close 105 and prev_price 100 give a change of 5.0, which is formatted
            // as "5.00" and shown in green as "+5.00%". A close of 98 gives "-2.00", and the minus
            // sign selects red.
            val changePercentage = (change / previousPrice) * 100

            // Locale.ENGLISH keeps the decimal point as '.', whatever the device locale.
            val pricePercentage = String.format(Locale.ENGLISH, "%.2f", changePercentage)
            val strPrice = "<font color='#000000'>$currentPrice</font>"
            val strPricePer =
                if (pricePercentage.contains("-")) "<font color='#F44336'>$pricePercentage%</font>" else "<font color='#4CAF50'>+$pricePercentage%</font>"

            rootView.txtStockPrice.text = strPrice.toHtmlSpanned()
            rootView.txtStockChange.text = strPricePer.toHtmlSpanned()

            rootView.fab.show()

        } catch (e: Exception) {
            Log.d("JsonExc", "" + e)
            rootView.progressClosePrice.visibility = View.GONE
        }
    }

    /**
     * Does nothing without a network connection. The subscription is added to compositeDisposable
     * so that onDestroy can cancel it.
     */
    private fun fetchClosePrice() {
        if (ConnectionDetector.isNetworkAvailable(act)) {
            rootView.progressClosePrice.visibility = View.VISIBLE
            val paramsMap = hashMapOf("symbol" to symbol)
            val request = FastNetworkingCalls.makeRxCallPostJsonMap(
                "https://api.markets.example/api/PostAPI/m_all_stocks_ltp/",
                paramsMap,
                token = userModel?.token ?: ""
            )

            FastNetworkingCalls.subscribeToJsonResult(
                request,
                compositeDisposable,
                "${this.tagName()} fastViewClosePriceTarget",
                object : FastNetworkingCalls.OnApiResult {
                    override fun onError(anError: ANError) {
                        rootView.progressClosePrice.visibility = View.GONE
                        Log.d(
                            "Err_Stock_Target_",
                            "${anError.errorCode}\n${anError.errorBody}"
                        )
                        // A 401 shows the token-expired dialog; other errors are only logged.
                        if (anError.errorCode == 401)
                            dialogMsg?.showTokenExpiredDialog()
                    }

                    override fun onSuccess(jsonObject: JSONObject?) {
                        handleStockLtpResponse(jsonObject)
                    }
                }
            )
        }
    }

    /**
     * Uses the same formatting as handleStockLtpResponse, but with the values currently in the
     * fields. During setupViews, no price response has arrived yet.
     */
    private fun showPriceChange(view: View) {
        view.txtStockSymbol.text = symbol

        val change = currentPrice - previousPrice
        val changePercentage = (change / previousPrice) * 100

        val pricePercentage = String.format(Locale.ENGLISH, "%.2f", changePercentage)
        val strPrice = "<font color='#000000'>$currentPrice</font>"
        val strPricePer =
            if (pricePercentage.contains("-")) "<font color='#F44336'>$pricePercentage%</font>" else "<font color='#4CAF50'>+$pricePercentage%</font>"

        view.txtStockPrice.text = strPrice.toHtmlSpanned()
        view.txtStockChange.text = strPricePer.toHtmlSpanned()
    }

    /**
     * Opens the login screen only for a logged-out user, passing createAlertsCode as from_screen.
     * For a logged-in user, the call does nothing.
     */
    private fun redirectToLogin() {
        if (!isUserLoggedIn()) {
            val loginI = Intent(act, LoginActivity::class.java)
            loginI.putExtra("from_screen", LoginActivity.createAlertsCode)
            startActivity(loginI)
        }
    }

    /**
     * Shows the message for 1000 ms, green when isSuccess is true and red otherwise. Every call in
     * this file passes false.
     */
    fun showSnackbar(msg: String, isSuccess: Boolean) {
        val snack = Snackbar.make(requireView().addStockTargetMainLay, msg, 1000)
        snack.setTextColor(ContextCompat.getColor(act, R.color.white))
        val snackView = snack.view
        snackView.backgroundColor =
            if (isSuccess) ContextCompat.getColor(act, R.color.md_green_500)
            else ContextCompat.getColor(act, R.color.md_red_500)
        snack.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.activity_add_stock_target2, container, false)
        setupViews(view)
        return view
    }

    /**
     * The cast requires the host to be an AppCompatActivity. The stored act is used for the
     * toolbar, the dialogs, the colours and the network checks.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        act = context as AppCompatActivity
    }

    /**
     * The symbol is read from the "StockSymbol" argument only while it is blank, so later resumes
     * keep it. The price is fetched on every resume. Saved alerts are fetched only when the
     * network is up and the user is logged in.
     */
    override fun onResume() {
        super.onResume()
        if (symbol.trim().isEmpty()) {
            symbol = requireArguments().getString("StockSymbol").toString()
        }

        rootView.txtStockSymbol.text = symbol

        fetchClosePrice()

        if (ConnectionDetector.isNetworkAvailable(act))
            if (isUserLoggedIn())
                fetchStockAlert()
    }

    /**
     * Cancels any price request still in flight, so its callbacks do not touch views after the
     * fragment is gone.
     */
    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }

    companion object
}
