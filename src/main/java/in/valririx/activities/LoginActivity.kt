/*
 * Runs the login screen. Users can sign in with email and password, with Google, with Facebook, or
 * by verifying an emailed OTP. Credentials are posted to a token endpoint, and on success the
 * activity stores the token and opens the screen the caller came from. Email login goes from
 * onClick to fastLogin. Google results arrive in onActivityResult under request code 7, and
 * Facebook results arrive through callbackManager; both end in registerSocialUser. A success sets
 * authToken, then refreshUserDetails chains an FCM token update, a user data refresh and a premium
 * check; dismissing the success dialog calls saveLoggedInUser, then navigateAfterLogin, where
 * fromScreen picks the target.
 */
package `in`.valririx.activities

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.androidnetworking.error.ANError
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.messaging.FirebaseMessaging

import `in`.valririx.AnalyticsApplication
import `in`.valririx.R
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.dialogs.MyDialog
import `in`.valririx.extension_funcs.getCallerLocation
import `in`.valririx.repositories.FastNetworkingCalls
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.Constants
import `in`.valririx.utils.GetSetSharedPrefs
import `in`.valririx.utils.MyValidations
import `in`.valririx.utils.OfflineResponse
import `in`.valririx.utils.ValidationsListeners
import `in`.valririx.viewmodels.MyViewModelFactory
import `in`.valririx.viewmodels.NewAuthWithTokenVM
import `in`.valririx.viewmodels.SplashViewModel

import io.reactivex.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.activity_login.*

import java.net.URLEncoder

import org.json.JSONObject

/**
 * Implements OnClickListener for the four views wired in setupClickListeners. It implements
 * OnConnectionFailedListener because enableAutoManage in setupGoogleSignIn hands Google client
 * connection failures to this activity.
 */
class LoginActivity : AppCompatActivity(), View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {

    private lateinit var newAuthWithTokenVM: NewAuthWithTokenVM
    private var otpComplete = false
    /**
     * Filled from "resultData" of a successful fastLogin or registerSocialUser response.
     * refreshUserDetails reads it for every server call, and saveLoggedInUser persists it, so it
     * must be set before refreshUserDetails runs.
     */
    var authToken = ""
    private lateinit var splashViewModel: SplashViewModel
    /**
     * The OTP resend and verify requests both read userEmail from this model; touching it before
     * assignment throws UninitializedPropertyAccessException.
     */
    lateinit var userModelTemp: UserModel
    /**
     * Holds the FCM token once the server accepts it in refreshUserDetails; saveLoggedInUser
     * stores it as the user's FCM token.
     */
    private var userId = ""

    /**
     * Built in setupOtpViews, so handleOtpSentResponse can only restart it after onCreate has run.
     */
    lateinit var timerCounter: CountDownTimer
    /**
     * While true, onBackPressed resets the OTP screen instead of leaving the activity;
     * handleOtpVerifiedResponse clears it.
     */
    private var otpLayoutVisible = false
    private lateinit var mDialogMsg: DialogMsg
    private val googleClientId = "YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com"

    private lateinit var googleApiClient: GoogleApiClient
    private val logTag = "LoginActivity"

    private lateinit var myFirebaseAnalytics: MyFirebaseAnalytics
    private lateinit var offlineResponse: OfflineResponse
    /**
     * Overwritten in onCreate from the "from_screen" extra, defaulting to homeCode;
     * navigateAfterLogin compares it with the companion codes.
     */
    private var fromScreen: Int = 0

    /**
     * Read from the "isNifty" extra (default true). It is forwarded to LiveAnalyticsActivity and
     * also decides whether that route falls back to Home.
     */
    private var isNifty = true
    private var positionNiftyBank = 0

    /**
     * Values a caller puts under fromScreenKey to say where login was started. navigateAfterLogin
     * maps each handled code to a target activity, and any code without a branch opens
     * HomeActivity.
     */
    companion object{
        val advScreenerFilterCode = 1
        val brokersListCode = 2
        val calculatorListCode = 3
        val homeCode = 4
        private val liveAnalyticsCode = 5
        val homeContactUsCode = 6
        val stockAnalysisMaxPainCode = 7
        val niftyBankChartCode = 8
        private val stockAnalysisCandleCode = 9
        private val unusedCodeTen = 10
        val stockAnalysisCurrentPageCode = 11
        private val unusedCodeTwentyOne = 21
        /**
         * Extra key read in onCreate and forwarded unchanged to RegisterActivity, so registration
         * can route back the same way.
         */
        private const val fromScreenKey = "from_screen"
        val stockAnalysisNoMaxPainCode = 22

        private val newAdvanceScreenerListCode = 23
        val unusedCodeTwentyFour = 24
        val myAlertsCode = 25
        val optionChainCode = 26
        private val intentClassCode = 202
        val plansPagerCode = 27
        val screenerFinancialCode = 28
        private val optionsScreenerCode = 29
        val nifty50FreeFloatCode = 30
        val indexOiPcrCode = 31
        val bseOptionChainCode = 500
        val createAlertsCode = 200
        val sharePriceChartCode = 230
    }

    /**
     * Wires the OTP panel. It sets up a 60-second resend countdown, a verify button that only
     * calls the server once six characters are typed, and a watcher that recolours that button as
     * the PIN fills or empties.
     */
    private fun setupOtpViews() {
        otpPinView.setHideLineWhenFilled(false)

        // Counts down 60000 ms in 1000 ms steps. During the countdown the resend label is
        // unclickable; onFinish turns it back into a clickable "RESEND".
        timerCounter = object : CountDownTimer(60000L, 1000L){
            override fun onFinish() {
                Log.d(logTag, "onFinish: completed")
                textViewResendOtp.text = "RESEND"
                textViewResendOtp.isClickable = true
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division drops the fraction, so 45500 ms remaining shows "45".
                val currentTimeString = (millisUntilFinished / 1000).toString()
                textViewResendOtp.text = currentTimeString
                textViewResendOtp.isClickable = false
            }
        }

        // The resend listener does not check the timer itself; onTick sets isClickable false, so
        // taps during the countdown do not reach it.
        textViewResendOtp.setOnClickListener {
            requestResendOtp()
        }

        // Pressing verify with fewer than six digits only shows a toast, so no request is sent for
        // a partial PIN.
        cardViewVerifyOtp.setOnClickListener {
            if (otpComplete) {
                verifyOtp()
            } else {
                Toast.makeText(this, "Please enter complete OTP.", Toast.LENGTH_SHORT).show()
            }
        }

        otpPinView.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(otp: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(otp: CharSequence?, start: Int, before: Int, count: Int) {
                // Only a length of exactly six marks the PIN complete; any other length, including
                // an empty field after clear(), resets the flag and greys the button.
                if (otp != null && otp.length == 6) {
                    otpComplete = true
                    textViewVerifyOtp.setTextColor(ContextCompat.getColor(this@LoginActivity, R.color.white))
                    cardViewVerifyOtp.setCardBackgroundColor(ContextCompat.getColor(this@LoginActivity
                        , R.color.green))
                } else {
                    otpComplete = false
                    cardViewVerifyOtp.setCardBackgroundColor(ContextCompat.getColor(
                        this@LoginActivity, R.color.lightGreyBg))
                    textViewVerifyOtp.setTextColor(ContextCompat.getColor(this@LoginActivity
                        , R.color.fontColor))
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

    }

    /**
     * Observes the view model's result for this activity. Null emissions are dropped, so a failed
     * call changes nothing on screen.
     */
    fun requestResendOtp() {
        newAuthWithTokenVM.resendEmailOtp(userModelTemp.userEmail.trim())
            .observe(this) { it?.let { json -> handleOtpSentResponse(json) } }
    }

    private fun verifyOtp() {
        newAuthWithTokenVM.verifyOtp(userModelTemp.userEmail.trim()
                , otpPinView.text.toString())
            .observe(this) { it?.let { json -> handleOtpVerifiedResponse(json) } }
    }

    /**
     * On result 1, the countdown is cancelled before being started again, so a still-running timer
     * restarts from 60 instead of two timers updating the label. optInt yields 0 when "result" is
     * absent, which takes the error branch and shows "resultMessage".
     */
    fun handleOtpSentResponse(json: JSONObject) {
        Log.d(logTag, "verifyOtp response: $json")
        val resultId = json.optInt("result")
        if (resultId == 1) {
            timerCounter.cancel()
            timerCounter.start()

            Toast.makeText(this
                , "Otp Sent on ${etEmail.text.toString().trim()}"
                , Toast.LENGTH_SHORT).show()
            cardViewVerifyOtp.setCardBackgroundColor(ContextCompat.getColor(this
                , R.color.lightGreyBg))
            textViewVerifyOtp.setTextColor(ContextCompat.getColor(this, R.color.fontColor))

            // Clearing the PIN fires onTextChanged with length 0, which sets otpComplete back to
            // false.
            otpPinView.text?.clear()
        } else {
            val errorMsg = json.getString("resultMessage")
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * On result 1 the OTP panel is hidden and the same login completion as password login runs,
     * using the current authToken; otherwise the server's message is shown.
     */
    fun handleOtpVerifiedResponse(json: JSONObject) {
        Log.d(logTag, "verifyOtp response: $json")
        val resultId = json.optInt("result")
        if (resultId == 1) {
            otpLayoutVisible = false
            layoutVerifyOtp.visibility = View.GONE
            refreshUserDetails(userModelTemp)
        } else {
            val errorMsg = json.getString("resultMessage")
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Must run before startGoogleSignIn, which builds its intent from googleApiClient. The options
     * ask for an ID token for googleClientId and for the email.
     */
    private fun setupGoogleSignIn() {
        // Configure sign-in to request the user's ID, email address, and basic profile

        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(googleClientId)
            .requestEmail()
            .build()

        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and sends unresolved failures to onConnectionFailed.
        googleApiClient = GoogleApiClient.Builder(this)
            .enableAutoManage(this, this)
            .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
            .build()
    }

    /**
     * Only a successful result leads anywhere; a failed or cancelled sign-in just logs, and the
     * spinner was already hidden in onActivityResult.
     */
    private fun handleSignInResult(result: GoogleSignInResult) {
        Log.d(logTag, "handleSignInResult:" + result.isSuccess + "\n" + result.status + "\n" + result.signInAccount)
        if (result.isSuccess) {
            // Signed in successfully, register the Google account
            val acct = result.signInAccount
            Log.v(logTag, "display name: " + acct!!.displayName)

            val personName = acct.displayName
            val acEmail = acct.email

            Log.v(logTag, "Name: $personName, email: $acEmail")
            try {
                // A missing photo URL throws on the !!, and the catch only logs it, so the photo
                // never blocks sign-in.
                val personPhotoUrl = acct.photoUrl!!.toString()

                Log.e(logTag, "Image: $personPhotoUrl")

            } catch (e: Exception) {
                Log.v("NullPointerImage", "" + e)
            }

            // The arguments give name, email, an empty password, social flag 1 (Google) and
            // sessionCount 2.
            val userModel = createUserModel(personName, acEmail, "", 1, 2)
            registerSocialUser(userModel)
            // revokeAccess runs right after registerSocialUser starts its asynchronous request, so
            // it does not wait for the server's answer.
            revokeAccess()
        }
    }

    /**
     * Revokes this app's Google grant; the callback ignores the result, and any exception is only
     * logged.
     */
    private fun revokeAccess() {
        try {
            Auth.GoogleSignInApi.revokeAccess(googleApiClient).setResultCallback { }
        } catch (e: Exception) {
            Log.d("RevokeAccessExc", "" + e)
        }
    }

    /**
     * Created in onCreate before setupFacebookLogin, which dereferences it with !!.
     * onActivityResult forwards every result to it.
     */
    private var callbackManager: CallbackManager? = null

    /**
     * Registers the Facebook callback once per activity instance. Only onSuccess continues, by
     * fetching the profile; cancel and error are only logged.
     */
    private fun setupFacebookLogin() {
        val loginManager = LoginManager.getInstance()
        loginManager.registerCallback(callbackManager!!, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                Log.d("AccessTokenRec", "" + loginResult)
                requestFacebookProfile(loginResult.accessToken)
            }

            override fun onCancel() {
                Log.d("Cancelled", "User Cancelled")
            }

            override fun onError(exception: FacebookException) {
                Log.d("FbException", "" + exception)
            }
        })

    }

    /**
     * A null access token skips the Graph request entirely, so nothing further happens for that
     * login.
     */
    private fun requestFacebookProfile(accessToken: AccessToken?) {
        if (accessToken != null) {
            val graphRequest: GraphRequest =
                GraphRequest.newMeRequest(
                    accessToken
                ) { json, response -> handleFacebookProfile(json, response) }
            val parameters = Bundle()
            // Limits the response to id, name and email; email can be absent when the account does
            // not share it.
            parameters.putString("fields", "id,name,email")
            graphRequest.parameters = parameters
            graphRequest.executeAsync()
        }

    }

    /**
     * Runs as the Graph request's callback. Any exception, including a null json tripping the !!,
     * ends in a generic toast rather than a crash.
     */
    fun handleFacebookProfile(json: JSONObject?, response: GraphResponse?) {
        Log.v(logTag, response.toString())
        try {
            pgLoginLoading.visibility = View.GONE
            Log.d("FbJsonResponse", "" + json)
            val jsonObject = json!!
            val fbId = jsonObject.optString("id")
            val fbName = jsonObject.optString("name")

            val fbEmail: String = when {
                jsonObject.has("email") -> {

                    // An email is kept only if its trimmed length is over 1, so "a" or "  "
                    // becomes "".
                    if (jsonObject.optString("email").trim { it <= ' ' }.length > 1)
                        jsonObject.optString("email")
                    else
                        ""
                }
                else -> {
                    ""
                }
            }
            // Built directly instead of through createUserModel, so password and sessionCount keep
            // UserModel's defaults; registerSocialUser sends neither.
            val userModel = UserModel()
            userModel.userSocialFlag = 2
            userModel.userFbId = fbId ?: ""
            userModel.userName = fbName
            userModel.userEmail = fbEmail

            registerSocialUser(userModel)

        } catch (e: Exception) {
            Log.d("Exception_Graph_Fb", "" + e)
            Toast.makeText(this, "Some error occurred", Toast.LENGTH_SHORT).show()

        }
    }

    /**
     * Registers or logs in a Google or Facebook user. mDialogMsg shows and dismisses the loading
     * dialog, while the local msg shows errors and the offline retry dialog.
     */
    private fun registerSocialUser(userModel: UserModel) {
        val msg = DialogMsg(this)
        if (ConnectionDetector.isNetworkAvailable(this)) {
            mDialogMsg.showLoadingDialog()

            val param: HashMap<String, Any?> = HashMap()

            // login_type is fixed at 2, password is always empty and platform_type is "4"; only
            // the social flag, name and email vary per user.
            param["login_type"] = 2
            param["social_flag"] = userModel.userSocialFlag
            param["user_name"] = userModel.userName
            param["user_email"] = userModel.userEmail
            param["user_password"] = ""
            param["platform_type"] = "4"

            Log.d("USer_Json", "" + param)

            FastNetworkingCalls.subscribeToJsonResult(
                FastNetworkingCalls.makeRxCallPostJsonMap(
                    "https://onboarding.api.example/webapi/Account/Token",
                    param
                )
                , compositeDisposable
                , this.getCallerLocation() + " fastRegisterNow"
                , object : FastNetworkingCalls.OnApiResult {
                    override fun onSuccess(jsonObject: JSONObject?) {
                        Log.d("Response_reg", " " + jsonObject)

                        try {
                            if (jsonObject != null) {
                                // getInt throws when "result" is missing or not numeric; the catch
                                // below turns that into the parsing error dialog.
                                val resultId = jsonObject.getInt("result")

                                if (resultId == 1) {
                                    val resultStr = jsonObject.optString("resultData")

                                    Log.d(logTag, "onApiSuccess: jsonObject: [token hidden]")

                                    var loginMethod = ""

                                    val bundle = Bundle()
                                    bundle.putString(MyFirebaseAnalytics.eventParamDescription, "Login")

                                    // Flag 0 is Email, 1 is Google and 2 is Facebook. Any other
                                    // value logs an empty login method and a bundle without a
                                    // registration method.
                                    when (userModel.userSocialFlag) {
                                        0 -> {
                                            loginMethod = MyFirebaseAnalytics.normalLogin
                                            bundle.putString(MyFirebaseAnalytics.eventParamRegistrationMethod, "Email")
                                        }
                                        1 -> {
                                            loginMethod = MyFirebaseAnalytics.googleLogin
                                            bundle.putString(MyFirebaseAnalytics.eventParamRegistrationMethod, "Google")
                                        }
                                        2 -> {
                                            loginMethod = MyFirebaseAnalytics.facebookLogin
                                            bundle.putString(MyFirebaseAnalytics.eventParamRegistrationMethod
                                                , "Facebook")
                                        }
                                    }

                                    myFirebaseAnalytics.logImportantEvent(MyFirebaseAnalytics.loginMethod, loginMethod)
                                    myFirebaseAnalytics.logEvent(MyFirebaseAnalytics.eventNameCompletedRegistration
                                        , bundle)

                                    // Stored before refreshUserDetails because that chain sends
                                    // authToken with each of its requests.
                                    authToken = resultStr
                                    refreshUserDetails(userModel)
                                } else {
                                    // Each failure path dismisses the loading dialog before
                                    // showing the error, so two dialogs are not left stacked.
                                    mDialogMsg.dismissIfShowing()

                                    val responseMsg = jsonObject.getString("resultMessage")
                                    msg.showErrorOkDialog(responseMsg)
                                }
                            } else {
                                mDialogMsg.dismissIfShowing()

                                msg.showErrorOkDialog("Getting Null response")
                            }
                        } catch (e: Exception) {
                            mDialogMsg.dismissIfShowing()

                            msg.showErrorOkDialog("Some parsing error occurred")
                        }

                    }

                    // Network or HTTP failure: any error code is reported through the same dialog
                    // text together with its code.
                    override fun onError(error: ANError) {
                        mDialogMsg.dismissIfShowing()

                        Log.d("RegError", "" + error + "\n" + error.errorCode + "\n" + error.errorBody)

                        msg.showErrorOkDialog("Error Code ${error.errorCode} Some parsing error occurred")

                    }

                })

        } else {
            // With no network, nothing is sent; the retry button re-enters registerSocialUser,
            // which checks connectivity again.
            msg.showRetryOnlyDialog { view -> retrySocialRegister(msg, userModel, view) }
        }
    }

    /**
     * Closes the retry dialog and repeats the registration with the same model; view is not used.
     */
    private fun retrySocialRegister(
        msg: DialogMsg, userModel: UserModel, view: View
    ) {
        val dialog = msg.getDialog()!!
        dialog.dismiss()

        registerSocialUser(userModel)
    }

    /**
     * An empty field and a malformed address each put an error on the input layout; only a valid
     * address sends the reset request, with the dialog passed along so it can be closed on a
     * reply.
     */
    fun validateForgotEmail(
        email: EditText,
        inputLayoutEmail: TextInputLayout,
        dialog: Dialog
    ) {
        // trim with it <= ' ' strips spaces and control characters from both ends.
        val txtEmail = email.text.toString().trim { it <= ' ' }

        val validPrefs = MyValidations(this)

        if (txtEmail.isEmpty()) {
            ValidationsListeners.showError(inputLayoutEmail, email, "Please enter your e-mail address")

        } else if (validPrefs.isValidEmail(txtEmail)) {

            fastSendLinkForgotPassword(dialog, txtEmail)

        } else {
            ValidationsListeners.showError(inputLayoutEmail, email, "Please enter a valid e-mail address")
        }
    }

    /**
     * Attaches input-layout watchers to the email and password fields.
     */
    private fun addInputWatchers() {

        val validations = ValidationsListeners(this)

        etEmail.addTextChangedListener(validations
            .MyTextWatcherInputLayout(inpEmail))

        etPassword.addTextChangedListener(validations
            .MyTextWatcherInputLayout(inpPassword))

    }

    /**
     * Shows the spinner before launching the Google chooser; onActivityResult hides it whatever
     * the outcome.
     */
    private fun startGoogleSignIn() {
        pgLoginLoading.visibility = View.VISIBLE
        val signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient)
        // Request code 7 is the value onActivityResult checks to recognise the Google result.
        startActivityForResult(signInIntent, 7)
    }

    private fun setupClickListeners() {
        layoutContBtn.setOnClickListener(this)
        btnLogin.setOnClickListener(this)
        txtForgotPassword.setOnClickListener(this)
        btnRegisterNow.setOnClickListener(this)
    }

    /**
     * Builds the forgot-password dialog from its own layout, so its view ids are looked up on the
     * dialog, not on the activity.
     */
    private fun showForgotPasswordDialog() {
        val dialog = MyDialog(
            this
        ).createDialog(R.layout.dialog_forgot_password)

        val inputLayoutEmailForgot = dialog.findViewById<TextInputLayout>(R.id.inpEmail)
        val emailForgot = dialog.findViewById<EditText>(R.id.etEmail)
        val btnSubmit = dialog.findViewById<Button>(R.id.btnSubmitEmailForgot)

        emailForgot.addTextChangedListener(
            ValidationsListeners(this)
                .MyTextWatcherInputLayout(inputLayoutEmailForgot)
        )

        btnSubmit.setOnClickListener {
            validateForgotEmail(emailForgot, inputLayoutEmailForgot, dialog)
        }

        dialog.show()
    }

    /**
     * Retry handler for fastLogin's offline dialog: it closes that dialog and tries the same login
     * again; view is unused.
     */
    private fun confirmLoginDialog(
        msg: DialogMsg, userModel: UserModel, view: View
    ) {
        val dialog = msg.getDialog()!!
        dialog.dismiss()

        fastLogin(userModel)
    }

    /**
     * Two dialogs are involved. alert is the retry dialog and is closed now, while dialog is the
     * forgot-password dialog, kept open until the reset request answers.
     */
    private fun confirmResetDialog(
        msg: DialogMsg, dialog: Dialog, email: String, view: View
    ) {
        val alert = msg.getDialog()!!
        alert.dismiss()

        fastSendLinkForgotPassword(dialog, email)
    }

    /**
     * Password login request. A success feeds the same refreshUserDetails chain as social login;
     * failures dismiss the loading dialog and show an error.
     */
    private fun fastLogin(userModel: UserModel) {
        val msg = DialogMsg(this)
        if (ConnectionDetector.isNetworkAvailable(this)) {
            mDialogMsg.showLoadingDialog()

            val paramLogin: HashMap<String, Any?> = HashMap()

            Log.d(
                "UserInputs",
                "" + userModel.userSocialFlag + "\n" + userModel.userEmail + "\n" +
                        "******" +
                        "\n\n" + userModel.userName
            )

            // login_type takes sessionCount; for the email button onClick builds the model with
            // sessionCount 1, so login_type is 1.
            paramLogin["login_type"] = userModel.sessionCount
            paramLogin["social_flag"] = userModel.userSocialFlag
            paramLogin["user_name"] = userModel.userName
            paramLogin["user_email"] = userModel.userEmail
            paramLogin["user_password"] = userModel.userPassword
            paramLogin["platform_type"] = "4"
            // Sends whatever referrer value is stored under "AppReferrer" in shared preferences.
            paramLogin["install_referrer"] = GetSetSharedPrefs(applicationContext).getString("AppReferrer")

            // Map minus a key builds a new map without "user_password", so the logged copy leaves
            // out the password while paramLogin still carries it.
            Log.d("UserLoginObj", (paramLogin - "user_password").toString())

            FastNetworkingCalls.subscribeToJsonResult(
                FastNetworkingCalls.makeRxCallPostJsonMap(
                    "https://onboarding.api.example/webapi/Account/Token",
                    paramLogin
                )
                , compositeDisposable, ".(${this.getCallerLocation()})" +
                    " fastLogin", object : FastNetworkingCalls.OnApiResult {
                    override fun onSuccess(jsonObject: JSONObject?) {
                        try {
                            Log.d("ResponseLogin", "" + jsonObject)
                            if (jsonObject != null) {
                                val resultId = jsonObject.getInt("result")

                                if (resultId == 1) {
                                    val resultStr = jsonObject.optString("resultData")
                                    // Set before analytics and refreshUserDetails, which reads it
                                    // for every follow-up request.
                                    authToken = resultStr

                                    var loginMethod = ""

                                    val bundle = Bundle()
                                    bundle.putString(MyFirebaseAnalytics.eventParamDescription, "Login")

                                    when (userModel.userSocialFlag) {
                                        0 -> {
                                            loginMethod = MyFirebaseAnalytics.normalLogin
                                            bundle.putString(MyFirebaseAnalytics.eventParamRegistrationMethod, "Email")
                                        }
                                        1 -> {
                                            loginMethod = MyFirebaseAnalytics.googleLogin
                                            bundle.putString(MyFirebaseAnalytics.eventParamRegistrationMethod, "Google")
                                        }
                                        2 -> {
                                            loginMethod = MyFirebaseAnalytics.facebookLogin
                                            bundle.putString(MyFirebaseAnalytics.eventParamRegistrationMethod
                                                , "Facebook")
                                        }
                                    }

                                    myFirebaseAnalytics.logImportantEvent(MyFirebaseAnalytics.loginMethod
                                        , loginMethod)
                                    myFirebaseAnalytics.logEvent(MyFirebaseAnalytics.eventNameCompletedRegistration
                                        , bundle)

                                    refreshUserDetails(userModel)

                                } else {
                                    mDialogMsg.dismissIfShowing()

                                    val msgStr = jsonObject.optString("resultMessage")

                                    msg.showErrorOkDialog(msgStr)
                                }
                            } else {
                                mDialogMsg.dismissIfShowing()

                                msg.showErrorOkDialog(getString(R.string.error_unknown))
                            }
                        } catch (e: Exception) {
                            mDialogMsg.dismissIfShowing()

                            Log.d("ParseExc", "" + e)
                            msg.showErrorOkDialog(getString(R.string.error_unknown))

                        }

                    }

                    override fun onError(error: ANError) {

                        Log.d("Error_", "" + error + "\n" + error.errorCode + "\n" + error.errorBody)

                        mDialogMsg.dismissIfShowing()

                        // A 401 gets the token-expired dialog; every other error gets the generic
                        // unknown-error text.
                        if (error.errorCode == 401) {
                            msg.showTokenExpiredDialog()
                        } else {
                            msg.showErrorOkDialog(getString(R.string.error_unknown))

                        }

                    }

                })

        } else {
            // Offline: the retry button re-runs fastLogin with the same model through
            // confirmLoginDialog.
            msg.showRetryOnlyDialog { view -> confirmLoginDialog(msg, userModel, view) }
        }
    }

    /**
     * Completes any successful login. First it gets the FCM token and sends it to the server with
     * authToken. If that is accepted, it refreshes user data and then checks premium status. The
     * success dialog comes last, and its dismissal saves the user and navigates away. Any failure
     * before that dismisses the loading dialog and shows a generic error.
     */
    private fun refreshUserDetails(userModel: UserModel) {
        splashViewModel.getFcmTokenObservable().observe(this) { fcmToken ->
            if (fcmToken != null) {
                splashViewModel.updateFcmToken(this, fcmToken, authToken)
                    .observe(this) { response ->
                            // A failed request posts null: it ends the loading like a refused update.
                            val wasUpdateSuccessful = response?.optInt("result") == 1
                            if (wasUpdateSuccessful) {
                                // The FCM token is kept only after the server reports result 1, so
                                // saveLoggedInUser never stores a token the server refused.
                                userId = fcmToken

                                // Neither refreshUserData's nor checkUserPrimeOrNot's emitted
                                // value is inspected; any emission moves to the next step.
                                splashViewModel.refreshUserData(this, authToken)
                                    .observe(this) {
                                        splashViewModel.checkUserPrimeOrNot(this, authToken)
                                            .observe(this) {
                                                mDialogMsg.dismissIfShowing()

                                                mDialogMsg.showSuccessDialog("Success!\nYou have successfully LoggedIn with MarketApp")
                                                // The dismiss listener is what moves on: nothing is
                                                // saved and no navigation happens until the user
                                                // closes this success dialog.
                                                val dialog = mDialogMsg.getDialog()!!
                                                dialog.setOnDismissListener { saveLoggedInUser(userModel) }
                                            }
                                    }
                            } else {
                                mDialogMsg.dismissIfShowing()
                                mDialogMsg.showErrorOkDialog(getString(R.string.error_unknown))
                            }
                    }
            } else {
                // A null FCM token stops the login here with the generic error, before anything is
                // sent to the server.
                mDialogMsg.dismissIfShowing()
                mDialogMsg.showErrorOkDialog(getString(R.string.error_unknown))
            }
        }
    }


    /**
     * Reloads the stored user and replaces only its FCM token and auth token, leaving the other
     * stored fields as they were.
     */
    fun saveLoggedInUser(userModel: UserModel) {
        val userDetails = UserDetails(this)
        val loadedUserModel = UserDetails(this).loadUser()
        val modelToSave = loadedUserModel.copy(userFcmToken = userId, token = authToken)
        userDetails.saveUser(modelToSave)

        offlineResponse.setFcmToken(userId)


        // Navigation uses the model passed in, not the reloaded one, so showAds and userName come
        // from the login request's model.
        navigateAfterLogin(userModel)
    }

    /**
     * Picks FCM topics by showAds and the next activity by fromScreen. It then clears this
     * activity and the ones below it from the task.
     */
    private fun navigateAfterLogin(userModel: UserModel) {
        val showAds = userModel.showAds

        try {
            // The two topics are kept mutually exclusive: showAds false subscribes to premium and
            // unsubscribes from non-premium, and true does the reverse. Each result is only
            // logged.
            if (!showAds) {
                FirebaseMessaging.getInstance().subscribeToTopic("premium_user_release")
                    .addOnCompleteListener { task ->
                        Log.d("TopicSubscribed_", "subscribed premium_user_release - " + task.isSuccessful)
                    }
                FirebaseMessaging.getInstance()
                    .unsubscribeFromTopic("non_premium_user_release")
                    .addOnCompleteListener { task ->
                        Log.d("TopicSubscribed_", "unsubscribed non_premium_user_release - " + task.isSuccessful)
                    }

            } else {
                FirebaseMessaging.getInstance()
                    .subscribeToTopic("non_premium_user_release")
                    .addOnCompleteListener { task ->
                        Log.d("TopicSubscribed_", "subscribed non_premium_user_release - " + task.isSuccessful)
                    }
                FirebaseMessaging.getInstance().unsubscribeFromTopic("premium_user_release")
                    .addOnCompleteListener { task ->
                        Log.d("TopicSubscribed_", "unsubscribed premium_user_release - " + task.isSuccessful)
                    }

            }
        } catch (ignored: Exception) {
            // A thrown exception only skips the topic changes; navigation below still runs.
            Log.d("Err_Subscribe", "premium_user_release")
        }

        // Home and Home-contact-us both open HomeActivity and pass goToContactUs.
        // Constants.cameFromLogin is set only in the branches that chain it with .also.
        val intent = if (fromScreen == homeCode || fromScreen == homeContactUsCode) {
            Intent(this, HomeActivity::class.java).apply {
                putExtra("GoToContactUs", goToContactUs)
            }

        } else {
            if (fromScreen == brokersListCode) {
                Intent(this, BrokersListActivity::class.java)
                    .apply { putExtra("Filter", false) }
                    .also { Constants.cameFromLogin = true }

            } else if (fromScreen == calculatorListCode) {
                Intent(this, CalculatorListActivity::class.java)
                    .also { Constants.cameFromLogin = true }

            } else if (fromScreen == liveAnalyticsCode) {
                // For example, with isNifty false and showAds true the live-analytics request
                // falls back to Home; every other combination opens LiveAnalyticsActivity with
                // isNifty.
                if (!isNifty && showAds) {
                    Intent(this, HomeActivity::class.java).apply {
                        putExtra("GoToContactUs", goToContactUs)
                    }
                } else {
                    Intent(this, LiveAnalyticsActivity::class.java).apply {
                        putExtra("isNifty", isNifty)
                    }
                        .also { Constants.cameFromLogin = true }
                }

            } else if (fromScreen == advScreenerFilterCode) {
                Intent(this, AdvScreenerFilterActivity::class.java)
                    .also { Constants.cameFromLogin = true }

            } else if (fromScreen == niftyBankChartCode) {
                Intent(this, NiftyBankNiftyChartTabActivity::class.java)
                    .apply { putExtra("position", Constants.niftyBankPosition) }
                    .also { Constants.cameFromLogin = true }


            } else if (fromScreen == stockAnalysisCandleCode) {

                Intent(this, StockAnalysisDetailParentActivity::class.java)
                    .apply {
                        putExtra("ifStorckTargetFragment", true)
                        putExtra("maxPainExists", Constants.maxPainExists)
                        putExtra("StockTitle", Constants.stockTitle)
                        putExtra("GoToMaxPain", Constants.goToMaxPain)
                        putExtra("GoToCandleStick", Constants.goToCandleStick)
                    }
                    .also { Constants.cameFromLogin = true }
                    .apply { putExtra("isJustLoggedIn",true) }

            } else if (fromScreen == stockAnalysisMaxPainCode) {

                Intent(this, StockAnalysisDetailParentActivity::class.java)
                    .apply {
                        putExtra("ifStorckTargetFragment", true)
                        putExtra("maxPainExists", Constants.maxPainExists)
                        putExtra("StockTitle", Constants.stockTitle)
                        putExtra("GoToMaxPain", Constants.goToMaxPain)
                        putExtra("GoToCandleStick", Constants.goToCandleStick)
                    }
                    .also { Constants.cameFromLogin = true }

            } else if (fromScreen == optionChainCode) {
                Intent(this, OptionChainActivity::class.java)
                    .also { Constants.cameFromLogin = true }

            } else if (fromScreen == intentClassCode) {
                // This code names no screen of its own, so it opens Home, as codes without a
                // branch do.
                Intent(this, HomeActivity::class.java)
                    .also { Constants.cameFromLogin = true }

            } else if (fromScreen == bseOptionChainCode) {
                Intent(this, BseOptionChainActivity::class.java)
                    .also { Constants.cameFromLogin = true }

            } else if (fromScreen == createAlertsCode) {
                // Copies the caller's "symbol" extra into "StockTitle"; a missing extra passes
                // null.
                Intent(this, CreateAlertsActivity::class.java)
                    .also { it.putExtra("StockTitle", this@LoginActivity.intent.getStringExtra("symbol")) }


            } else if (fromScreen == sharePriceChartCode) {
                Intent(this, SharePriceChartActivity::class.java)


            } else if (fromScreen == stockAnalysisCurrentPageCode) {

                Intent(this, StockAnalysisDetailParentActivity::class.java)
                    .apply {
                        putExtra("currentPage", Constants.currentPage)

                        putExtra("StockTitle", Constants.stockTitle)
                        putExtra("GoToMaxPain", false)
                        putExtra("GoToCandleStick", false)
                    }
                    .also { Constants.cameFromLogin = true }

            } else if (fromScreen == stockAnalysisNoMaxPainCode) {
                Intent(this, StockAnalysisDetailParentActivity::class.java)
                    .apply {
                        putExtra("ifStorckTargetFragment", false)
                        putExtra("maxPainExists", false)

                        putExtra("StockTitle", Constants.stockTitle)
                        putExtra("GoToMaxPain", false)
                        putExtra("GoToCandleStick", false)
                    }
                    .also { Constants.cameFromLogin = true }

            } else if (fromScreen == newAdvanceScreenerListCode) {
                Intent(this, NewAdvanceScreenerListActivity::class.java)
                    .also { Constants.cameFromLogin = true }

            } else if (fromScreen == nifty50FreeFloatCode) {
                // Reads "currentType" from the launching intent's extras
                Intent(this, Nifty50FreeFloatActivity::class.java)
                    .apply {
                        putExtra("type", this@LoginActivity.intent.extras?.getInt("currentType"))
                    }


            } else if (fromScreen == myAlertsCode) {
                Intent(this, MyAlertsActivity::class.java)
                    .also { Constants.cameFromLogin = true }

            } else if (fromScreen == plansPagerCode) {

                // A user with showAds false skips the plans screen and goes Home; one with showAds
                // true sees PlansPagerActivity.
                if (!showAds) {
                    Intent(this, HomeActivity::class.java)
                } else {
                    Intent(this, PlansPagerActivity::class.java)
                            .also { Constants.cameFromLogin = true }
                }

            } else if(fromScreen == screenerFinancialCode){
                // The gated screener screens are reversed: showAds true goes to
                // PlansPagerActivity, and false opens the screener itself.
                val newIntent = if(showAds){
                        Intent(this, PlansPagerActivity::class.java)
                    } else{
                        Intent(this, ScreenerFinancialActivity::class.java)
                    }

                newIntent
                    .also { Constants.cameFromLogin = true }

            } else if(fromScreen == optionsScreenerCode){
                val newIntent=if(showAds){
                        Intent(this, PlansPagerActivity::class.java)
                    } else{
                        Intent(this, OptionsScreenerActivity::class.java)
                    }
                newIntent
                    .also { Constants.cameFromLogin = true }

            } else if(fromScreen == indexOiPcrCode){
                Intent(this,IndexOiPcrActivity::class.java)
                    .also { Constants.cameFromLogin = true }

            }else {
                // Any fromScreen without a branch, such as 0 or an unknown code, opens Home
                // without setting cameFromLogin.
                Intent(this, HomeActivity::class.java)
            }
        }

        // CLEAR_TOP reuses an existing instance of the target in the task and finishes the
        // activities above it.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

        startActivity(intent)
        // Finishes this activity and the activities below it in the same task, so Back cannot
        // return to login.
        finishAffinity()
        // Only social logins (flag above 0) get a welcome toast. It uses applicationContext
        // because this activity is already finishing.
        if (userModel.userSocialFlag > 0) {
            Toast.makeText(
                applicationContext
                , "Welcome " + userModel.userName
                , Toast.LENGTH_SHORT
            ).show()
        }

    }

    /**
     * Holds every request subscription made here; it is created on first use and disposed in
     * onDestroy.
     */
    private val compositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * Read from the "GoToContactUs" extra and passed on to HomeActivity and RegisterActivity.
     */
    private var goToContactUs = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features have to be requested before setContentView; calling this after content
        // is added makes Android throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_login)
        // Created before any click handler can run, since every network path shows its loading
        // dialog through it.
        mDialogMsg = DialogMsg(this)
        // SplashViewModel needs MyViewModelFactory (given null), while NewAuthWithTokenVM uses the
        // default factory.
        splashViewModel = ViewModelProvider(this, MyViewModelFactory(null))
            .get(SplashViewModel::class.java)

        newAuthWithTokenVM = ViewModelProvider(this)
            .get(NewAuthWithTokenVM::class.java)

        try {
            // An intent without extras throws on the !!, which is swallowed, leaving goToContactUs
            // false.
            val bundle = this.intent.extras!!
            goToContactUs = bundle.getBoolean("GoToContactUs")
        } catch (ignored: Exception) {
        }
        val context = applicationContext
        FacebookSdk.sdkInitialize(context)


        try {
            // A missing extra yields homeCode, so a plain launch routes back to Home after login.
            fromScreen = this.intent.getIntExtra(fromScreenKey,
                homeCode)
            Log.e(logTag, "onCreate: fromScreen=> $fromScreen")
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        try {

            isNifty = this.intent.getBooleanExtra("isNifty", true)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        try {
            positionNiftyBank = this.intent.getIntExtra("position_niftyBankFrag", 0)
        } catch (e: Throwable) {
            e.printStackTrace()
        }



        // Must exist before setupFacebookLogin below, which uses it with !!.
        callbackManager = CallbackManager.Factory.create()
        myFirebaseAnalytics = MyFirebaseAnalytics(this)
        offlineResponse = OfflineResponse(this)

        // Runs after the views are inflated and the helpers above exist, because these setup calls
        // touch views, googleApiClient and callbackManager.
        setupOtpViews()
        addInputWatchers()
        setupClickListeners()
        setupGoogleSignIn()
        setupFacebookLogin()

    }

    /**
     * Dispatches taps for the views registered in setupClickListeners; the Facebook button's click
     * is not handled here.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.layoutContBtn -> {
                startGoogleSignIn()
            }
            R.id.btnLogin -> {
                val userStr =
                    etEmail.text.toString().trim { it <= ' ' }
                val passStr =
                    etPassword.text.toString().trim { it <= ' ' }

                val validPrefs = MyValidations(this)

                // Checks run in order: empty email, email format, empty password, then length.
                // Only the first failing check shows its error.
                if (userStr.isEmpty()) {
                    ValidationsListeners.showError(inpEmail
                        , etEmail, "Please enter your e-mail address")

                } else if (validPrefs.isValidEmail(userStr)) {

                    if (passStr.isEmpty()) {
                        ValidationsListeners.showError(inpPassword, etPassword,
                            "Please enter your password")
                    } else if (passStr.length < 6) {
                        // Length is counted after trimming, so "abc12" (5 characters) fails and
                        // "abc123" passes.
                        ValidationsListeners.showError(
                            inpPassword, etPassword
                            , "Please enter a valid password (At least 6 character long)"
                        )
                    } else {
                        // The arguments give an empty name, the email, the password, social flag 0
                        // (Email) and sessionCount 1.
                        val userModel = createUserModel(
                            "",
                            userStr, passStr, 0, 1
                        )

                        fastLogin(userModel)

                    }
                } else {
                    ValidationsListeners.showError(inpEmail, etEmail
                        , "Please enter a valid e-mail address")
                }
            }
            R.id.txtForgotPassword -> {
                showForgotPasswordDialog()
            }
            R.id.btnRegisterNow -> {
                val registerIntent =
                    Intent(
                        this,
                        RegisterActivity::class.java
                    )
                registerIntent.putExtra("GoToContactUs", goToContactUs)

                // Forwards fromScreen and goToContactUs so registration can route the user the
                // same way this screen would.
                registerIntent.putExtra(fromScreenKey, fromScreen)
                registerIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(registerIntent)
            }
        }
    }

    /**
     * Sends a GET reset request with the stored user's token. A reply closes the forgot dialog and
     * reports the outcome, while no reply leaves it open.
     */
    private fun fastSendLinkForgotPassword(dialogEmail: Dialog, userStr: String) {

        val userDetails = UserDetails(
            this
        )
        val userModel = userDetails.loadUser()

        val msg = DialogMsg(this)
        // A separate DialogMsg carries the loading dialog, so msg can show the result while pgMsg
        // is being dismissed.
        val pgMsg = DialogMsg(this)

        if (ConnectionDetector.isNetworkAvailable(this)) {
            pgMsg.showLoadingDialog()

            FastNetworkingCalls.subscribeToJsonResult(
                FastNetworkingCalls.makeRxCallGet(
                    "https://onboarding.api.example/webapi/Account/reset-password?email=${URLEncoder.encode(userStr, "UTF-8")}",
                    null, token = userModel.token
                )
                , compositeDisposable
                , "fastSendLinkForgotPassword",
                object : FastNetworkingCalls.OnApiResult {
                    override fun onSuccess(jsonObject: JSONObject?) {
                        try {
                            pgMsg.dismissIfShowing()

                            Log.d("ResponseForgot", "" + jsonObject)
                            // Closed before the result is checked, so both success and server
                            // errors close the input dialog.
                            dialogEmail.dismiss()
                            if (jsonObject != null) {
                                val resultId = jsonObject.getInt("result")

                                if (resultId == 1) {
                                    msg.showSuccessDialog("You will receive a password reset link at your e-mail address. Please click on that link to reset your password.")
                                } else {
                                    // Reads the error from "msg", not "resultMessage" as the login
                                    // calls do. If the key is missing, getString throws and the
                                    // parse error dialog is shown instead.
                                    val responseMsg = jsonObject.getString("msg")
                                    msg.showErrorOkDialog(responseMsg)
                                }
                            } else {
                                msg.showErrorOkDialog("Some parse error occurred")
                            }
                        } catch (e: Exception) {
                            Log.d("ParseExc", "" + e)
                            msg.showErrorOkDialog("Some parse error occurred")
                        }

                    }

                    override fun onError(error: ANError) {

                        Log.d("Error_", "" + error + "\n" + error.errorCode + "\n" + error.errorBody)
                        pgMsg.dismissIfShowing()

                        if (error.errorCode == 401) {
                            msg.showTokenExpiredDialog()
                        } else {
                            msg.showErrorOkDialog(getString(R.string.error_unknown))

                        }
                    }
                })

        } else {
            // Offline: the retry keeps the forgot dialog open and repeats the request through
            // confirmResetDialog.
            msg.showRetryOnlyDialog { view -> confirmResetDialog(msg, dialogEmail, userStr, view) }
        }
    }

    /**
     * loginType becomes the social flag (0 Email, 1 Google, 2 Facebook), and a null name or email
     * becomes "". The password is kept as given, null included.
     */
    private fun createUserModel(
        name: String?
        , email: String?, password: String?,
        loginType: Int, sessionCount: Int
    ): UserModel {
        return UserModel().apply {
            userName = name ?: ""
            userEmail = email ?: ""
            userSocialFlag = loginType
            userPassword = password
            this.sessionCount = sessionCount
        }
    }

    /**
     * Receives Google client connection failures from enableAutoManage and only logs them.
     */
    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        Log.d("ConnectionFailed", "" + connectionResult)
    }

    override fun onActivityResult(
        requestCode: Int, resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // Hides the spinner started by startGoogleSignIn for every result, including Facebook
        // results and cancelled ones.
        pgLoginLoading.visibility = View.GONE

        // Only request code 7 with data is parsed as a Google sign-in; a null intent or parse
        // result skips it.
        if (requestCode == 7 && data != null) {
            val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
            if (result != null) {
                handleSignInResult(result)
            }
        }

        // Every result is forwarded to Facebook's callbackManager, which fires the callback
        // registered in setupFacebookLogin.
        if (callbackManager != null) {
            callbackManager!!.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * While the OTP panel is up, Back clears the PIN, greys the verify button and makes the email
     * and password fields focusable again, instead of closing the activity.
     */
    override fun onBackPressed() {
        if (otpLayoutVisible) {
            otpLayoutVisible = false
            layoutVerifyOtp.visibility = View.GONE
            layoutLogin.visibility = View.GONE

            cardViewVerifyOtp.setCardBackgroundColor(ContextCompat.getColor(this
                , R.color.lightGreyBg))
            textViewVerifyOtp.setTextColor(ContextCompat.getColor(this, R.color.fontColor))
            otpPinView.text?.clear()

            etEmail.isFocusableInTouchMode = true
            etPassword.isFocusableInTouchMode = true
            etEmail.isFocusable = true
            etPassword.isFocusable = true
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Disposes the subscriptions added to compositeDisposable before the activity goes away.
        compositeDisposable.dispose()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        // Reports the screen view on every resume, including returns from the Google or Facebook
        // screens.
        MyFirebaseAnalytics(this)
            .trackScreen("Login Screen",
                LoginActivity::class.java)
    }
}
