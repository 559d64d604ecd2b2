/*
 * Collects a name, e-mail, phone number and contact reason for the broker named in the launching
 * intent, then sends them as a callback request. onCreate sets up the spinner, the text watchers,
 * the click listener and the prefilled user details. onClick checks the fields in a fixed order
 * and calls fastSendBrokerQuery only when every check passes and a network is available. The
 * request's subscription is held in compositeDisposable, which onDestroy disposes. The outcome is
 * shown through dialogs and toasts, and the spinner listener keeps contactFor current for onClick
 * to read at send time.
 */
package `in`.valririx.activities

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.androidnetworking.error.ANError

import `in`.valririx.R
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.repositories.FastNetworkingCalls
import `in`.valririx.user_details.UserDetails
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.MyUtils
import `in`.valririx.utils.MyValidations
import `in`.valririx.utils.SetUpToolbar
import `in`.valririx.utils.ValidationsListeners

import io.reactivex.disposables.CompositeDisposable

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_apply_callback.*

import org.json.JSONObject

class ApplyCallbackActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Created lazily on first use, so it exists only once a request has been subscribed or the
     * activity is destroyed.
     */
    private val compositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * Assigned only inside fastSendBrokerQuery, so reading it before the first send would throw.
     */
    private lateinit var progress: DialogMsg

    /**
     * Written by the spinner listener and sent as contact_for; it stays empty until the spinner
     * reports a selection.
     */
    var contactFor: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_callback)
        SetUpToolbar.setUpToolbarWithTitle(
            this,
            getString(R.string.apply_request), true
        )
        // The double-bang throws if the activity is started without extras; a missing BrokerTitle
        // only leaves the title null.
        val bundle = intent.extras!!
        val brokerTitle: String? = bundle.getString("BrokerTitle")
        txt_broker_name.text = brokerTitle
        // The spinner must be set up before any click, because onClick reads contactFor.
        setupBrokerSpinner()
        addTextWatchers()
        setupClickListener()
        prefillFields()
    }


    /**
     * Arguments are positional: name, e-mail, mobile, contact reason, company name. Fewer than
     * five make the map building throw.
     */
    private fun fastSendBrokerQuery(vararg strings: String) {
        // A fresh loading dialog is created on each send, replacing any earlier reference.
        progress = DialogMsg(this)
        progress.showLoadingDialog()
        val dialogMsg = DialogMsg(this)
        val url: String = "https://www.broker-app.example/api/request-a-callback.php?"
        val map = HashMap<String, String>()
        map["name"] = strings[0]
        map["email"] = strings[1]
        map["mobile"] = strings[2]
        map["contact_for"] = strings[3]
        map["company_name"] = strings[4]
        val postRequest = FastNetworkingCalls.makeRxCallGetWithParams(url, map)
        FastNetworkingCalls.subscribeToJsonResult(
            postRequest, compositeDisposable, "fastSendBrokerQuery",
            object : FastNetworkingCalls.OnApiResult {
                override fun onSuccess(response: JSONObject?) {
                    progress.dismissIfShowing()
                    try {
                        // Elvis binds tighter than ==, so a null response becomes -1 and fails the
                        // check. For example, a result of 1 shows the thank-you dialog, and a
                        // result of 0 shows the toast below.
                        if (response?.getInt("result") ?: -1 == 1) {
                            val message = getString(R.string.msg_query_success)
                            dialogMsg.showMessageDialog(message,
                                "Thank You",
                                View.OnClickListener {
                                    dialogMsg.dismissIfShowing()
                                    finish()
                                })
                        } else {
                            Toast.makeText(applicationContext,
                                "Error\nIncomplete data received",
                                Toast.LENGTH_LONG).show()
                        }
                    }
                    catch (e: Exception) {
                        Toast.makeText(applicationContext,
                            "Some unwanted error occurred",
                            Toast.LENGTH_LONG).show()
                    }
                }

                override fun onError(anError: ANError) {
                    progress.dismissIfShowing()
                    // A 401 gets the token-expired dialog and any other error the generic one; the
                    // toast after this appears in both cases.
                    if (anError.errorCode == 401) {
                        dialogMsg.showTokenExpiredDialog()
                    } else {
                        dialogMsg.showErrorDialog(View.OnClickListener {
                            dialogMsg.dismissIfShowing()
                        })
                    }
                    Toast.makeText(applicationContext,
                        "Some unwanted error occurred",
                        Toast.LENGTH_LONG).show()
                }
            })
    }

    private fun setupBrokerSpinner() {
        val arrayItems = ArrayList<String>()
        arrayItems.add("Offers")
        arrayItems.add("Account Opening")
        arrayItems.add("More Information")
        val adapter =
            ArrayAdapter(
                this,
                R.layout.simple_spinner_item,
                arrayItems
            )
        spn_apply_for.adapter = adapter
        spn_apply_for.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    adapterView: AdapterView<*>,
                    view: View?,
                    i: Int,
                    l: Long
                ) {
                    // The position maps straight into arrayItems, so the order of the list defines
                    // the values sent.
                    contactFor = arrayItems[i]
                }

                // Leaves contactFor at its previous value.
                override fun onNothingSelected(adapterView: AdapterView<*>) {}
            }
        // Selects the second item, "Account Opening", as the default reason once the listener
        // fires.
        spn_apply_for.setSelection(1)
    }

    private fun setupClickListener() {
        btn_ask_a_question.setOnClickListener(this)
    }

    private fun prefillFields() {
        val userModel = UserDetails(this).loadUser()
        // Stored details fill a field only above a length threshold: more than 4 characters for
        // e-mail, more than 1 for the name and more than 5 for the phone. For example, a name of
        // "Al" is filled and locked, while "A" is left blank.
        if (userModel.userEmail.trim().length > 4) {
            etEmail.setText(userModel.userEmail.trim())
            // Filled e-mail and name fields are locked, but the phone stays editable.
            etEmail.isEnabled = false
        }
        if ((userModel.userName?.trim()?.length ?: 0) > 1) {
            etName.setText(userModel.userName?.trim())
            etName.isEnabled = false
        }
        if (userModel.userPhone.orEmpty().trim().length > 5) {
            etPhone.setText(userModel.userPhone.orEmpty().trim())
            // Puts the cursor after the prefilled number.
            etPhone.setSelection(userModel.userPhone.orEmpty().trim().length)
        }
    }

    private fun addTextWatchers() {
        // Each watcher is tied to its own input layout so that field's error can be tracked as the
        // user types.
        val validationsListeners = ValidationsListeners(this)
        etName.addTextChangedListener(
            validationsListeners.MyTextWatcherInputLayout(
                inpName
            )
        )
        etEmail.addTextChangedListener(
            validationsListeners.MyTextWatcherInputLayout(inpEmail)
        )
        etPhone.addTextChangedListener(
            validationsListeners.MyTextWatcherInputLayout(inpPhone)
        )
    }

    override fun onClick(view: View) {
        if (view.id == R.id.btn_ask_a_question) {
            val name = etName.text.toString().trim()
            val email = etEmail.text.toString().trim()
            val phone = etPhone.text.toString().trim()
            val myValidations = MyValidations(this)
            // The checks run top to bottom, and the first failure shows its error and returns, so
            // only one message appears at a time.
            if (name.isEmpty()) {
                ValidationsListeners.showError(inpName,
                    etName,
                    "Please enter your name")
                return
            }
            if (!myValidations.isValidName(name)) {
                ValidationsListeners.showError(inpName,
                    etName,
                    "Please enter a valid name")
                return
            }
            if (email.isEmpty()) {
                ValidationsListeners.showError(inpEmail,
                    etEmail,
                    "Please enter your e-mail")
                return
            }
            if (!myValidations.isValidEmail(email)) {
                ValidationsListeners.showError(inpEmail,
                    etEmail,
                    "Please enter a valid e-mail address")
                return
            }
            if (phone.isEmpty()) {
                ValidationsListeners.showError(inpPhone,
                    etPhone,
                    "Please enter your mobile number")
                return
            }
            // The number must pass isValidPhone and also be exactly 10 characters long; an
            // 11-digit number fails here even if the validator accepts it.
            if (myValidations.isValidPhone(phone) && phone.trim().length == 10) {
                if (ConnectionDetector.isNetworkAvailable(this)) {
                    fastSendBrokerQuery(name,
                        email,
                        phone,
                        contactFor,
                        txt_broker_name.text.toString().trim { it <= ' ' })
                } else {
                    Toast.makeText(applicationContext,
                        getString(R.string.no_internet),
                        Toast.LENGTH_LONG).show()
                }
            } else {
                ValidationsListeners.showError(inpPhone,
                    etPhone,
                    "Please enter a valid mobile number")
            }
        }
    }

    override fun onDestroy() {
        // Disposing before super stops an in-flight request from calling back into a destroyed
        // activity.
        compositeDisposable.dispose()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            // Handles the toolbar's up arrow as a back press, but the superclass result is still
            // returned.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        val myFirebaseAnalytics = MyFirebaseAnalytics(this)
        // Logs the screen on every resume, with the broker in parentheses; a title of "X" gives
        // "Apply Callback (X)".
        myFirebaseAnalytics.trackScreen("Apply Callback " +
                "(" + txt_broker_name.text.toString().trim { it <= ' ' } + ")",
            ApplyCallbackActivity::class.java)
    }

    override fun onStart() {
        super.onStart()
        MyUtils.onActivityStart(this)
    }
}
