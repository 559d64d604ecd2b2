/*
 * Runs the contact form screen: it fills in the form, checks the input and sends the message to
 * the server. onCreate reads an optional NewsModel extra into prefillMessage before
 * prefillUserDetails puts that text and the stored user's e-mail and name into the fields. Tapping
 * submit checks each field in turn and calls submitContactUs only when all pass. That call sends
 * the request with the user's token and shows a loading dialog, then a success, error or
 * token-expired dialog. The request is tied to a lazily built CompositeDisposable that onDestroy
 * disposes.
 */
package `in`.valririx.activities

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.bumptech.glide.Glide
import `in`.valririx.R
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.extension_funcs.getCallerLocation
import `in`.valririx.model.NewsModel
import `in`.valririx.repositories.FastNetworkingCalls
import `in`.valririx.user_details.UserDetails
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.MyValidations
import `in`.valririx.utils.SetUpToolbar
import `in`.valririx.utils.ValidationsListeners
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.activity_contact_us.*
import org.json.JSONObject
import java.net.HttpURLConnection

class ContactUsActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Empty unless onCreate finds a NewsModel extra, and it must be set before prefillUserDetails
     * runs, because that is the only place it is read.
     */
    private var prefillMessage = ""
    /**
     * Lazy, so the composite is built on first use; onDestroy's getCompositeDisposable() call
     * builds an empty one if no request was ever sent.
     */
    private val disposableLazy = lazy {
        CompositeDisposable()
    }

    private fun prefillUserDetails() {
        Glide.with(this)
            .load(R.drawable.logo_contact)
            .into(imgContact)

        // Text of four or fewer characters after trimming is ignored, so "Ab\n" (trimmed length 2)
        // leaves the field empty; the cursor is then moved to the end of the inserted text.
        if(prefillMessage.trim().length>4) {
            etMessage.setText(prefillMessage.trim())
            etMessage.setSelection(prefillMessage.trim().length)
        }

        val model = UserDetails(this).loadUser()
        // Only a stored user with a non-blank userId counts as logged in; a null userName becomes
        // an empty name field.
        if(model.userId.trim().isNotEmpty()) {

            // A logged-in user's e-mail is fixed
            if(model.userEmail.trim().isNotEmpty()) {
                etEmail.setText(model.userEmail.trim())
                etEmail.setSelection(model.userEmail.trim().length)
                etEmail.isEnabled = false
            }

            etName.setText(model.userName?:"")
        }

    }


    /**
     * Shows a Toast and sends nothing when no network is found; otherwise the three trimmed fields
     * go out as user_name, user_email and query, with the stored token attached.
     */
    private fun submitContactUs(name:String, email:String, message: String) {

        val userModel = UserDetails(this).loadUser()

        if (ConnectionDetector.isNetworkAvailable(this)) {

            val loadingDialog = DialogMsg(this)
            val msgDialog = DialogMsg(this)

            loadingDialog.showLoadingDialog()

            val mapParams = HashMap<String, String>()
            mapParams["user_name"] = name
            mapParams["user_email"] = email
            mapParams["query"] = message

            val observable = FastNetworkingCalls.makeRxCallGetWithParams(
                "https://api.brokerapp.example/api/PostAPI/m_contact_us/",
                mapParams,
                Priority.HIGH,
                false,
                userModel.token
            )

            FastNetworkingCalls.subscribeToJsonResult(
                observable,
                getCompositeDisposable(),
                getCallerLocation() + " fastContactUs",
                object : FastNetworkingCalls.OnApiResult {
                    override fun onError(anError: ANError) {
                        val errorText = anError.errorBody
                        Log.d("Error", anError.toString() + "\n" + errorText)
                        loadingDialog.getDialog()?.dismiss()

                        // HTTP 401 shows the token-expired dialog; any other error code shows the
                        // generic error dialog.
                        if(anError.errorCode==HttpURLConnection.HTTP_UNAUTHORIZED) {
                            loadingDialog.showTokenExpiredDialog()
                        } else {
                            attachDialogListener(msgDialog)
                        }
                    }

                    override fun onSuccess(obj: JSONObject?) {
                        loadingDialog.getDialog()?.dismiss()
                        try {
                            if (obj != null) {
                                Log.d("Response_Contact", "" + obj)
                                loadingDialog.getDialog()?.dismiss()

                                // getInt throws when "result" is missing or not a number; the
                                // catch below logs it and control falls through to the generic
                                // error dialog.
                                val result = obj.getInt("result")
                                // Only result 1 counts as success, and its dialog closes the
                                // screen on tap; any other value, such as 0, shows the error
                                // dialog.
                                if (result == 1) {
                                    msgDialog.showMessageDialog(
                                        "Your feedback/suggestion has been successfully sent. Thanks for your valuable response.", "Great",
                                        View.OnClickListener {
                                            msgDialog.getDialog()?.dismiss()
                                            finish()
                                        }
                                    )
                                    return
                                }
                                attachDialogListener(msgDialog)
                                return
                            }

                        } catch (exc: Exception) {
                            Log.d("Exc_Parse", "" + exc)
                        }

                        // Reached when obj is null or parsing threw.
                        attachDialogListener(msgDialog)
                    }
                })

        } else {
            Toast.makeText(this, getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show()
        }

    }

    private fun getCompositeDisposable() = disposableLazy.value

    private fun setupClickListeners() {
        btnSubmit.setOnClickListener(this)
    }

    private fun attachDialogListener(
        dialogErr: DialogMsg
    ) {
        dialogErr.showErrorDialog(View.OnClickListener {
            dialogErr.getDialog()?.dismiss()
        })
    }

    private fun attachTextWatchers() {
        val validationListener = ValidationsListeners(this)
        etName.addTextChangedListener(validationListener.MyTextWatcherInputLayout(inpName))
        etEmail.addTextChangedListener(validationListener.MyTextWatcherInputLayout(inpEmail))
        etMessage.addTextChangedListener(validationListener.MyTextWatcherInputLayout(inpMessage))
    }


    /**
     * Checks run in a fixed order (name, empty e-mail, e-mail format, message) and stop at the
     * first failure, so only one field shows an error at a time.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnSubmit -> {
                val name = etName.text.toString().trim()
                val email = etEmail.text.toString().trim()
                val message = etMessage.text.toString().trim()

                val validator = MyValidations(this)

                if (name.isEmpty()) {
                    ValidationsListeners.showError(inpName, etName, "Please enter your name")
                    return
                }

                if (email.isEmpty()) {
                    ValidationsListeners.showError(inpEmail, etEmail, "Please enter your e-mail address")
                    return
                }

                if (!validator.isValidEmail(email)) {
                    ValidationsListeners.showError(inpEmail, etEmail, "Please enter a valid e-mail address")
                    return
                }

                if (message.isEmpty()) {
                    ValidationsListeners.showError(inpMessage, etMessage, "Please enter your suggestion/feedback")
                    return
                }

                submitContactUs(name, email, message)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_us)

        try {
           // The cast fails quietly through the empty catch, so a wrong extra type leaves
           // prefillMessage empty.
           val newsModel = intent?.extras?.getSerializable("NewsModel") as NewsModel?
            newsModel?.apply {
                // Builds author, a line break, title and a blank line, so the user's typing begins
                // two lines below the title.
                prefillMessage = newsAuthor+"\n"+newsTitle+"\n\n"
            }

        } catch (e: Exception) {
        }

        SetUpToolbar.setUpToolbarWithTitle(this,"Contact us", true)

        // Must follow the extra parsing above and setContentView, since it reads prefillMessage
        // and the synthetic views.
        prefillUserDetails()
        attachTextWatchers()
        setupClickListeners()
    }

    override fun onDestroy() {
        // Disposes the composite that submitContactUs handed to subscribeToJsonResult before the
        // activity is torn down.
        getCompositeDisposable().dispose()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The up arrow acts like the back button, and the item still goes on to the
            // superclass.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        MyFirebaseAnalytics(this)
            .trackScreen(
                "Contact Us Screen",
                ContactUsActivity::class.java
            )
    }

}
