/*
 * Shows the signed-in user's profile as an editable form and lets them edit and save it, verify
 * their email or phone by one-time code, delete the account or log out. The form is filled first
 * from the cached profile JSON, or from the stored user record. It is filled again from the server
 * on every resume while online. Form edits go into editingProfile, which points to the same object
 * as userProfile. A save posts that object and, on success, writes it back to the cache and to
 * UserDetails. Both OTP flows share one dialog builder, and the otpShowing flag keeps a resend
 * from opening a second dialog.
 */
package `in`.valririx.activities

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.chaos.view.PinView
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import `in`.valririx.R
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.custom_views.MySpinnerArrayAdapter
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.fcm_package.MyFirebaseAppIndexing
import `in`.valririx.model.SendOtpModel
import `in`.valririx.model.UserProfileModel
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.AdClass
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.GetSetSharedPrefs
import `in`.valririx.utils.InternetErrorOrNoData
import `in`.valririx.utils.MyUtils
import `in`.valririx.utils.OfflineResponse
import `in`.valririx.utils.SetUpToolbar
import `in`.valririx.viewmodels.MyViewModelFactory
import `in`.valririx.viewmodels.UserProfileViewModel
import io.michaelrocks.libphonenumber.android.NumberParseException
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import io.michaelrocks.libphonenumber.android.Phonenumber
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.activity_user_profile.*
import org.json.JSONArray
import org.json.JSONObject

class UserProfileActivity : AppCompatActivity() {

    /**
     * Static handlers for the OTP dialog's buttons. They get all the state they need through their
     * parameters, so they hold no reference to the dialog themselves.
     */
    companion object {
        @JvmStatic
        fun onOtpVerifyClick(onVerifyClick : (String)-> Unit, otpView: PinView,view: View?) {
            // Passes the PIN text to the verify lambda given by the caller, which checks that it
            // has six digits and calls the server.
            onVerifyClick(otpView.text.toString())
        }
        fun onResendClick(textViewTimer: TextView, counter: Ref.IntRef, countdownTimer : CountDownTimer,
                                         resendText: TextView,
                                         resendOtp: () -> Unit, view: View?) {
            // The timer text reads "Resend" only after the countdown's onFinish has set it, so
            // taps while the countdown is still running do nothing.
            if (textViewTimer.text.toString() == "Resend") {
                // The counter starts at the attempt count the server sent. Starting at 1, two taps
                // after expiry raise it to 2 and then 3. From then on the countdown is no longer
                // restarted, but resendOtp still runs.
                if (counter.element < 3) {
                    counter.element++
                    countdownTimer.start()
                    resendText.visibility = View.VISIBLE
                }
                 // Each resend calls the send API again. The open dialog has already set
                 // otpShowing, so the response handler leaves this dialog in place and does not
                 // build a new one.
                 resendOtp()
            }
        }
    }

    private var timer: CountDownTimer? = null
    /**
     * Countdown of the latest OTP dialog, kept so that a successful verify and onDestroy can
     * cancel it.
     */
    private var otpTimer: CountDownTimer? = null

    private lateinit var viewModel: UserProfileViewModel
    /**
     * The last profile taken from the cache, the server or a successful save. populateProfile
     * reads only this field.
     */
    private var userProfile: UserProfileModel? = null
    /**
     * Receives every form value before a save. initScreen and getMyProfileObservable assign it the
     * same object as userProfile, so spinner edits also change userProfile.
     */
    private var editingProfile: UserProfileModel? = null
    private var userModel: UserModel? = null

    private lateinit var offlineResponse: OfflineResponse
    private lateinit var internetErrorOrNoData: InternetErrorOrNoData
    lateinit var dialogMsg: DialogMsg
    lateinit var otpDailog: Dialog
    /**
     * True from the moment an OTP dialog is built until it is closed or the code is verified.
     * callApiForNumberVerification and callApiVerifyEmail check it before opening a dialog.
     */
    var otpShowing = false
    private lateinit var adClass: AdClass
    private var emailVerified = false
    private lateinit var occupationArr: List<String>
    private lateinit var industryArr: List<String>
    private lateinit var incomeArr: List<String>

    lateinit var sharedPrefs : GetSetSharedPrefs

    private lateinit var phoneNumberUtil: PhoneNumberUtil
    var nationalNumber : String = ""
    /**
     * Dialing code digits without the "+". They are prefixed on save and stripped on display.
     * parsePhoneNumber replaces them when it parses a stored number.
     */
    private var countryCode : String = "91"
    /**
     * Holds the last picked date of birth and gives the date picker its starting date. It starts
     * as today.
     */
    private val calendar = Calendar.getInstance()
    private var lastNationalNumber = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_profile)

        sharedPrefs = GetSetSharedPrefs(this)

        val title = getString(R.string.title_my_profile)
        SetUpToolbar.initToolbar(this, title, true, toolbar)


        viewModel = ViewModelProvider(this, MyViewModelFactory(null))[UserProfileViewModel::class.java]

        offlineResponse = OfflineResponse(this)
        internetErrorOrNoData = InternetErrorOrNoData(this)
        dialogMsg = DialogMsg(this)

        // initScreen and later calls use userModel with !!. The check below ensures that
        // initScreen runs only when a user with a non-blank id is stored.
        userModel = UserDetails(this).loadUser()

        if (userModel?.userId?.trim()?.isNotEmpty() == true) {
            initScreen()
        } else {
            // finish() does not end onCreate, so the ad and page indexing below still run before
            // the activity closes.
            finish()
        }
        adClass = AdClass(this)
        adClass.showAd()

        phoneNumberUtil = PhoneNumberUtil.createInstance(this)
        var myFirebaseAppIndexing = MyFirebaseAppIndexing(this)
        var title1 = getString(R.string.title_my_profile)
        val link = "user_profile"
        myFirebaseAppIndexing.indexPage(title1, link)
    }

    private fun initScreen() {

        // Save starts disabled, and updateSubmitButtonState turns it on once name and email hold
        // text. The email field is never editable here.
        tbtnEditSubmit.isEnabled = false
        tbtnEditSubmit.alpha = 0.4f
        profileEmail.isEnabled = false
        profileEmail.setTextColor(ContextCompat.getColor(this, R.color.grey_4))


        // The cached profile is used first, so the form has data before the server replies.
        if (offlineResponse.getUserProfileData().isNotEmpty()) {
            userProfile = UserProfileModel.getUserProfileFromJson(JSONObject(offlineResponse.getUserProfileData()))

            // The ids are compared as strings. A cached profile that belongs to another user is
            // dropped, and the cache is overwritten with an empty JSON object.
            if (userProfile != null && userProfile?.id.toString() != userModel?.userId) {
                userProfile = null
                offlineResponse.setUserProfileData(JSONObject().toString())
            }
        }

        if (userProfile == null) {
            // Fallback profile built from the stored user. The phone is copied only when it is
            // longer than 5 characters, so a bare "+91" (3 characters) is left null.
            userProfile = if ((userModel!!.userPhone?.length ?: 0) > 5) {
                UserProfileModel(userModel!!.userId.toInt(), userModel!!.userEmail, userModel?.userName ?: "",
                    userModel!!.userPhone, null, null, null, null, null, null,
                    null, null, null, null,
                    userModel?.eodAlert ?: false)
            } else {
                UserProfileModel(userModel!!.userId.toInt(), userModel!!.userEmail, userModel?.userName ?: "", null, null, null, null, null, null, null,
                    null, null, null, null,
                    userModel?.eodAlert ?: false)
            }
        }
        // Both fields now refer to one object. It stays shared until a server reply or a
        // successful save assigns new values.
        editingProfile = userProfile

        // The spinners must be set up before populateProfile, because populateProfile reads the
        // lateinit option lists. The watchers are attached after this first fill, so its setText
        // calls do not run validation. Later fills from the server do run it.
        setupDobPicker()
        setupSpinners()
        populateProfile(1)
        attachTextWatchers()

        tbtnEditSubmit.setOnClickListener { onSaveClick(it) }
        txtVerifyEmail.setOnClickListener { onVerifyEmailClick(it) }
        txtVerifyMobile.setOnClickListener { onVerifyPhoneClick(it) }
        txtDelAccount.setOnClickListener { onDeleteAccountClick(it) }
    }

    private fun setupSpinners() {
        // In all three lists, index 0 is the placeholder entry and means no choice. Both the
        // listeners and updateProfile store null for it.
        occupationArr = resources.getStringArray(R.array.array_occupation).toList()
        industryArr = resources.getStringArray(R.array.array_industry).toList()
        incomeArr = resources.getStringArray(R.array.array_annual_income).toList()

        // Occupation Spinner
        var arrayAdapter = MySpinnerArrayAdapter(this, R.layout.spinner_item, occupationArr)
        arrayAdapter.setDropDownViewResource(R.layout.spinner_item)
        spnrOccupation.adapter = arrayAdapter
        spnrOccupation.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The current value is compared before it is overwritten, so only a real change
                // recomputes the Save state. The setSelection calls in populateProfile also reach
                // this listener.
                if (editingProfile?.occupation != occupationArr[position]) updateSubmitButtonState()
                // The placeholder at position 0 is stored as null, never as its label.
                if (position > 0) editingProfile?.occupation = occupationArr[position] else editingProfile?.occupation = null
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // Industry Spinner
        var arrayAdapter2 = MySpinnerArrayAdapter(this, R.layout.spinner_item, industryArr)
        arrayAdapter2.setDropDownViewResource(R.layout.spinner_item)
        spnrIndustry.adapter = arrayAdapter2
        spnrIndustry.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Same rule as occupation: compare, then store null for position 0.
                if (editingProfile?.industry != industryArr[position]) updateSubmitButtonState()
                if (position > 0) editingProfile?.industry = industryArr[position] else editingProfile?.industry = null
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // Income Spinner
        var arrayAdapter3 = MySpinnerArrayAdapter(this, R.layout.spinner_item, incomeArr)
        arrayAdapter3.setDropDownViewResource(R.layout.spinner_item)
        spnrIncome.adapter = arrayAdapter3

        spnrIncome.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Same rule as occupation, applied to annual income.
                if (editingProfile?.annualIncome != incomeArr[position]) updateSubmitButtonState()
                if (position > 0) editingProfile?.annualIncome = incomeArr[position] else editingProfile?.annualIncome = null
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    private fun attachTextWatchers() {
        // Every listed field gets its own watcher. validateField checks only name and phone, so
        // edits to the other fields just refresh the Save button.
        profileName.addTextChangedListener(MyTextWatcher(profileName))
        profilePhn.addTextChangedListener(MyTextWatcher(profilePhn))
        profileDob.addTextChangedListener(MyTextWatcher(profileDob))
        profileCountry.addTextChangedListener(MyTextWatcher(profileCountry))
        profileState.addTextChangedListener(MyTextWatcher(profileState))
        profileCity.addTextChangedListener(MyTextWatcher(profileCity))
        profilePin.addTextChangedListener(MyTextWatcher(profilePin))
    }

    /**
     * After each edit, the watcher first marks or clears the field's error and then recomputes
     * whether Save is enabled. It is an inner class so it can call the activity's private methods.
     */
    inner class MyTextWatcher(private val editText: EditText) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            validateField(editText)
            updateSubmitButtonState()
        }
    }

    /**
     * Copies every form field into editingProfile and posts it. The loading dialog opened here is
     * closed in handleProfileUpdateResponse.
     */
    private fun updateProfile() {
        dialogMsg.showLoadingDialog()

        editingProfile?.name = profileName.text.toString()
        // The stored phone is "+", then countryCode, then the trimmed input. With countryCode "91"
        // and input "9876543210" this gives "+919876543210".
        editingProfile?.phoneNo = "+"+countryCode + profilePhn.text.toString().trim()
        // When neither radio button is checked, gender is saved as null.
        editingProfile?.gender = when {
            radMale.isChecked -> "M"
            radFemale.isChecked -> "F"
            else -> null
        }
        // The field shows dd-MMM-yyyy and the server gets yyyy-MM-dd, so "05-Mar-1990" becomes
        // "1990-03-05".
        editingProfile?.dateOfBirth = MyUtils.convertDateFormat(profileDob.text.toString(), "dd-MMM-yyyy", "yyyy-MM-dd")
        editingProfile?.country = profileCountry.text.toString()
        editingProfile?.state = profileState.text.toString()
        editingProfile?.city = profileCity.text.toString()
        editingProfile?.pincode = profilePin.text.toString()
        // The spinners are read again here, so these values replace whatever the listeners stored.
        // Position 0 still gives null.
        editingProfile?.occupation = if (spnrOccupation.selectedItemPosition == 0) null else spnrOccupation.selectedItem.toString()
        editingProfile?.industry = if (spnrIndustry.selectedItemPosition == 0) null else spnrIndustry.selectedItem.toString()
        editingProfile?.annualIncome = if (spnrIncome.selectedItemPosition == 0) null else spnrIncome.selectedItem.toString()

        val token = userModel?.token ?:""
        // editingProfile is non-null once initScreen has run. The reply goes to
        // handleProfileUpdateResponse.
        viewModel.editMyProfileObservable(this, editingProfile!!,token)
            .observe(this) { handleProfileUpdateResponse(it) }
    }

    /**
     * A save counts as successful only when the reply holds "result" equal to 1. A null reply or a
     * missing key shows the failure toast, and the form keeps its edits.
     */
    fun handleProfileUpdateResponse(response: JSONObject?) {
        Log.v("EditProfileRes", response.toString())
        dialogMsg.dismissIfShowing()
        val message = if (response != null && response.has("result") && response.getInt("result") == 1) {
            // On success, the edited object becomes the accepted profile and is cached. Its email
            // and phone are copied into the stored user, so other code that reads UserDetails sees
            // them.
            userProfile = editingProfile
            offlineResponse.setUserProfileData(UserProfileModel.getJsonFromUserProfile(userProfile!!).toString())
            userModel?.userEmail = userProfile?.email ?:""
            userModel?.userPhone = userProfile?.phoneNo  ?:""
            UserDetails(this).saveUser(userModel!!)

            // Uses the same weights as populateProfile: personal info 50, address 25, work 25. For
            // example, personal and work complete with the city missing gives 75 and "Profile is
            // 75% Complete". At 0 the label keeps its old text.
            var percentagePer = 0

            // Personal Info
            val personalInfoCompleted = !editingProfile?.name.isNullOrEmpty() && !editingProfile?.email.isNullOrEmpty() &&
                    !editingProfile?.phoneNo.isNullOrEmpty() && !editingProfile?.gender.isNullOrEmpty()
            if (personalInfoCompleted) {
                imgIncPersonalInfoClose.visibility = View.GONE
                imgIncPersonalInfoOpen.visibility = View.VISIBLE
                txtIncPersonalInfoTitle.setTextColor(ContextCompat.getColor(this,R.color.grey_9))
                percentagePer += 50
            } else {
                imgIncPersonalInfoClose.visibility = View.VISIBLE
                imgIncPersonalInfoOpen.visibility = View.GONE
                txtIncPersonalInfoTitle.setTextColor(ContextCompat.getColor(this,R.color.grey_6))
            }

            // Address Info
            val addressInfoCompleted = !editingProfile?.country.isNullOrEmpty() && !editingProfile?.state.isNullOrEmpty() &&
                    !editingProfile?.city.isNullOrEmpty() && !editingProfile?.pincode.isNullOrEmpty()
            if (addressInfoCompleted) {
                imgIncAddressClose.visibility = View.GONE
                imgIncAddressOpen.visibility = View.VISIBLE
                txtIncAddressTitle.setTextColor(ContextCompat.getColor(this,R.color.grey_9))
                percentagePer += 25
            } else {
                imgIncAddressClose.visibility = View.VISIBLE
                imgIncAddressOpen.visibility = View.GONE
                txtIncAddressTitle.setTextColor(ContextCompat.getColor(this,R.color.grey_6))
            }

            // Work Profile
            val workProfileCompleted = !editingProfile?.occupation.isNullOrEmpty() && !editingProfile?.industry.isNullOrEmpty() &&
                    !editingProfile?.annualIncome.isNullOrEmpty()
            if (workProfileCompleted) {
                imgIncWorkProfClose.visibility = View.GONE
                imgIncWorkProfOpen.visibility = View.VISIBLE
                txtIncWorkProfTitle.setTextColor(ContextCompat.getColor(this,R.color.grey_9))
                percentagePer += 25
            } else {
                imgIncWorkProfClose.visibility = View.VISIBLE
                imgIncWorkProfOpen.visibility = View.GONE
                txtIncWorkProfTitle.setTextColor(ContextCompat.getColor(this,R.color.grey_6))
            }

            if (percentagePer > 0) {
                txtCompleteProfile.text = "Profile is $percentagePer% Complete"
                txtCompleteProfile.setTextColor(ContextCompat.getColor(this,R.color.grey_9))
            }
            "Profile Updated."
        } else "Profile Update Failed!"
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Phone OTP flow. The verify lambda checks the code, and the resend lambda asks for a new SMS
     * through callApiForNumberVerification.
     */
    private fun setupOtpDialog(expireTime: String, optAttempt : Int) {
        otpShowing = true;
        showOtpDialog(optAttempt, expireTime, { otp ->
            if (otp.isNotEmpty()) {
                // A code must have exactly six characters. An empty entry gets its own toast.
                if (otp.length == 6) {
                    val token = userModel?.token ?:""
                    // A reply with result 1 closes the dialog and stops its countdown. Any other
                    // reply leaves the dialog open so the user can try again.
                    viewModel.verifyOtp(this, otp, token)
                        .observe(this) { response ->
                            if (response != null && response.optInt("result") == 1) {
                                otpShowing = false
                                otpDailog.dismiss()
                                otpTimer?.cancel()
                            }
                        }
                } else {
                    Toast.makeText(this, "Please enter valid OTP", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(this, "Please enter OTP", Toast.LENGTH_SHORT).show()
            }

        }, { callApiForNumberVerification() }, false)
    }

    /**
     * Email OTP flow. The attempt count and expiry time come from the send-code reply.
     */
    fun showDialogForEmailOtp(response: SendOtpModel) {
        otpShowing = true;
        showOtpDialog(response.resultData.opt_attempt, response.resultData.expire_time, { otp ->
            if (otp.isNotEmpty()) {
                Log.i("otpLength", otp.length.toString())
                if (otp.length == 6) {
                    val token = userModel?.token ?:""
                    // verifyEmailOtpVerify takes the token before the code, unlike verifyOtp. A
                    // reply with result 1 closes the dialog the same way the phone flow does.
                    viewModel.verifyEmailOtpVerify(this, token, otp)
                        .observe(this) { verifyResponse ->
                            if (verifyResponse != null && verifyResponse.optInt("result") == 1) {
                                otpShowing = false
                                otpDailog.dismiss()
                                otpTimer?.cancel()
                            }
                        }
                } else {
                    Toast.makeText(this, "Please enter valid OTP", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(this, "Please enter OTP", Toast.LENGTH_SHORT).show()
            }

        }, { callApiVerifyEmail() }, true)
    }
    /**
     * Builds a new Dialog on each call and replaces otpDailog. The attempt count is wrapped in an
     * IntRef so that onResendClick can raise it across taps.
     */
    private fun showOtpDialog(attempt: Int, expireTime: String, onVerifyClick : (String)-> Unit, resendOtp: () -> Unit, isVerifyEmail: Boolean) {
        otpDailog = Dialog(this)
        val counter = Ref.IntRef()
        counter.element = attempt
        otpDailog.setContentView(R.layout.verify_otp)
        // The dialog cannot be cancelled with back or an outside tap. The close button and a
        // successful verify also cancel the countdown.
        otpDailog.setCancelable(false)

        val textViewTimer = otpDailog.findViewById<TextView>(R.id.timer_text)
        val resendText = otpDailog.findViewById<TextView>(R.id.resend_otp_text)
        val instructionsText = otpDailog.findViewById<TextView>(R.id.subTitle)
        val titleText = otpDailog.findViewById<TextView>(R.id.title)
        val otpTypeImage = otpDailog.findViewById<ImageView>(R.id.imageForOtpType)

        // isVerifyEmail picks the icon, title and instructions, so one layout serves both flows.
        otpTypeImage.setImageResource( if (isVerifyEmail) R.drawable.email_verify else R.drawable.otp_mob_txt_icon)
        titleText.text = if (isVerifyEmail) "Check your Email !" else "Check your SMS!"
        instructionsText.text = if (isVerifyEmail) {
            "Please enter the 6-digit code that has been \n sent to your Email."
        } else {
            "Please enter the 6- digit code"
        }

        val closeOtp = otpDailog.findViewById<ImageView>(R.id.close_button)

        // Both times are parsed with the same pattern. With now at 10:00:00.000 and expireTime at
        // 10:02:30.000, millisInFuture is 150000 and the first tick shows "02:30".
        val currentTime = currentTimestamp()
        val currentTimeMillis = parseTimestamp(currentTime)
        val futureTimeMillis = parseTimestamp(expireTime)
        val millisInFuture = futureTimeMillis - currentTimeMillis

        val save = otpDailog.findViewById<MaterialButton>(R.id.save)
        val otpView = otpDailog.findViewById<PinView>(R.id.otpView)
        // Save hands the PIN text to the flow's verify lambda.
        save.setOnClickListener { onOtpVerifyClick(onVerifyClick, otpView, it) }

        // Counts down to the OTP expiry, then offers a resend
        val countdownTimer: CountDownTimer = object : CountDownTimer(millisInFuture, 1000) {
            // Updates the label once per second with the minutes and seconds left.
            override fun onTick(millisUntilFinished: Long) {
                textViewTimer.text = formatTimer(millisUntilFinished)
            }

            // Sets "Resend", the exact text onResendClick requires before it will resend, and
            // hides the resend hint until a restart shows it again.
            override fun onFinish() {
                textViewTimer.text = "Resend"
                resendText.visibility = View.GONE
            }
        }
        // The resend handler gets this same timer, so a restart runs again for the millisInFuture
        // computed when the dialog opened.
        textViewTimer.setOnClickListener { onResendClick(textViewTimer, counter, countdownTimer, resendText, resendOtp, it) }
        countdownTimer.start()
        // Stored so that a successful verify and onDestroy can cancel the running countdown.
        otpTimer = countdownTimer
        // Closing clears otpShowing, so the next send request may open a new dialog.
        closeOtp.setOnClickListener { dismissOtpDialog(countdownTimer, it) }
        otpDailog.show()
    }
    /**
     * Undoes setupOtpDialog's flag, closes the current dialog and stops the countdown that was
     * passed in.
     */
    fun dismissOtpDialog(countdownTimer : CountDownTimer, view: View?) {
        otpShowing = false
        otpDailog.dismiss()
        countdownTimer.cancel()
    }
    /**
     * Inflates the custom_toast layout and shows it for the long duration. It is used for the
     * daily attempt limit message.
     */
    fun showToast(context: Context, message: String) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout = inflater.inflate(R.layout.custom_toast, null)
        val text = layout.findViewById<TextView>(R.id.toast_text)
        text.text = message
        val toast = Toast(context)
        toast.duration = Toast.LENGTH_LONG
        toast.view = layout
        toast.show()
    }
    /**
     * Copies the phone and referral code from the accepted profile into the stored user, but only
     * when they differ. Each change is saved on its own.
     */
    private fun syncProfileToUserDetails() {
        // Update Phone Number in User Details
        if (userProfile?.phoneNo != null && userModel?.userPhone != userProfile?.phoneNo) {
            userModel?.userPhone = userProfile?.phoneNo ?: ""
            UserDetails(this).saveUser(userModel!!)
        }

        // Update Referral Code in User Details
        if (userProfile?.userReef != null && userModel?.myReferralCode != userProfile?.userReef) {
            userModel?.myReferralCode = userProfile?.userReef ?: ""
            UserDetails(this).saveUser(userModel!!)
        }
    }
    /**
     * Sends the phone field text as typed, without countryCode.
     */
    private fun callApiForNumberVerification() {
        val token = userModel?.token ?:""
        viewModel.sendOtp(this, token,profilePhn.text.toString())
            .observe(this, {response ->
                if(response != null){
                    // Maps the reply JSON onto SendOtpModel, so reading resultData assumes the
                    // reply has that shape.
                    val gsonResponse = Gson().fromJson(response.toString(), SendOtpModel::class.java)
                    val message  = gsonResponse.resultMessage
                    // Only an exact match with the limit text gets the long custom toast. Any
                    // other message gets a short toast.
                    if (message == "You've reached the maximum limit of 3 verification attempts for your mobile number today. Please try again tomorrow.") {
                        showToast(this, message)
                    } else {
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                    }
                    // A dialog opens only when the attempt count is at most 3, no dialog is open
                    // and the message is not the limit one. For example, opt_attempt 2 with no
                    // dialog open starts a dialog whose counter is 2.
                    if (gsonResponse.resultData.opt_attempt <= 3 && !otpShowing  && gsonResponse.resultMessage != "You've reached the maximum limit of 3 verification attempts for your mobile number today. Please try again tomorrow.") {
                        setupOtpDialog(gsonResponse.resultData.expire_time, gsonResponse.resultData.opt_attempt)
                    }
                }

            })
    }
    /**
     * Without a network the request is skipped and no message is shown.
     */
    private fun callApiVerifyEmail() {
        if (ConnectionDetector.isNetworkAvailable(this)) {
            dialogMsg.showLoadingDialog()
            val token = userModel?.token ?:""
            viewModel.verifyEmailObservable(this, token)
                .observe(this) { response ->
                    dialogMsg.dismissIfShowing()
                    // The loading dialog is closed before the check. When a dialog is already open
                    // (the resend path), no second one is built.
                    if (response != null && !otpShowing) {
                        showDialogForEmailOtp(Gson().fromJson(response.toString(), SendOtpModel::class.java))
                    }
                }
        }
    }

    private fun deleteAccount() {
        viewModel.deleteAccount(this, userModel!!.token)
            .observe(this, {response ->
                if(response != null){
                    // The cast requires "result" to be an Int in the reply.
                    val result = response.get("result") as Int
                    if(result == 1){
                        // Replaces the stored user with an empty UserModel, starts the splash
                        // screen and closes this one.
                        UserDetails(this).saveUser(UserModel())
                        val intent = Intent(this, SplashActivity::class.java)
                        startActivity(intent)
                        finish()
                    }else{
                        // Any result other than 1 keeps the user here and shows this message.
                        dialogMsg.showOkDialog("Your account is not deleted") { dialogMsg.dismissIfShowing() }
                    }
                }

            })

    }

    /**
     * Save is enabled whenever name and email are non-empty. The text is not trimmed, so spaces
     * count. The views are changed only when the state actually flips.
     */
    private fun updateSubmitButtonState() {
        if (profileName.text.toString().isNotEmpty() && profileEmail.text.toString().isNotEmpty()) {
            if (!tbtnEditSubmit.isEnabled) {
                tbtnEditSubmit.isEnabled = true
                tbtnEditSubmit.alpha = 1f
            }
        } else {
            if (tbtnEditSubmit.isEnabled) {
                tbtnEditSubmit.isEnabled = false
                tbtnEditSubmit.alpha = 0.4f
            }
        }
    }

    /**
     * Uses integer division, so partial seconds are dropped. 150000 gives "02:30", 59999 gives
     * "00:59", and 3600000 gives "60:00".
     */
    fun formatTimer(millis: Long): String {
        val seconds = millis / 1000
        val minutes = seconds / 60
        val remainingSeconds = seconds % 60
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, remainingSeconds)
    }

    /**
     * Returns the region code of a full international number. As a side effect, it sets
     * countryCode to that number's dialing code.
     */
    private fun parsePhoneNumber(phoneNumber: String): String? {


        phoneNumberUtil = PhoneNumberUtil.createInstance(this)
        var mobileNumber = phoneNumber
        // A "+" is added because parsing with no default region only accepts numbers that carry
        // their own country code.
        if (!mobileNumber.startsWith("+")) {
            mobileNumber = "+$mobileNumber"
        }
        var parsedNumber: Phonenumber.PhoneNumber?
        try {
            val isoCode = null
            parsedNumber = phoneNumberUtil.parse(mobileNumber, isoCode)
        } catch (e: NumberParseException) {
            Log.e("UserProfileAct", "error during parsing a number")
            parsedNumber = null
        }

        // When parsing fails, countryCode keeps its previous value and the caller gets null.
        if (parsedNumber == null) {
            return null

        }
        // For "+447911123456" this sets countryCode to "44", and the region returned is "GB".
        countryCode =  parsedNumber.countryCode.toString()
        Log.d("UserProfileAct", "Country Code => ${parsedNumber.countryCode},  ${parsedNumber.nationalNumber}")


        val region = phoneNumberUtil.getRegionCodeForCountryCode(parsedNumber.countryCode)

        return region

    }

    private fun currentTimestamp(): String {
        // Uses the same pattern and default time zone as parseTimestamp, so the OTP countdown is
        // right only if the server's expire_time uses this pattern and zone too.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault())
        return sdf.format(Date())
    }

    private fun parseTimestamp(timestamp: String): Long {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault())
        // A null parse result becomes 0, the epoch.
        return sdf.parse(timestamp)?.time ?: 0L
    }

    private fun getMyProfileObservable() {
        Log.v("UserProfileAct", "getMyProfileObservable")
        // Called from onResume whenever a network is available, so the form is refreshed on each
        // return to the screen.
        viewModel.getMyProfileObservable(this, userModel!!.userId, userModel?.token ?:"")
            .observe(this, {  profile ->
                dialogMsg.dismissIfShowing()
                if (profile != null) {
                    // The server object becomes both the accepted and the editing profile, which
                    // replaces any unsaved form edits once populateProfile runs.
                    userProfile = profile
                    editingProfile = profile
                    offlineResponse.setUserProfileData(UserProfileModel.getJsonFromUserProfile(profile).toString())
                    // Only numbers longer than 10 characters are parsed. "+919876543210" (13
                    // characters) sets countryCode to "91", and nationalNumber receives the region
                    // "IN".
                    if((userProfile?.phoneNo?.length ?: 0) > 10) {
                        nationalNumber = parsePhoneNumber(userProfile?.phoneNo ?: "") ?: ""
                        lastNationalNumber = nationalNumber
                    }

                    // This runs after the parse, so the "+countryCode" prefix that populateProfile
                    // strips already matches the stored number.
                    populateProfile(2)
                    syncProfileToUserDetails()

                }
            })

    }

    fun onSaveClick(view: View?) {

        // The checks run in order, and the first failure shows a toast and stops the save.
        // validateField has also set the field's error and scrolled to it.
        if (!validateField(profileName)) {
            Toast.makeText(this, "Please enter your name", Toast.LENGTH_SHORT).show()
            return
        }
        if (!validateField(profileEmail)) {
            Toast.makeText(this, "Please enter email address", Toast.LENGTH_SHORT).show()
            return
        }
        if (!validateField(profilePhn)) {
            Toast.makeText(this, "Please enter phone number", Toast.LENGTH_SHORT).show()
            return
        }

        updateProfile()
        Log.d("UserProfileAct", "setUpdateProfileObserver Updated")
    }

    fun onVerifyEmailClick(view: View?) {
        callApiVerifyEmail()
    }


    private fun onVerifyPhoneClick(view: View?) {
        // Nothing happens when the label already reads "Verified".
        val verifyText = txtVerifyMobile.text
        if(verifyText != "Verified"){
            // This check is stricter than validateField: exactly 10 digits, starting with 6 to 9.
            if(isValidPhone(profilePhn.text.toString())){
                callApiForNumberVerification()
            }else{
                Toast.makeText(this,"OTP cannot be sent", Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun onDeleteAccountClick(view: View?) {
        // Yes goes to onDeleteConfirmed, which closes the prompt and calls the delete API. No just
        // closes the prompt.
        dialogMsg.showYesNoDialog("Are you sure you want to delete account ?", View.OnClickListener {
                onDeleteConfirmed(it) }, View.OnClickListener { onDialogDismiss(it) }, des =
            "Note : you will lost your subscription, saved watchlists, alerts and saved Filters on screeners")
    }

    fun onDeleteConfirmed(view: View?) {
        dialogMsg.dismissIfShowing()
        deleteAccount()
    }

    fun onDialogDismiss(view: View?) {
        dialogMsg.dismissIfShowing()
    }

    private fun validateField(editText: EditText): Boolean {
        val text = editText.text.toString()
        when (editText.id) {
            R.id.profileName -> {
                // A blank name, or the literal text "null", fails validation. This matches the
                // clearing of "null" in populateProfile.
                if(text.trim().isNotEmpty() && text.trim() != "null") return true
                else {
                    val errorMsg: String =if (text.trim().isEmpty()) "Required Field!!" else if(text.trim() == "null") "Invalid name!!" else "Invalid name!!"
                    editText.error = errorMsg
                    requestChildFocus2(editText)
                    return false
                }

            }
            R.id.profilePhn -> {
                // A valid phone is non-blank, at least 10 characters long (untrimmed) and matches
                // Patterns.PHONE. The verify link is enabled only while this holds. "9876543210"
                // passes, and "987654" fails on length.
                if (text.trim().isNotEmpty() && text.length >=10 && Patterns.PHONE.matcher(text).matches()) {
                    txtVerifyMobile.isEnabled = true
                    return true
                }else {
                    val errorMsg: String =if (text.trim().isNotEmpty()) "Enter valid phone no.!!" else "Enter phone no.!!"
                    editText.error = errorMsg
                    txtVerifyMobile.isEnabled = false
                    requestChildFocus2(editText)
                    return  false
                }

            }
        }
        // Any other field, including email, counts as valid here.
        return true
    }

    private fun isValidPhone(phone: String): Boolean {
        // "9876543210" matches. "+919876543210" and "5876543210" do not.
        return  phone.matches("^[6789]\\d{9}$".toRegex())
    }

    fun logout() {
        // Clears the cached watchlist and the stored user before returning to the splash screen.
        offlineResponse.setWatchListData(JSONArray().toString())
        UserDetails(this).saveUser(UserModel())
        startActivity(Intent(this, SplashActivity::class.java))
        finish()
        Toast.makeText(this, "You have been successfully logged out", Toast.LENGTH_SHORT).show()
    }

    fun onLogoutConfirmed(view: View?) {
        dialogMsg.dismissIfShowing()
        logout()
    }

    fun dismissDialogOnClick(view: View?) {
        dialogMsg.dismissIfShowing()

    }

    private fun requestChildFocus2(v: View) {
        // Asks the field's direct parent to give it focus, so a scrolling parent brings it into
        // view.
        v.parent.requestChildFocus(v, v)
    }

    private fun populateProfile(formFillPercentage: Int) {
        Log.i("UserInfo", userModel.toString())
        var percentagePer = 0
        // When no profile is set, the whole form and its status views are left as they are.
        userProfile?.let { profile ->
            // Personal Info

            val personalInfoCompleted = !profile.name.isNullOrEmpty() && !profile.email.isNullOrEmpty() &&
                    !profile.phoneNo.isNullOrEmpty() && !profile.gender.isNullOrEmpty()
            if (personalInfoCompleted) {
                imgIncPersonalInfoClose.visibility = View.GONE
                imgIncPersonalInfoOpen.visibility = View.VISIBLE
                txtIncPersonalInfoTitle.setTextColor(ContextCompat.getColor(this,R.color.grey_9))
                percentagePer += 50
            } else {
                imgIncPersonalInfoClose.visibility = View.VISIBLE
                imgIncPersonalInfoOpen.visibility = View.GONE
                txtIncPersonalInfoTitle.setTextColor(ContextCompat.getColor(this,R.color.grey_6))
            }

            // Address Info
            val addressInfoCompleted = !profile.country.isNullOrEmpty() && !profile.state.isNullOrEmpty() && !profile.city.isNullOrEmpty() && !profile.pincode.isNullOrEmpty()
            if (addressInfoCompleted) {
                imgIncAddressClose.visibility = View.GONE
                imgIncAddressOpen.visibility = View.VISIBLE
                txtIncAddressTitle.setTextColor(ContextCompat.getColor(this,R.color.grey_9))
                percentagePer += 25
            } else {
                imgIncAddressClose.visibility = View.VISIBLE
                imgIncAddressOpen.visibility = View.GONE
                txtIncAddressTitle.setTextColor(ContextCompat.getColor(this,R.color.grey_6))
            }

            // Work Profile
            val workProfileCompleted = !profile.occupation.isNullOrEmpty() && !profile.industry.isNullOrEmpty() && !profile.annualIncome.isNullOrEmpty()
            if (workProfileCompleted) {
                imgIncWorkProfClose.visibility = View.GONE
                imgIncWorkProfOpen.visibility = View.VISIBLE
                txtIncWorkProfTitle.setTextColor(ContextCompat.getColor(this,R.color.grey_9))
                percentagePer += 25
            } else {
                imgIncWorkProfClose.visibility = View.VISIBLE
                imgIncWorkProfOpen.visibility = View.GONE
                txtIncWorkProfTitle.setTextColor(ContextCompat.getColor(this,R.color.grey_6))
            }

            // At 0% the completion label keeps whatever text it had before.
            if (percentagePer > 0) {
                txtCompleteProfile.text = "Profile is $percentagePer% Complete"
                txtCompleteProfile.setTextColor(ContextCompat.getColor(this,R.color.grey_9))
            }
            // Populate data into fields
            if (!profile.name.isNullOrEmpty() && !profile.name.isNullOrEmpty() && profile.name!!.isNotBlank()) {
                if(profile.name != "") profileName.setText(profile.name) else profileName.error = "Required Field!"
            } else profileName.error = "Required Field!"

            if (profile.email.isNotEmpty()) profileEmail.setText(profile.email) else profileEmail.error = "Required Field!"

            // With countryCode "91" (the default until a stored number is parsed), "+919876543210"
            // shows as "9876543210".
            val mob = profile.phoneNo?.replace("+${countryCode}","")

            profilePhn.setText(mob)
            // Clears the literal "null", the same text validateField rejects.
            if(profileName.text.toString() == "null") profileName.setText("")
            when (profile.gender) {
                "M" -> radMale.isChecked = true
                "F" -> radFemale.isChecked = true
                else -> {
                    radMale.isChecked = false
                    radFemale.isChecked = false
                }
            }
             // An empty date of birth is mapped to "01-Jan-1900", which the next line turns into
             // an empty field.
             val dobDate =if(profile.dateOfBirth.isNullOrEmpty()){
                 "01-Jan-1900"
             } else{
                 MyUtils.convertDateFormat(profile.dateOfBirth!!, "yyyy-MM-dd", "dd-MMM-yyyy")
             }

            profileDob.setText(if(dobDate != "01-Jan-1900") dobDate else "")

            // Empty address values leave the field's current text unchanged instead of clearing
            // it.
            if (!profile.country.isNullOrEmpty()) profileCountry.setText(profile.country)
            if (!profile.state.isNullOrEmpty()) profileState.setText(profile.state)
            if (!profile.city.isNullOrEmpty()) profileCity.setText(profile.city)
            if (!profile.pincode.isNullOrEmpty()) profilePin.setText(profile.pincode)

            // Set spinner values
            if (profile.occupation != null) {
                // The spinner selects the stored value's position in the resource list. A null or
                // empty value selects the placeholder at position 0.
                if(!profile.occupation.isNullOrEmpty()) spnrOccupation.setSelection(occupationArr.indexOf(profile.occupation!!)) else spnrOccupation.setSelection(0)
            } else spnrOccupation.setSelection(0)

            if (profile.industry != null) {
                if(!profile.industry.isNullOrEmpty()) spnrIndustry.setSelection(industryArr.indexOf(profile.industry!!)) else spnrIndustry.setSelection(0)
            } else spnrIndustry.setSelection(0)

            if (profile.annualIncome != null) {
                if(!profile.annualIncome.isNullOrEmpty())  spnrIncome.setSelection(incomeArr.indexOf(profile.annualIncome!!)) else spnrIncome.setSelection(0)
            } else spnrIncome.setSelection(0)

            // Handle email verification status
            emailVerified = profile.is_email_verify
            // A verified email hides the verify link and swaps the status icon.
            if (emailVerified) {
                txtVerifyEmail.visibility = View.GONE
                imgVerifyEmail.setImageResource(R.drawable.email_ver)
            } else {
                imgVerifyEmail.setImageResource(R.drawable.email_not_ver)
                txtVerifyEmail.visibility = View.VISIBLE
            }

            // Handle mobile verification status
            val mobileVerified = profile.isMobileVerify
            // A verified phone can no longer be edited, and the tick replaces the verify link.
            profilePhn.isEnabled = !mobileVerified
            if (mobileVerified) {
                imgVerifyMobile.visibility = View.VISIBLE
                txtVerifyMobile.visibility = View.GONE
            } else {
                imgVerifyMobile.visibility = View.GONE
                txtVerifyMobile.visibility = View.VISIBLE
            }
        }
    }

    private fun setupDobPicker() {
        // Initialize the date picker listener
        val dateSetListener = DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, month)
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

            // Produces dates such as "05-Mar-1990", the dd-MMM-yyyy text that updateProfile
            // converts before sending.
            val dateFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.US)
            profileDob.setText(dateFormat.format(calendar.time))
        }

        // Set an OnClickListener on profileDob to show the date picker
        profileDob.setOnClickListener {
            // The picker opens at the date held by calendar: today at first, then the last picked
            // date.
            DatePickerDialog(
                this,
                dateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            ).show()
        }
    }

    // Override onOptionsItemSelected to handle the options menu actions
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home acts like back, and logout asks for confirmation first. Both still fall through to
        // the superclass call.
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.action_logout -> {
                dialogMsg.showYesNoDialog("Are you sure you want to logout?",
                    View.OnClickListener { onLogoutConfirmed(it) }, View.OnClickListener { dismissDialogOnClick(it) }) // Show logout confirmation
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // Override onCreateOptionsMenu to inflate the menu
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The menu comes from menu_blog_details, and the logout icon is tinted with the primary
        // color.
        menuInflater.inflate(R.menu.menu_blog_details, menu) // Inflate the menu items
        MyUtils.tintMenuIcon(menu.findItem(R.id.action_logout), ContextCompat.getColor(this, R.color.my_color_primary))
        return true
    }

    override fun onDestroy() {
        adClass.destroyAd()
        dialogMsg.dismissIfShowing()
        timer?.cancel()
        // Cancelling the OTP countdown stops its callbacks from updating views of a dialog that
        // belongs to a destroyed activity.
        otpTimer?.cancel()
        super.onDestroy()
    }

    override fun onPause() {
        adClass.pauseAd()
        timer?.cancel()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        adClass.resumeAd()
        MyFirebaseAnalytics(this).trackScreen("User Profile", UserProfileActivity::class.java)
        // When offline, the screen keeps showing the cached or locally built profile.
        if (ConnectionDetector.isNetworkAvailable(this)) {
            getMyProfileObservable()
        }
    }

    override fun onStart() {
        super.onStart()
        MyUtils.onActivityStart(this)
    }

    override fun onStop() {
        super.onStop()
        timer?.cancel()
    }
}
