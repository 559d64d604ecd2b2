package `in`.valririx.activities

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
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
import com.google.firebase.messaging.FirebaseMessaging

import `in`.valririx.R
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.extension_funcs.getCallerLocation
import `in`.valririx.repositories.FastNetworkingCalls
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.GetSetSharedPrefs
import `in`.valririx.utils.MyValidations
import `in`.valririx.utils.OfflineResponse
import `in`.valririx.utils.ValidationsListeners
import `in`.valririx.viewmodels.MyViewModelFactory
import `in`.valririx.viewmodels.SplashViewModel

import io.reactivex.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.activity_register.*

import org.json.JSONObject

/**
 * Sign-up: name, e-mail and password (with an optional referral code, prefilled from an invite
 * link), or Facebook. A new account gets its token from the same Token call as a login,
 * then the user's details are read and stored as in [LoginActivity].
 */
class RegisterActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var splashViewModel: SplashViewModel
    private lateinit var mDialogMsg: DialogMsg
    private lateinit var myFirebaseAnalytics: MyFirebaseAnalytics
    private lateinit var offlineResponse: OfflineResponse
    private var callbackManager: CallbackManager? = null

    private val logTag = "RegisterActivity"

    private var authToken = ""
    private var fcmTokenSaved = ""
    private var referralCode = ""
    private var goToContactUs = false
    private var fromScreen = LoginActivity.homeCode

    /** The user being registered; saved once the success dialog is dismissed. */
    private var registeredUser = UserModel()

    private val compositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }

    companion object {
        private const val fromScreenKey = "from_screen"
        private const val referralCodeKey = "REFFERAL_CODE"

        @JvmStatic
        fun onCheckedChanged(activity: RegisterActivity, buttonView: CompoundButton, isChecked: Boolean) {
            activity.onTermsCheckedChanged(isChecked)
        }

        @JvmStatic
        fun onFacebookResponse(activity: RegisterActivity, secondActivity: RegisterActivity,
                               json: JSONObject?, response: GraphResponse?) {
            activity.handleFacebookProfile(json, response)
        }

        @JvmStatic
        fun handleDismiss(activity: RegisterActivity, dialog: DialogInterface) {
            activity.saveRegisteredUser()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_register)
        mDialogMsg = DialogMsg(this)
        splashViewModel = ViewModelProvider(this, MyViewModelFactory(null))
            .get(SplashViewModel::class.java)

        goToContactUs = intent.getBooleanExtra("GoToContactUs", false)
        fromScreen = intent.getIntExtra(fromScreenKey, LoginActivity.homeCode)
        referralCode = intent.getStringExtra(referralCodeKey) ?: ""
        etReferralCode.setText(referralCode)

        FacebookSdk.sdkInitialize(applicationContext)
        callbackManager = CallbackManager.Factory.create()
        myFirebaseAnalytics = MyFirebaseAnalytics(this)
        offlineResponse = OfflineResponse(this)

        addInputWatchers()
        setupClickListeners()
        setupFacebookLogin()
    }

    private fun addInputWatchers() {
        val validations = ValidationsListeners(this)
        edtName.addTextChangedListener(validations.MyTextWatcherInputLayout(et_name))
        edtEmail.addTextChangedListener(validations.MyTextWatcherInputLayout(et_email))
        edtPassword.addTextChangedListener(validations.MyTextWatcherInputLayout(et_password))
        edtRePassword.addTextChangedListener(validations.MyTextWatcherInputLayout(et_re_password, edtPassword))
    }

    private fun setupClickListeners() {
        cbTerms.setOnCheckedChangeListener(RegisterCheckedChangeListener(this))
        onTermsCheckedChanged(cbTerms.isChecked)
        btnRegister.setOnClickListener(this)
        layoutFacebookBtn.setOnClickListener(this)
        txtLoginNow.setOnClickListener(this)
    }

    /** Registering needs the terms accepted. */
    fun onTermsCheckedChanged(isChecked: Boolean) {
        btnRegister.isEnabled = isChecked
        btnRegister.alpha = if (isChecked) 1f else 0.5f
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnRegister -> validateAndRegister()
            R.id.layoutFacebookBtn -> {
                if (!cbTerms.isChecked) {
                    Toast.makeText(this, "Please accept the terms and conditions", Toast.LENGTH_SHORT).show()
                } else {
                    LoginManager.getInstance().logInWithReadPermissions(this, listOf("public_profile", "email"))
                }
            }
            R.id.txtLoginNow -> {
                val loginIntent = Intent(this, LoginActivity::class.java)
                loginIntent.putExtra("GoToContactUs", goToContactUs)
                loginIntent.putExtra(fromScreenKey, fromScreen)
                loginIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(loginIntent)
                finish()
            }
        }
    }

    private fun validateAndRegister() {
        val name = edtName.text.toString().trim { it <= ' ' }
        val email = edtEmail.text.toString().trim { it <= ' ' }
        val password = edtPassword.text.toString().trim { it <= ' ' }
        val rePassword = edtRePassword.text.toString().trim { it <= ' ' }
        val validations = MyValidations(this)

        if (name.isEmpty()) {
            ValidationsListeners.showError(et_name, edtName, "Please enter your name")
        } else if (!validations.isValidName(name)) {
            ValidationsListeners.showError(et_name, edtName, "Please enter a valid name")
        } else if (email.isEmpty()) {
            ValidationsListeners.showError(et_email, edtEmail, "Please enter your e-mail address")
        } else if (!validations.isValidEmail(email)) {
            ValidationsListeners.showError(et_email, edtEmail, "Please enter a valid e-mail address")
        } else if (password.isEmpty()) {
            ValidationsListeners.showError(et_password, edtPassword, "Please enter your password")
        } else if (password.length < 6) {
            ValidationsListeners.showError(et_password, edtPassword,
                "Please enter a valid password (At least 6 character long)")
        } else if (rePassword != password) {
            ValidationsListeners.showError(et_re_password, edtRePassword, "Passwords do not match")
        } else {
            val userModel = UserModel().apply {
                userName = name
                userEmail = email
                userPassword = password
                userSocialFlag = 0
                sessionCount = 0
            }
            fastRegister(userModel)
        }
    }

    private fun setupFacebookLogin() {
        LoginManager.getInstance().registerCallback(callbackManager!!, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                requestFacebookProfile(result.accessToken)
            }

            override fun onCancel() {
                Log.d("Cancelled", "User Cancelled")
            }

            override fun onError(error: FacebookException) {
                Log.d("FbException", "" + error)
            }
        })
    }

    private fun requestFacebookProfile(accessToken: AccessToken?) {
        if (accessToken != null) {
            val graphRequest = GraphRequest.newMeRequest(accessToken, RegisterGraphCallback(this, this))
            val parameters = Bundle()
            parameters.putString("fields", "id,name,email")
            graphRequest.parameters = parameters
            graphRequest.executeAsync()
        }
    }

    fun handleFacebookProfile(json: JSONObject?, response: GraphResponse?) {
        Log.v(logTag, response.toString())
        pgRegisterLoading.visibility = View.GONE
        if (json == null) {
            Toast.makeText(this, "Some error occurred", Toast.LENGTH_SHORT).show()
            return
        }
        val userModel = UserModel().apply {
            userFbId = json.optString("id")
            userName = json.optString("name")
            userEmail = json.optString("email").trim { it <= ' ' }
            userPassword = ""
            userSocialFlag = 2
            sessionCount = 2
        }
        fastRegister(userModel)
    }

    /**
     * Posts the new account to the Token call: login_type 0 is an e-mail sign-up, 2 a Facebook one.
     * The answer's resultData is the new user's token.
     */
    private fun fastRegister(userModel: UserModel) {
        val msg = DialogMsg(this)
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            msg.showRetryOnlyDialog(View.OnClickListener {
                msg.getDialog()?.dismiss()
                fastRegister(userModel)
            })
            return
        }
        mDialogMsg.showLoadingDialog()

        val param: HashMap<String, Any?> = HashMap()
        param["login_type"] = userModel.sessionCount
        param["social_flag"] = userModel.userSocialFlag
        param["user_name"] = userModel.userName
        param["user_email"] = userModel.userEmail
        param["user_password"] = userModel.userPassword
        param["user_fb_id"] = userModel.userFbId
        param["referral_code"] = etReferralCode.text.toString().trim()
        param["platform_type"] = "4"
        param["install_referrer"] = GetSetSharedPrefs(applicationContext).getString("AppReferrer")

        Log.d("RegisterObj", (param - "user_password").toString())

        FastNetworkingCalls.subscribeToJsonResult(
            FastNetworkingCalls.makeRxCallPostJsonMap(
                "https://onboarding.api.example/webapi/Account/Token",
                param
            ),
            compositeDisposable,
            this.getCallerLocation() + " fastRegisterNow",
            object : FastNetworkingCalls.OnApiResult {
                override fun onSuccess(json: JSONObject?) {
                    if (json == null) {
                        mDialogMsg.dismissIfShowing()
                        msg.showErrorOkDialog("Getting Null response")
                        return
                    }
                    if (json.optInt("result") == 1) {
                        authToken = json.optString("resultData")

                        val bundle = Bundle()
                        bundle.putString(MyFirebaseAnalytics.eventParamDescription, "Register")
                        val method = when (userModel.userSocialFlag) {
                            2 -> MyFirebaseAnalytics.facebookLogin
                            else -> MyFirebaseAnalytics.normalLogin
                        }
                        bundle.putString(MyFirebaseAnalytics.eventParamRegistrationMethod, method)
                        myFirebaseAnalytics.logImportantEvent(MyFirebaseAnalytics.loginMethod, method)
                        myFirebaseAnalytics.logEvent(MyFirebaseAnalytics.eventNameCompletedRegistration, bundle)

                        registeredUser = userModel
                        refreshUserDetails()
                    } else {
                        mDialogMsg.dismissIfShowing()
                        msg.showErrorOkDialog(json.optString("resultMessage"))
                    }
                }

                override fun onError(error: ANError) {
                    mDialogMsg.dismissIfShowing()
                    Log.d("RegError", "" + error + "\n" + error.errorCode + "\n" + error.errorBody)
                    msg.showErrorOkDialog(getString(R.string.error_unknown))
                }
            })
    }

    /** Stores the FCM token with the new account, reads the user's details and plan, then greets. */
    private fun refreshUserDetails() {
        splashViewModel.getFcmTokenObservable().observe(this) { fcmToken ->
            if (fcmToken != null) {
                splashViewModel.updateFcmToken(this, fcmToken, authToken).observe(this) { response ->
                    if (response != null && response.optInt("result") == 1) {
                        fcmTokenSaved = fcmToken
                        splashViewModel.refreshUserData(this, authToken).observe(this) {
                            splashViewModel.checkUserPrimeOrNot(this, authToken).observe(this) {
                                mDialogMsg.dismissIfShowing()
                                mDialogMsg.showSuccessDialog("Success!\nYou have successfully registered")
                                mDialogMsg.getDialog()?.setOnDismissListener(RegisterDismissListener(this))
                            }
                        }
                    } else {
                        mDialogMsg.dismissIfShowing()
                        DialogMsg(this).showErrorOkDialog(getString(R.string.error_unknown))
                    }
                }
            } else {
                mDialogMsg.dismissIfShowing()
                DialogMsg(this).showErrorOkDialog(getString(R.string.error_unknown))
            }
        }
    }

    fun saveRegisteredUser() {
        val userDetails = UserDetails(this)
        val savedUser = userDetails.loadUser().copy(userFcmToken = fcmTokenSaved, token = authToken)
        userDetails.saveUser(savedUser)
        offlineResponse.setFcmToken(fcmTokenSaved)

        try {
            val messaging = FirebaseMessaging.getInstance()
            if (savedUser.showAds) {
                messaging.subscribeToTopic("non_premium_user_release")
                messaging.unsubscribeFromTopic("premium_user_release")
            } else {
                messaging.subscribeToTopic("premium_user_release")
                messaging.unsubscribeFromTopic("non_premium_user_release")
            }
        } catch (ignored: Exception) {
            Log.d("Err_Subscribe", "premium_user_release")
        }

        val homeIntent = Intent(this, HomeActivity::class.java)
        homeIntent.putExtra("GoToContactUs", goToContactUs)
        homeIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(homeIntent)
        finishAffinity()
        Toast.makeText(applicationContext, "Welcome " + registeredUser.userName, Toast.LENGTH_SHORT).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        pgRegisterLoading.visibility = View.GONE
        callbackManager?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        MyFirebaseAnalytics(this).trackScreen("Register Screen", RegisterActivity::class.java)
    }
}
