package `in`.valririx.paytm

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.androidnetworking.error.ANError
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson

import `in`.valririx.R
import `in`.valririx.activities.HomeActivity
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.extension_funcs.getCallerLocation
import `in`.valririx.model.NewPlanModel
import `in`.valririx.model.PaymentRequestModel
import `in`.valririx.model.PaymentResponseModel
import `in`.valririx.model.PaytmCheckModel
import `in`.valririx.model.PlanModel
import `in`.valririx.repositories.FastNetworkingCalls
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel

import io.reactivex.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.activity_my_paytm.*

import org.json.JSONObject

/**
 * Paytm checkout for a plan: asks the server for an order, runs the payment, reports the payment's
 * answer to the server and checks the order's status there; an order the wallet covers is paid
 * from the wallet.
 *
 * No Paytm SDK exists here: the payment step is a stand-in that never takes a payment and always
 * answers unpaid (TXN_FAILURE). Only a direct call of [onPaytmTransactionResponse] can hand in
 * another answer, and the server still decides the order's status.
 */
class MyPaytmActivity : AppCompatActivity() {

    private lateinit var dialogMsg: DialogMsg
    private lateinit var userModel: UserModel

    private var planId: String? = ""
    private var planName: String? = ""
    private var planPrice: String? = ""
    private var subscriptionType = 0
    private var discountPrice = ""
    private var isAnnual = false
    private var isRenew = false
    private var walletAmountUsed = "0"

    private var orderId = ""
    private var paymentRequest: PaymentRequestModel? = null

    private val compositeDisposable by lazy { CompositeDisposable() }

    companion object {
        private const val TAG = "MyPaytmActivity"
        private const val BASE = "https://webapi.marketdesk.example/appapi/Payment/"
        private const val PAYMENT_METHOD_PAYTM = "1"

        // ---- result screen and the stand-in payment step ----

        /** The result button: OK after a paid order opens Home, Retry after an unpaid one closes. */
        @JvmStatic
        fun onClickWithFlag(isSuccess: Boolean, activity: MyPaytmActivity, view: View?) {
            if (isSuccess) {
                activity.startActivity(Intent(activity, HomeActivity::class.java))
                activity.finishAffinity()
            } else {
                activity.finish()
            }
        }

        /** The payment step, run once the order exists. */
        @JvmStatic
        fun runScheduledTask(activity: MyPaytmActivity) {
            if (activity.isFinishing) return
            activity.startPaytmTransaction()
        }

        @JvmStatic
        fun onFirstTaskComplete(task: Task<*>) {
            Log.d("TopicSubscribed_", "subscribed premium_user_release - ${task.isSuccessful}")
        }

        @JvmStatic
        fun onSecondTaskComplete(task: Task<*>) {
            Log.d("TopicSubscribed_", "unsubscribed non_premium_user_release - ${task.isSuccessful}")
        }

        @JvmStatic
        fun onThirdTaskComplete(task: Task<*>) {
            Log.d("TopicSubscribed_", "subscribed non_premium_user_release - ${task.isSuccessful}")
        }

        // ---- order request (callNewPlanRequestApi) ----

        @JvmStatic
        fun onNewPlanError(error: ANError, activity: MyPaytmActivity) {
            if (error.errorCode == 401) {
                activity.dialogMsg.showTokenExpiredDialog()
            } else {
                activity.dialogMsg.showRetryDialog(NewPlanClickListener(activity), true)
            }
        }

        @JvmStatic
        fun onNewPlanRetryClick(activity: MyPaytmActivity, view: View?) {
            activity.dialogMsg.dismissIfShowing()
            activity.callNewPlanRequestApi()
        }

        /** The order request gave no usable order. */
        @JvmStatic
        fun onNewPlanFailed(activity: MyPaytmActivity) {
            activity.showPaymentStatus(false, "")
        }

        // ---- payment answer to the server (proceedWithPaymentResponse) ----

        @JvmStatic
        fun onPaymentResponseJson(response: JSONObject, activity: MyPaytmActivity) {
            try {
                val model = Gson().fromJson(response.toString(), PaymentResponseModel::class.java)
                PaymentResponseModelRunnable(activity, model).run()
            } catch (e: Exception) {
                Log.d(TAG, "payment response parse $e")
                PaymentResponseStepRunnable(activity).run()
            }
        }

        /** A recorded payment is confirmed by the order's status check; anything else is unpaid. */
        @JvmStatic
        fun onPaymentResponseModel(activity: MyPaytmActivity, model: PaymentResponseModel) {
            if (model.result == 1) {
                activity.callApiPaytmCheck()
            } else {
                activity.showPaymentStatus(false, "")
            }
        }

        @JvmStatic
        fun onPaymentResponseFailed(activity: MyPaytmActivity) {
            activity.showPaymentStatus(false, "")
        }

        @JvmStatic
        fun onPaymentResponseError(error: ANError, activity: MyPaytmActivity) {
            if (error.errorCode == 401) {
                activity.dialogMsg.showTokenExpiredDialog()
            } else {
                activity.dialogMsg.showRetryDialog(PaymentResponseClickListener(activity), false)
            }
        }

        @JvmStatic
        fun onPaymentResponseRetryClick(activity: MyPaytmActivity, view: View?) {
            activity.dialogMsg.dismissIfShowing()
            activity.lastTransactionResponse?.let { activity.proceedWithPaymentResponse(it) }
                    ?: activity.showPaymentStatus(false, "")
        }

        // ---- order status check (callApiPaytmCheck) ----

        /** Paid only when the server says the order's transaction succeeded. */
        @JvmStatic
        fun onPaytmCheckResponse(activity: MyPaytmActivity, response: JSONObject) {
            val check = try {
                Gson().fromJson(response.toString(), PaytmCheckModel::class.java)
            } catch (e: Exception) {
                null
            }
            val paid = check != null && check.result == 1 && check.resultData == "TXN_SUCCESS"
            activity.showPaymentStatus(paid, if (paid) check!!.resultMessage else "")
        }

        @JvmStatic
        fun onPaytmCheckError(error: ANError, activity: MyPaytmActivity) {
            if (error.errorCode == 401) {
                activity.dialogMsg.showTokenExpiredDialog()
            } else {
                activity.dialogMsg.showRetryDialog(PaytmCheckClickListener(activity), false)
            }
        }

        @JvmStatic
        fun onPaytmCheckRetryClick(activity: MyPaytmActivity, view: View?) {
            activity.dialogMsg.dismissIfShowing()
            activity.callApiPaytmCheck()
        }

        // ---- wallet payment (callApiPaymentResponseWallet) ----

        @JvmStatic
        fun onWalletResponse(response: JSONObject, activity: MyPaytmActivity) {
            try {
                val model = Gson().fromJson(response.toString(), PaymentResponseModel::class.java)
                if (model.result == 1) {
                    activity.callApiPaytmCheck()
                } else {
                    PaytmWalletErrorStep3Runnable(activity).run()
                }
            } catch (e: Exception) {
                Log.d(TAG, "wallet response parse $e")
                PaytmWalletErrorStep4Runnable(activity).run()
            }
        }

        @JvmStatic
        fun onWalletError(error: ANError, activity: MyPaytmActivity) {
            if (error.errorCode == 401) {
                activity.dialogMsg.showTokenExpiredDialog()
            } else {
                activity.dialogMsg.showRetryDialog(PaytmWalletClickListener(activity), false)
            }
        }

        @JvmStatic
        fun onWalletRetryClick(activity: MyPaytmActivity, view: View?) {
            activity.dialogMsg.dismissIfShowing()
            activity.callApiPaymentResponseWallet()
        }

        /** The server refused the wallet payment. */
        @JvmStatic
        fun onWalletRefused(activity: MyPaytmActivity) {
            activity.showPaymentStatus(false, "")
        }

        /** The wallet payment's answer could not be read. */
        @JvmStatic
        fun onWalletParseError(activity: MyPaytmActivity) {
            Toast.makeText(activity.applicationContext, "Some parse error occurred", Toast.LENGTH_SHORT).show()
            activity.showPaymentStatus(false, "")
        }
    }

    /** The last answer of the payment step, kept for a retry of its report to the server. */
    private var lastTransactionResponse: Bundle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_paytm)
        dialogMsg = DialogMsg(this)
        userModel = UserDetails(this).loadUser()

        when (val plan = intent.getSerializableExtra("PlanModel")) {
            is NewPlanModel -> {
                planId = plan.planFeaturesId
                planName = plan.planName
                planPrice = plan.planPricing
                subscriptionType = plan.type
            }
            is PlanModel -> {
                planId = plan.planId
                planName = plan.planName
                planPrice = plan.planPrice
            }
            else -> {
                finish()
                return
            }
        }
        discountPrice = intent.getStringExtra("DISCOUNT_PRICE") ?: ""
        isAnnual = intent.getBooleanExtra("is_annual", false)
        isRenew = intent.getBooleanExtra("isRenew", false)
        walletAmountUsed = intent.getStringExtra("wallet_amt_used") ?: "0"

        txtPaytmPlanName.text = planName
        txtPaytmPlanPrice.text = getString(R.string.rupee_symbol) + (if (discountPrice == "") planPrice else discountPrice)
        txtPaytmUserEmail.text = userModel.userEmail
        layoutPaytmResult.visibility = View.GONE
        layoutPaytmProcessing.visibility = View.VISIBLE

        callNewPlanRequestApi()
    }

    fun callNewPlanRequestApi() {
        val params = hashMapOf<String, Any?>(
                "plan_id" to planId,
                "platform_type" to 4,
                "subscription_type" to subscriptionType,
                "payment_method" to PAYMENT_METHOD_PAYTM,
                "is_annual" to isAnnual,
                "is_renew" to isRenew,
                "wallet_amt_used" to walletAmountUsed,
                "discount_price" to discountPrice
        )
        FastNetworkingCalls.subscribeToJsonResult(
                FastNetworkingCalls.makeRxCallPostMapRaw(BASE + "paytm-pay-request", params, null, false, userModel.token),
                compositeDisposable, "${this.getCallerLocation()} PAYTM_REQUEST",
                object : FastNetworkingCalls.OnApiResult {
                    override fun onError(error: ANError) {
                        runOnUiThread(NewPlanErrorRunnable(error, this@MyPaytmActivity))
                    }

                    override fun onSuccess(json: JSONObject?) {
                        Log.i("paytm_request", "$json")
                        runOnUiThread {
                            val request = try {
                                json?.let { Gson().fromJson(it.toString(), PaymentRequestModel::class.java) }
                            } catch (e: Exception) {
                                null
                            }
                            if (request == null || request.result != 1 || request.resultData == null) {
                                NewPlanStepRunnable(this@MyPaytmActivity).run()
                            } else {
                                paymentRequest = request
                                orderId = request.resultData.ORDER_ID
                                if ((request.resultData.TXN_AMOUNT.toDoubleOrNull() ?: 0.0) <= 0.0) {
                                    callApiPaymentResponseWallet()
                                } else {
                                    Handler(Looper.getMainLooper()).postDelayed(
                                            MyPaytmActivityScheduledRunnable(this@MyPaytmActivity), 1000)
                                }
                            }
                        }
                    }
                })
    }

    /** The stand-in payment step: it takes no payment and answers unpaid. */
    fun startPaytmTransaction() {
        val response = Bundle()
        response.putString("ORDERID", orderId)
        response.putString("TXNAMOUNT", paymentRequest?.resultData?.TXN_AMOUNT ?: "")
        response.putString("STATUS", "TXN_FAILURE")
        response.putString("RESPCODE", "501")
        response.putString("RESPMSG", "Paytm payment is not available")
        onPaytmTransactionResponse(response)
    }

    /** The payment step's answer (Paytm's transaction bundle), reported to the server. */
    fun onPaytmTransactionResponse(response: Bundle) {
        lastTransactionResponse = response
        proceedWithPaymentResponse(response)
    }

    fun proceedWithPaymentResponse(response: Bundle) {
        val params = HashMap<String, Any?>()
        for (key in response.keySet()) {
            params[key] = response.getString(key)
        }
        params["order_id"] = orderId
        FastNetworkingCalls.subscribeToJsonResult(
                FastNetworkingCalls.makeRxCallPostMapRaw(BASE + "paytm-pay-response", params, null, false, userModel.token),
                compositeDisposable, "${this.getCallerLocation()} PAYTM_RESPONSE",
                object : FastNetworkingCalls.OnApiResult {
                    override fun onError(error: ANError) {
                        runOnUiThread(PaymentResponseErrorRunnable(error, this@MyPaytmActivity))
                    }

                    override fun onSuccess(json: JSONObject?) {
                        Log.i("paytm_response", "$json")
                        if (json != null) {
                            runOnUiThread(PaymentResponseJsonRunnable(json, this@MyPaytmActivity))
                        } else {
                            runOnUiThread(PaymentResponseStepRunnable(this@MyPaytmActivity))
                        }
                    }
                })
    }

    fun callApiPaytmCheck() {
        val params = hashMapOf<String, Any?>("order_id" to orderId)
        FastNetworkingCalls.subscribeToJsonResult(
                FastNetworkingCalls.makeRxCallPostMapRaw(BASE + "paytm-check", params, null, false, userModel.token),
                compositeDisposable, "${this.getCallerLocation()} PAYTM_CHECK",
                object : FastNetworkingCalls.OnApiResult {
                    override fun onError(error: ANError) {
                        runOnUiThread(PaytmCheckErrorRunnable(error, this@MyPaytmActivity))
                    }

                    override fun onSuccess(json: JSONObject?) {
                        Log.i("paytm_check", "$json")
                        runOnUiThread(PaytmCheckResponseRunnable(this@MyPaytmActivity, json ?: JSONObject()))
                    }
                })
    }

    fun callApiPaymentResponseWallet() {
        val params = hashMapOf<String, Any?>(
                "order_id" to orderId,
                "wallet_amt_used" to walletAmountUsed
        )
        FastNetworkingCalls.subscribeToJsonResult(
                FastNetworkingCalls.makeRxCallPostMapRaw(BASE + "wallet-pay-response", params, null, false, userModel.token),
                compositeDisposable, "${this.getCallerLocation()} WALLET_RESPONSE",
                object : FastNetworkingCalls.OnApiResult {
                    override fun onError(error: ANError) {
                        runOnUiThread(PaytmWalletErrorRunnable(error, this@MyPaytmActivity))
                    }

                    override fun onSuccess(json: JSONObject?) {
                        Log.i("wallet_response", "$json")
                        if (json != null) {
                            runOnUiThread(PaytmWalletResponseRunnable(json, this@MyPaytmActivity))
                        } else {
                            runOnUiThread(PaytmWalletErrorStep3Runnable(this@MyPaytmActivity))
                        }
                    }
                })
    }

    private fun subscribeToTopics(isPaid: Boolean) {
        try {
            if (isPaid) {
                FirebaseMessaging.getInstance().subscribeToTopic("premium_user_release")
                        .addOnCompleteListener(MyPaytmActivityFirstCompleteListener())
                FirebaseMessaging.getInstance().unsubscribeFromTopic("non_premium_user_release")
                        .addOnCompleteListener(MyPaytmActivitySecondCompleteListener())
            } else {
                FirebaseMessaging.getInstance().subscribeToTopic("non_premium_user_release")
                        .addOnCompleteListener(MyPaytmActivityThirdCompleteListener())
            }
        } catch (e: Exception) {
            Log.d("Err_Subscribe", "premium_user_release")
        }
    }

    fun showPaymentStatus(isPaid: Boolean, message: String) {
        subscribeToTopics(isPaid)
        layoutPaytmProcessing.visibility = View.GONE
        layoutPaytmResult.visibility = View.VISIBLE
        val price = if (discountPrice == "") planPrice else discountPrice
        txtPaytmStatusTitle.text = if (isPaid) "Success" else "Transaction Status"
        txtPaytmStatusMessage.text = if (isPaid) {
            message.ifEmpty { "Your payment of ${getString(R.string.rupee_symbol)}$price is successfully processed." }
        } else {
            "Your payment of ${getString(R.string.rupee_symbol)}$price for the $planName plan was not completed. " +
                    "Your subscription hasn't been activated."
        }
        txtPaytmOrderId.text = orderId
        txtPaytmOrderId.visibility = if (orderId == "") View.GONE else View.VISIBLE
        btnPaytmResult.text = if (isPaid) "Ok" else "Retry"
        btnPaytmResult.setOnClickListener(MyPaytmActivityFlagClickListener(isPaid, this))
    }

    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }
}
