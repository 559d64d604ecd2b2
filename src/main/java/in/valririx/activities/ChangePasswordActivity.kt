/*
 * Changes the logged-in user's password. onCreate loads the saved user and reads the isShowOldPass
 * preference into showOldPassword, and it must do so before setPasswordTransformations and
 * addTextWatchers, because both branch on that flag. A tap on I0 runs onClick, which validates the
 * fields in a fixed order and only then calls changePassword. changePassword posts the passwords
 * with the user's token, keeps the subscription in compositeDisposable and, on success, saves the
 * new password into the stored user and closes the screen once the success dialog is dismissed.
 * The ad in adClass is paused, resumed and destroyed along with the activity's lifecycle.
 */
package `in`.valririx.activities

import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.androidnetworking.error.ANError
import `in`.valririx.R
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.extension_funcs.getCallerLocation
import `in`.valririx.repositories.FastNetworkingCalls
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.AdClass
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.GetSetSharedPrefs
import `in`.valririx.utils.SetUpToolbar
import `in`.valririx.utils.ValidationsListeners
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.activity_change_password.*
import org.json.JSONObject

class ChangePasswordActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Assigned in onCreate. changePassword reads its token and, on success, updates it in place.
     */
    private lateinit var userModel: UserModel
    /**
     * Assigned in onCreate. onResume, onPause and onDestroy use it and assume that has already
     * happened.
     */
    private lateinit var adClass: AdClass
    private var showOldPassword = false
    /**
     * Holds the in-flight request so onDestroy can dispose it.
     */
    private val compositeDisposable by lazy { CompositeDisposable() }
    private val tag = "ChangePasswordActivity"

    private fun setPasswordTransformations() {

        // All three inputs are masked, including s5 when it is hidden.
        s5.transformationMethod = PasswordTransformationMethod()
        p5.transformationMethod = PasswordTransformationMethod()
        h5.transformationMethod = PasswordTransformationMethod()

        //region set visibility for old password
        p9.visibility = if (showOldPassword) View.VISIBLE else View.GONE
        //endregion
    }

    private fun changePassword(old: String, new: String) {

        // Two dialogs are used so the loading spinner can be dismissed separately from the result
        // message shown afterwards.
        val dialogMsg = DialogMsg(this)
        val loadingDialog = DialogMsg(this)

        if (ConnectionDetector.isNetworkAvailable(this)) {
            loadingDialog.showLoadingDialog()

            val url = "https://api.tradingapp.example/mobileapi/Login/changePassword/"
            Log.d("UserParamsChangePass",
                    "user_id=${userModel.userId}")
            val map = HashMap<String, String>()

            // old_password is sent only when the old-password field is in use; otherwise the
            // request carries just the new password.
            if (showOldPassword) {
                map["old_password"] = old
            }

            map["new_password"] = new
            // confirm_password reuses new, since onClick has already checked that both fields are
            // equal.
            map["confirm_password"] = new

            val jsonObjectRequest = FastNetworkingCalls.makeRxCallPostJsonMap(url, map,
                isJsonParams = false, token = userModel.token
            )

            FastNetworkingCalls.subscribeToJsonResult(
                jsonObjectRequest,
                compositeDisposable,
                this.getCallerLocation() + " fastChangePassword",
                object : FastNetworkingCalls.OnApiResult {
                    override fun onError(anError: ANError) {
                        Log.d(
                            "Err_change_pass",
                            "${anError}\n${anError.errorCode}\n${anError.errorBody}"
                        )
                        loadingDialog.dismissIfShowing()
                        // A 401 means the token was rejected, so the token-expired dialog is shown
                        // instead of the generic error.
                        if (anError.errorCode == 401) {
                            loadingDialog.showTokenExpiredDialog()
                        } else {
                            dialogMsg.showErrorOkDialog("Unable to change password. Please try again")
                        }
                    }

                    override fun onSuccess(json: JSONObject?) {
                        try {
                            Log.d("ResponseChangePass", "$json")
                            loadingDialog.dismissIfShowing()
                            if (json != null) {
                                // getInt throws if "result" is missing. The catch below turns that
                                // into the parse-error dialog.
                                if (json.getInt("result") == 1) {

                                    dialogMsg.showSuccessDialog("Your password has been successfully updated")

                                    // This assigns a reference, not a copy, so the userModel field
                                    // also gets the new password before it is saved.
                                    val changedUserModel = userModel
                                    changedUserModel.userPassword = new

                                    UserDetails(this@ChangePasswordActivity)
                                        .saveUser(changedUserModel)

                                    // The listener finishes the activity once the success dialog
                                    // closes, however it is dismissed.
                                    dialogMsg.getDialog()!!.setOnDismissListener {
                                        dialogMsg.getDialog()!!.dismiss()
                                        this@ChangePasswordActivity.finish()
                                    }

                                } else {
                                    // Any result other than 1 shows the server's own
                                    // resultMessage.
                                    val message = json.getString("resultMessage")
                                    dialogMsg.showErrorOkDialog(message)
                                }
                            } else {
                                dialogMsg.showErrorOkDialog("Some parse error occurred")
                            }
                        } catch (e: Exception) {
                            Log.d("Exc_change_pass", "$e")
                            dialogMsg.showErrorOkDialog("Some parse error occurred")
                        }
                    }
                }
            )
        } else {
            // With no network nothing is sent. Retry dismisses the dialog and calls changePassword
            // again with the same values.
            dialogMsg.showRetryOnlyDialog(View.OnClickListener {
                dialogMsg.getDialog()!!.dismiss()
                changePassword(old, new)
            })
        }
    }

    private fun setupListeners() {
        I0.setOnClickListener(this)
    }

    private fun addTextWatchers() {
        val validationsListeners =
            ValidationsListeners(this)

        // The old-password watcher is added only when that field is in use.
        if (showOldPassword) {
            s5.addTextChangedListener(
                validationsListeners.MyTextWatcherInputLayout(p9)
            )
        }


        p5.addTextChangedListener(
            validationsListeners.MyTextWatcherInputLayout(o9)
        )

        // Besides its own layout i9, this watcher also receives p5.
        h5.addTextChangedListener(
            validationsListeners.MyTextWatcherInputLayout(
                i9, p5)
        )
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.I0 -> {
                // Every value is trimmed before checking, so "  abc123 " counts as the 6
                // characters "abc123".
                val old =
                    if (showOldPassword) s5.text.toString().trim() else ""
                val new = p5.text.toString().trim()
                val confirmNew = h5.text.toString().trim()

                //region show errors
                if (showOldPassword) {
                    // The checks stop at the first failure, which gets its own message. For
                    // example, a new password "abc12" passes the empty check, fails the
                    // 6-character check, and never reaches the confirm checks.
                    if (old.isEmpty()) {
                        ValidationsListeners.showError(p9, s5,
                            "Please enter your old password")
                        return
                    }

                    if (old.length < 6) {
                        ValidationsListeners.showError(p9, s5,
                            "Please enter a valid password (At least 6 character long)")
                        return
                    }
                }

                if (new.isEmpty()) {
                    ValidationsListeners.showError(o9, p5,
                        "Please enter your new password")
                    return
                }

                if (new.length < 6) {
                    ValidationsListeners.showError(o9, p5,
                        "Please enter a password which contains at least 6 characters")
                    return
                }

                if (confirmNew.isEmpty()) {
                    ValidationsListeners.showError(i9, h5,
                        "Please re-enter your new password")
                    return
                }

                if (new != confirmNew) {
                    ValidationsListeners.showError(i9, h5,
                        "Both passwords do not match")
                    return
                }


                //endregion

                changePassword(if (!showOldPassword) "" else old, new)
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        SetUpToolbar.setUpToolbarWithTitle(
            this,
            "Change Password",
            true)

        userModel = UserDetails(this)
            .loadUser()

        showOldPassword = GetSetSharedPrefs(this)
                .getBoolean("isShowOldPass")


        setPasswordTransformations()

        Log.e(tag, "onCreate: isShowPassword=> $showOldPassword")

        addTextWatchers()

        setupListeners()

        //region load ad

        adClass = AdClass(this)
        adClass.showAd()

        //endregion
    }

    override fun onDestroy() {
        adClass.destroyAd()
        // Disposing cancels the pending request, so its callbacks cannot open dialogs on an
        // activity that is being destroyed.
        compositeDisposable.dispose()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar up arrow behaves the same as the system back button.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        adClass.resumeAd()

        MyFirebaseAnalytics(this)
            .trackScreen("Change Password",
                ChangePasswordActivity::class.java)
    }

    override fun onPause() {
        adClass.pauseAd()
        super.onPause()
    }
}
