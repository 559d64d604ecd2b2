/*
 * Runs one plan purchase through Razorpay Checkout and shows its outcome. onCreate reads the plan
 * and pricing extras, then requestNewPlan posts them to the payment-request endpoint. The parsed
 * RequestPaymentModel feeds openCheckout, which stores orderId and opens the checkout sheet.
 * Razorpay then calls back onPaymentSuccess, which reports the payment id to the response
 * endpoint, or onPaymentError. Both paths wait 10 seconds and then show a success or failure panel
 * through showPaymentStatus. The countdown timer, orderId, userModel (whose token signs both
 * calls) and dialogMsg are shared across these steps, so startCountDown and the extras loading
 * must run in onCreate before any callback arrives.
 */
package `in`.valririx.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.androidnetworking.error.ANError
import com.bumptech.glide.Glide
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.razorpay.Checkout
import com.razorpay.ExternalWalletListener
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener
import `in`.valririx.R
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.custom_views.MyTextViewBold
import `in`.valririx.custom_views.MyTextViewBoldGoogle
import `in`.valririx.custom_views.MyTextViewMediumGoogle
import `in`.valririx.custom_views.MyTextViewRegularGoogle
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.extension_funcs.getCallerLocation
import `in`.valririx.model.NewPlanModel
import `in`.valririx.model.PaymentResponse
import `in`.valririx.model.RequestPaymentModel
import `in`.valririx.repositories.FastNetworkingCalls
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONArray
import org.json.JSONObject

class RazorPayActivity : Activity(), PaymentResultWithDataListener, ExternalWalletListener {

    /**
     * Plan being bought; null after onCreate makes the activity finish, and later text falls back
     * to "" or "0" for it.
     */
    private var planModel: NewPlanModel? = null
    private var isAnnual = false
    private var isRenew = false
    /**
     * Server order id taken from the request response in openCheckout, then sent back in
     * sendPaymentResponse and shown on the result panel; stays "" if the request never succeeded.
     */
    private var orderId = ""

    private lateinit var dialogMsg: DialogMsg
    private lateinit var userModel: UserModel


    private var promoCode = ""
    private var promoType = ""
    /**
     * Overrides the plan price wherever a price is shown, but only when non-empty: "" with
     * planPricing "999" shows 999, while "799" shows 799.
     */
    private var discountPrice = ""
    private var walletAmountUsed = "0"
    private var endDate = ""
    private lateinit var analytics: MyFirebaseAnalytics
    /**
     * Created on first use, which is the first network call; both API subscriptions are added to
     * it.
     */
    private val compositeDisposable by lazy {
        CompositeDisposable()
    }
    /**
     * Assigned anew by every startCountDown call; openCheckout cancels it, so startCountDown must
     * run in onCreate first or the lateinit access throws.
     */
    private lateinit var countDownTimer: CountDownTimer
    private var timerRunning = false
    private var secondsLeft: Long = 0
    private var paymentProcessed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before startCountDown, whose ticks write the timer TextView, and
        // before loadHeaderLogo.
        setContentView(R.layout.activity_razor_pay)
        startCountDown()
        loadHeaderLogo()
        analytics = MyFirebaseAnalytics(this)
        // The `!!` throws if the activity was started without any extras.
        val extras = intent.extras!!
        planModel = extras.getSerializable("PlanModel") as NewPlanModel?
        discountPrice = intent.getStringExtra("DISCOUNT_PRICE") ?: ""
        userModel = UserDetails(this).loadUser()
        isAnnual = intent.getBooleanExtra("is_annual", false)
        isRenew = intent.getBooleanExtra("isRenew", false)
        walletAmountUsed = intent.getStringExtra("wallet_amt_used") ?: "0"
        promoCode = intent.getStringExtra("promocode") ?: ""
        promoType = intent.getStringExtra("promocode_type") ?: ""
        dialogMsg = DialogMsg(this)
        // With a plan, the purchase request starts; without one, the activity finishes, but
        // populatePlanDetails below still runs and copes with the null plan.
        planModel?.run { requestNewPlan(this) } ?: finish()

        populatePlanDetails()
    }

    /**
     * The endDate parameter shadows the field of the same name; callers pass either the server's
     * membership end date or the field.
     */
    private fun showPaymentStatus(success: Boolean, endDate: String) {
        val imageView = findViewById<ImageView>(R.id.g8)
        val colorId = if (success) R.color.color19 else R.color.color_primary
        imageView.setColorFilter(ContextCompat.getColor(this, colorId))
        val drawableId = if (success) R.drawable.ic_ok_icon else R.drawable.ic_error_rv
        imageView.setImageResource(drawableId)
        val button = findViewById<MyTextViewRegularGoogle>(R.id.up)
        val background = if (success) R.drawable.all_blue_radius_25 else R.drawable.color22_radius
        button.setBackgroundResource(background)
        val heading = if (success) "Success" else "Transaction Status"
        findViewById<MyTextViewBoldGoogle>(R.id.Vn).text = heading

        // Container tk is only visible on success, where it holds the user's email and the
        // validity text.
        val containerVisibility = if (success) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.tk).visibility = containerVisibility

        if (success) {
            val tvEnd = findViewById<MyTextViewMediumGoogle>(R.id.Lo)
            tvEnd.visibility = View.VISIBLE
            tvEnd.text = "Your membership is now active and benefits start immediately," +
                    "Your MarketDesk App 'ads free' subscription is valid up to $endDate."
            findViewById<MyTextViewMediumGoogle>(R.id.os).text = userModel.userEmail
        } else {
            findViewById<MyTextViewMediumGoogle>(R.id.Lo).visibility = View.GONE
        }

        val message = "Your payment processed successfully."
        // On success with paymentProcessed false, a 6-month plan at 499 with no discount reads
        // "Your 6 Month Plan payment of " + the rupee_symbol string + "499 is successfully
        // processed."
        val body = if (success) {
            if (paymentProcessed) {
                message
            } else {
                val planDuration = formatDuration(planModel?.planDuration)
                "Your $planDuration Plan payment of ${getString(R.string.rupee_symbol)}" +
                        "${if (discountPrice == "") planModel!!.planPricing else discountPrice} is successfully processed. "
            }
        } else {
            val planDuration = formatDuration(planModel?.planDuration)
            "We encountered a glitch while processing your MD prime plan for $planDuration of  " +
                    "${getString(R.string.rupee_symbol)}${if (discountPrice == "") planModel!!.planPricing else discountPrice} " +
                    "Your Market Desk subscription hasn't been activated yet."
        }

        findViewById<MyTextViewRegularGoogle>(R.id.Ko).text = body
        findViewById<MyTextViewBold>(R.id.pr).text = orderId
        // The order-id label is hidden when no order was ever created.
        findViewById<MyTextViewRegularGoogle>(R.id.qr).visibility = if (orderId == "") View.GONE else View.VISIBLE

        button.text = if (success) "Ok" else "Retry"
        // Passes the success flag so the same button either activates the account or retries by
        // closing this screen.
        button.setOnClickListener { handleResultClick(success, this, it) }
        showPlanContent()
    }

    private fun populatePlanDetails() {
        findViewById<TextView>(R.id.Xp).text = planModel?.planName ?: ""
        // Discount price wins when present; a missing plan shows "0".
        findViewById<TextView>(R.id.Kp).text = if (discountPrice == "") planModel?.planPricing ?: "0" else discountPrice
        findViewById<TextView>(R.id.Go).text = userModel.userPhone
    }

    /**
     * Builds the checkout options from the server's Razorpay order id, amount, email and mobile,
     * and opens the sheet; the result comes back through onPaymentSuccess or onPaymentError.
     */
    private fun openCheckout(model: RequestPaymentModel) {
        orderId = model.resultData.oRDERID
        val activity = this
        Checkout.preload(applicationContext)
        val co = Checkout()

        co.setKeyID("YOUR_RAZORPAY_KEY_ID")

        try {
            val config = JSONObject()
            val display = JSONObject()
            val preferences = JSONObject()
            val method = JSONObject()

            val hideArray = JSONArray()
            val options = JSONObject()

            options.put("name", "Market Desk")
            options.put("description", "Plan Payment Page")
            options.put("image", "https://assets.marketdesk.example/images/header/logo.svg")
            options.put("theme.color", "#3399cc")
            options.put("currency", "INR")
            options.put("order_id", model.resultData.rZORDERID)
            options.put("amount", model.resultData.rZTXNAMOUNT)

            val retryObj = JSONObject()
            // Retry is turned off in the checkout, so a failed attempt ends in onPaymentError
            // rather than another try inside the sheet.
            retryObj.put("enabled", false)
            retryObj.put("max_count", 1)
            options.put("retry", retryObj)

            preferences.put("show_default_blocks", "true")
            // The netbanking method goes into display.hide, so it is not shown, while
            // show_default_blocks keeps the other default blocks.
            method.put("method", "netbanking")
            hideArray.put(method)
            display.put("hide", hideArray)
            display.put("preferences", preferences)

            config.put("display", display)

            val prefillNode = JSONObject()
            prefillNode.put("email", model.resultData.eMAIL)
            prefillNode.put("contact", model.resultData.mOBILENO)
            options.put("prefill", prefillNode)

            options.put("config", config)

            // Stops the countdown while the user is inside checkout; both payment callbacks start
            // a fresh one.
            countDownTimer.cancel()

            Log.i("jsonForPayment", "$options")


            co.open(activity, options)
            Checkout.sdkCheckIntegration(this)
        } catch (e: Exception) {
            Toast.makeText(activity, "Error in payment: " + e.message, Toast.LENGTH_LONG).show()
            e.printStackTrace()
        }
    }

    override fun onExternalWalletSelected(walletName: String?, paymentData: PaymentData?) {
        // External wallets are not handled.
    }

    /**
     * Restarts spinner and countdown while the server confirms the payment id against orderId.
     */
    override fun onPaymentSuccess(razorpayPaymentId: String?, paymentData: PaymentData?) {
        startSpinner()
        startCountDown()

        sendPaymentResponse(razorpayPaymentId)

        Log.i("paymentId", "$razorpayPaymentId,${paymentData?.paymentId}")
    }

    /**
     * Counts down 30 s in 1 s ticks and writes the remaining time to the timer view.
     */
    private fun startCountDown() {
        countDownTimer = object : CountDownTimer(30000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division drops the fraction: 29,400 ms left gives 29 seconds.
                secondsLeft = millisUntilFinished / 1000
                updateTimerText()
            }

            override fun onFinish() {
                timerRunning = false
                updateTimerText()
            }
        }
        countDownTimer.start()
        timerRunning = true
    }

    private fun updateTimerText() {
        // 29 seconds formats as "00:29"; the 30 s timer never reaches a nonzero minute.
        val minutes = secondsLeft / 60
        val seconds = secondsLeft % 60
        val timeFormatted = String.format("%02d:%02d", minutes, seconds)
        findViewById<TextView>(R.id.ol).text = timeFormatted
    }

    /**
     * No server call is made on failure; after 10 seconds on the main thread the failure panel
     * appears.
     */
    override fun onPaymentError(code: Int, description: String?, paymentData: PaymentData?) {
        startSpinner()
        startCountDown()

        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({ resetToRetryState(this) }, 10000)
    }

    /**
     * Posts the plan, annual flag and promo details to the payment-request endpoint with the
     * user's token; the organisation fields are always sent blank.
     */
    private fun requestNewPlan(model: NewPlanModel) {
        startSpinner()
        val basicDetails = hashMapOf(
                ("plan_id" to model.planFeaturesId),
                ("platform_type" to 4),
                ("subscription_type" to model.type),
                ("payment_method" to "2"),
                ("gst_no" to ""),
                ("org_name" to ""),
                ("org_address" to ""),
                ("org_pin_code" to ""),
                ("org_city" to ""),
                ("org_state" to ""),
                ("is_annual" to isAnnual),
                ("org_first_name" to ""),
                ("org_last_name" to ""),
                ("org_mob_no" to ""),
                ("org_country" to "INDIA"),
                ("promo_code" to promoCode),
                ("promo_type" to promoType)

        )

        FastNetworkingCalls.subscribeToJsonResult(FastNetworkingCalls.makeRxCallPostMapRaw("https://webapi.marketdesk.example/appapi/Payment/rz-pay-request",
                basicDetails, null, false, userModel.token), compositeDisposable,
                "${getCallerLocation(this)} PAYMENT_REQUEST", object : FastNetworkingCalls.OnApiResult {
            // Callbacks hop to the UI thread with runOnUiThread because they show dialogs and
            // touch views.
            override fun onError(error: ANError) {
                runOnUiThread { handleRequestError(error, this@RazorPayActivity) }
            }

            override fun onSuccess(response: JSONObject?) {

                Log.i("payment_request", "$response")
                runOnUiThread { parsePaymentRequest(response, this@RazorPayActivity) }
            }
        })
    }

    /**
     * Swaps the loading container bm for the result container Da.
     */
    private fun showPlanContent() {
        findViewById<LinearLayout>(R.id.Da).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.bm).visibility = View.GONE
    }

    /**
     * Turns a duration in months into text such as "3 Month", "1 Year" or " 2 Years".
     */
    private fun formatDuration(duration: String?): String {
        // A null or non-numeric duration becomes 0, so it reads "0 Month".
        val durationInt = duration?.toIntOrNull() ?: 0

        return buildString {
            val showMonth = durationInt < 12

            if (!showMonth) {
                // Durations of 12 or more months use whole years: "24" gives 2, so "2 Years"; "18"
                // also gives 1 and "1 Year".
                val showYears = durationInt / 12
                val isTwoYrs = planModel?.isPlanBuyForTwoYrs == true
                val pluralYr = isTwoYrs || showYears > 1

                // With isPlanBuyForTwoYrs, one year is added and a leading space written: "12"
                // gives " 2 Years".
                val yrsString = if (isTwoYrs) {
                    append(" ")
                    "${showYears + 1}"
                } else {
                    "$showYears"
                }

                append("$yrsString ${if (pluralYr) "Years" else "Year"}")
            } else {
                append("$durationInt Month")
            }
        }
    }

    private fun loadHeaderLogo() {
        Glide.with(applicationContext).load(R.drawable.header_logo_withshadow).into(findViewById<ImageView>(R.id.n8))
        // The result container stays hidden until a status panel is shown.
        findViewById<LinearLayout>(R.id.Da).visibility = View.GONE
    }

    /**
     * Turns the spinner image one full turn over 9,999 ms; each call queues another single turn
     * instead of looping.
     */
    private fun startSpinner() {
        val mProgressBar = findViewById<ImageView>(R.id.k7)
        val rotation = mProgressBar.animate().rotationBy(360f)
        rotation.duration = 9999
    }

    /**
     * Overriding without calling super means back does nothing; the screen is left only through
     * finish calls in the result button or dialogs.
     */
    override fun onBackPressed() {
        // Back press is ignored on this screen.
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Sends the Razorpay payment id with the stored orderId to the payment-response endpoint; the
     * result drives handlePaymentResponse or handleResponseError.
     */
    private fun sendPaymentResponse(TXNID: String?) {
        val basicDetails = hashMapOf(
                ("order_id" to orderId),
                ("txn_payment_id" to TXNID)
        )

        FastNetworkingCalls.subscribeToJsonResult(FastNetworkingCalls.makeRxCallPostMapRaw("https://webapi.marketdesk.example/appapi/Payment/rz-pay-response",
                basicDetails, null, false, userModel.token), compositeDisposable,
                "${getCallerLocation(this)} PAYMENT_RESPONSE", object : FastNetworkingCalls.OnApiResult {
            override fun onError(error: ANError) {
                runOnUiThread { handleResponseError(error, this@RazorPayActivity) }
            }

            override fun onSuccess(response: JSONObject?) {
                Log.i("payment_response", "$response")
                runOnUiThread { handlePaymentResponse(response, this@RazorPayActivity) }
            }
        })
    }

    /**
     * With allow true, the device is subscribed to both topics; with false, only to the
     * non-premium one. Any exception thrown here is logged, not raised.
     */
    private fun subscribeToTopics(allow: Boolean) {
        try {
            if (allow) {
                FirebaseMessaging.getInstance().subscribeToTopic("premium_user_release")
                        .addOnCompleteListener { logPremiumSubscribed(it) }
                FirebaseMessaging.getInstance().subscribeToTopic("non_premium_user_release")
                        .addOnCompleteListener { logNonPremiumUnsubscribed(it) }
            } else {
                FirebaseMessaging.getInstance().subscribeToTopic("non_premium_user_release")
                        .addOnCompleteListener { logPremiumUnsubscribed(it) }
            }
        } catch (e: Exception) {
            Log.d("Err_Subscribe", "premium_user_release")
        }
    }

    /**
     * These helpers take the activity explicitly and, being nested in the class, can reach its
     * private members such as dialogMsg and userModel.
     */
    companion object {
        @JvmStatic
        fun logNonPremiumUnsubscribed(it: Task<Void>) {
            Log.d("TopicSubscribed_", "unsubscribed non_premium_user_release - ${it.isSuccessful}")
        }

        @JvmStatic
        fun logPremiumUnsubscribed(it: Task<Void>) {
            Log.d("TopicSubscribed_", "unsubscribed premium_user_release - ${it.isSuccessful}")
        }

        @JvmStatic
        fun handleResultClick(isSuccess: Boolean, activity: RazorPayActivity, it: View?) {
            if (isSuccess) {
                UserDetails(activity.applicationContext)
                        .also {
                            val userModel = activity.userModel
                            userModel.showAds = false
                            it.saveUser(userModel)
                        }
                activity.startActivity(Intent(activity, HomeActivity::class.java))
                activity.finishAffinity()
            } else {
                activity.finish()
            }
        }

        @JvmStatic
        fun logPremiumSubscribed(it: Task<Void>) {
            Log.d("TopicSubscribed_", "subscribed premium_user_release - ${it.isSuccessful}")
        }

        @JvmStatic
        fun handleRequestError(error: ANError, activity: RazorPayActivity) {
            if (error.errorCode == 401) {
                activity.dialogMsg.showTokenExpiredDialog()
            } else {
                activity.dialogMsg.showRetryDialog(View.OnClickListener { dismissDialogAndFinish(activity, it) }, true)
            }
        }

        @JvmStatic
        fun handleResponseError(error: ANError, activity: RazorPayActivity) {
            if (error.errorCode == 401) {
                activity.dialogMsg.showTokenExpiredDialog()
            } else {
                activity.dialogMsg.showRetryDialog(View.OnClickListener { dismissDialogAndFinish(activity, it) }, true)
            }
        }

        @JvmStatic
        fun dismissDialogAndFinish(activity: RazorPayActivity, it: View?) {
            // Requires that a dialog is currently held by dialogMsg; the `!!` throws otherwise.
            activity.dialogMsg.getDialog()!!.dismiss()
            activity.finish()
        }

        @JvmStatic
        fun parsePaymentRequest(response: JSONObject?, activity: RazorPayActivity) {
            if (response != null) {
                try {
                    val gson = Gson()
                    val paymentRequest = gson.fromJson(response.toString(), RequestPaymentModel::class.java)
                    activity.openCheckout(paymentRequest)
                } catch (ex: Exception) {
                    Toast.makeText(activity.applicationContext, "Some parse error occurred", Toast.LENGTH_SHORT).show()
                }
            }
        }

        @JvmStatic
        fun handlePaymentResponse(response: JSONObject?, activity: RazorPayActivity) {
            try {
                if (response != null) {
                    val gson = Gson()
                    val paymentResponse = gson.fromJson(response.toString(), PaymentResponse::class.java)
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({ showSuccessScreen(activity, paymentResponse) }, 10000)
                } else {
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({ showFailureScreen(activity) }, 10000)
                }
            } catch (ex: Exception) {
                Toast.makeText(activity.applicationContext, "Some parse error occurred", Toast.LENGTH_SHORT).show()
            }

        }

        @JvmStatic
        fun resetToRetryState(activity: RazorPayActivity) {
            activity.subscribeToTopics(false)
            activity.findViewById<LinearLayout>(R.id.bm).visibility = View.GONE
            activity.findViewById<LinearLayout>(R.id.Da).visibility = View.VISIBLE
            activity.showPaymentStatus(false, activity.endDate)
        }

        @JvmStatic
        fun showSuccessScreen(activity: RazorPayActivity, paymentResponse: PaymentResponse) {
            activity.subscribeToTopics(true)
            activity.findViewById<LinearLayout>(R.id.bm).visibility = View.GONE
            activity.findViewById<LinearLayout>(R.id.Da).visibility = View.VISIBLE
            activity.showPaymentStatus(true, paymentResponse.resultData.membershipData.endDate)
        }

        @JvmStatic
        fun showFailureScreen(activity: RazorPayActivity) {
            activity.subscribeToTopics(false)
            activity.findViewById<LinearLayout>(R.id.bm).visibility = View.GONE
            activity.findViewById<LinearLayout>(R.id.Da).visibility = View.VISIBLE
            activity.showPaymentStatus(false, activity.endDate)
        }
    }


}
