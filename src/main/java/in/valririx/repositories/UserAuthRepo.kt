package `in`.valririx.repositories

import android.app.Activity
import android.content.Context
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.androidnetworking.error.ANError
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging

import `in`.valririx.AnalyticsApplication
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.model.UserDetailsLatest
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.Constants
import `in`.valririx.utils.OfflineResponse
import `in`.valririx.utils.GetSetSharedPrefs

import com.google.gson.Gson

import io.reactivex.disposables.CompositeDisposable

import java.util.HashMap

import org.json.JSONObject

/**
 * The user's account calls: guest token, device registration, FCM token, the stored user's refresh,
 * plan and subscription status, wallet, referrals and app configuration.
 */
class UserAuthRepo {

    companion object {
        private const val BASE = "https://onboarding.api.example/webapi/Account/"

        /** The FCM token that fetchFcmToken last stored, or null when none was stored. */
        @JvmStatic
        fun createObserver(): String? =
                OfflineResponse(AnalyticsApplication.appContext).getFcmToken().ifEmpty { null }

        @JvmStatic
        fun getCurrentUser(context: Context): UserModel = UserDetails(context).loadUser()

        @JvmStatic
        fun saveCurrentUser(user: UserModel, context: Context) = UserDetails(context).saveUser(user)

        /** Stores and posts the token of a finished FCM token task; a failed task posts "". */
        @JvmStatic
        fun instanceIdLambda1(liveData: MutableLiveData<String>, offlineResponse: OfflineResponse, task: Task<String>) {
            if (task.isSuccessful && !task.result.isNullOrEmpty()) {
                offlineResponse.setFcmToken(task.result)
                liveData.postValue(task.result)
            } else {
                Log.v("UserAuthRepo", "fetchFcmToken failed ${task.exception}")
                liveData.postValue("")
            }
        }
    }

    /** GETs [url] with the user's token; a 401 shows the token-expired dialog. Errors post null. */
    private fun getJson(context: Context, compositeDisposable: CompositeDisposable, url: String,
                        token: String, params: Map<String, Any?>? = null): LiveData<JSONObject> {
        val result = MutableLiveData<JSONObject>()
        val call = FastNetworkingCalls.makeRxCallGetWithParams(url, params, token = token)
        subscribe(context, call, compositeDisposable, url, result)
        return result
    }

    private fun postJson(context: Context, compositeDisposable: CompositeDisposable, url: String,
                         token: String, params: HashMap<String, Any?>): LiveData<JSONObject> {
        val result = MutableLiveData<JSONObject>()
        val call = FastNetworkingCalls.makeRxCallPostJsonMap(url, params, token = token)
        subscribe(context, call, compositeDisposable, url, result)
        return result
    }

    private fun subscribe(context: Context, call: io.reactivex.Observable<*>,
                          compositeDisposable: CompositeDisposable, url: String,
                          result: MutableLiveData<JSONObject>) {
        FastNetworkingCalls.subscribeToJsonResult(call, compositeDisposable, "UserAuthRepo $url",
                object : FastNetworkingCalls.OnApiResult {
                    override fun onSuccess(json: JSONObject?) {
                        result.postValue(json)
                    }

                    override fun onError(error: ANError) {
                        Log.v("UserAuthRepo", "onError $url ${error.errorCode} ${error.errorBody}")
                        if (error.errorCode == 401 && context is Activity) {
                            DialogMsg(context).showTokenExpiredDialog()
                        }
                        result.postValue(null)
                    }
                })
    }

    private fun isOk(json: JSONObject?) = json != null && json.optInt("result") == 1

    fun generateTokenForGuestUser(context: Context, token: String, compositeDisposable: CompositeDisposable): LiveData<JSONObject> {
        val params = HashMap<String, Any?>()
        params["user_android_id"] = AnalyticsApplication.androidId
        return postJson(context, compositeDisposable, BASE + "guest-token", token, params)
    }

    /** Registers the device (unregistered user) with its FCM token; true when the server accepts it. */
    fun getUnregisteredUsers(context: Context, compositeDisposable: CompositeDisposable,
                             params: HashMap<String, Any>, token: String): LiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        postJson(context, compositeDisposable, BASE + "unregistered-user", token, HashMap(params))
                .observeForever { result.postValue(isOk(it)) }
        return result
    }

    /** Reads the user's details from the server into the stored [UserModel]; true once saved. */
    fun getCurrentUserUpdate(context: Context, compositeDisposable: CompositeDisposable, token: String): LiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        getJson(context, compositeDisposable, BASE + "user-details", token).observeForever { json ->
            val resultData = json?.optJSONObject("resultData")
            val data = resultData?.optJSONObject("user_details")
            if (!isOk(json) || data == null) {
                result.postValue(false)
                return@observeForever
            }
            val latest = Gson().fromJson(data.toString(), UserDetailsLatest::class.java)
            val userDetails = UserDetails(context)
            val user = userDetails.loadUser()
            userDetails.saveUser(user.copy(
                    userId = latest.userId.toString(),
                    userName = latest.name,
                    userEmail = latest.email,
                    userPhone = latest.phoneNo ?: "",
                    userSocialFlag = latest.userSocialFlag,
                    myWalletAmt = latest.walletAmount.toString(),
                    myReferralCode = latest.myReferralCode,
                    eodAlert = latest.eodAlert,
                    isEmailVerified = latest.isEmailVerified == 1,
                    isPhoneNoVerified = latest.isMobileVerify
            ))
            val prefs = GetSetSharedPrefs(context)
            // ChangePasswordActivity asks for the old password only when the account has one
            prefs.putBoolean("isShowOldPass", latest.oldPassword)
            // MyPortfolioActivity lists the holdings once the connected broker has the portfolio permission
            prefs.putBoolean("PORTFOLIO_PERMISSION",
                    resultData?.optJSONObject("broker_details")?.optBoolean("portfolio_permission") == true)
            result.postValue(true)
        }
        return result
    }

    fun fetchFcmToken(offlineResponse: OfflineResponse): LiveData<String> {
        val result = MutableLiveData<String>()
        try {
            @Suppress("UNCHECKED_CAST")
            FirebaseMessaging.getInstance().token
                    .addOnCompleteListener(UserAuthLiveDataCompleteListener(result, offlineResponse) as OnCompleteListener<String>)
        } catch (e: Exception) {
            // no Firebase app here: no token
            Log.v("UserAuthRepo", "fetchFcmToken $e")
            result.postValue("")
        }
        return result
    }

    fun updateFcmToken(context: Context, compositeDisposable: CompositeDisposable, fcmToken: String,
                       token: String): LiveData<JSONObject> {
        val params = HashMap<String, Any?>()
        params["user_fcm_token"] = fcmToken
        return postJson(context, compositeDisposable, BASE + "update-fcm-token", token, params)
    }

    fun checkUserAuthorization(context: Context, compositeDisposable: CompositeDisposable, token: String) =
            getJson(context, compositeDisposable, BASE + "check-authorization", token)

    fun checkUserPrime(context: Context, compositeDisposable: CompositeDisposable, token: String) =
            getJson(context, compositeDisposable, BASE + "prime-status", token)

    fun getUserSubscription(context: Context, compositeDisposable: CompositeDisposable, token: String) =
            getJson(context, compositeDisposable, BASE + "user-subscription", token)

    /** True when the user's last payment has completed. */
    fun checkTransactionStatus(context: Context, compositeDisposable: CompositeDisposable, token: String): LiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        getJson(context, compositeDisposable, BASE + "transaction-status", token)
                .observeForever { result.postValue(isOk(it)) }
        return result
    }

    fun getGlobalIndices(context: Context, compositeDisposable: CompositeDisposable, token: String) =
            getJson(context, compositeDisposable, "https://api.valririx.in/api/NiftyAppAPI/global_indices", token)

    fun getWalletTransactions(context: Context, compositeDisposable: CompositeDisposable, token: String) =
            getJson(context, compositeDisposable, BASE + "wallet-transactions", token)

    fun getReferredUsers(context: Context, compositeDisposable: CompositeDisposable, token: String) =
            getJson(context, compositeDisposable, BASE + "referred-users", token)

    /** The app's configuration; each value that the app reads is stored under its key in Constants. */
    fun getConfigData(context: Context, compositeDisposable: CompositeDisposable): LiveData<JSONObject> {
        val result = getJson(context, compositeDisposable, BASE + "config", "")
        result.observeForever { json ->
            val config = json?.optJSONObject("resultData") ?: return@observeForever
            val prefs = GetSetSharedPrefs(context)
            prefs.putInt(Constants.maxWatchlistSymbolKey, config.optInt(Constants.maxWatchlistSymbolKey))
            prefs.putString(Constants.referAmountKey, config.optString(Constants.referAmountKey))
            prefs.putString(Constants.referralAmountKey, config.optString("referral_url"))
            prefs.putString(Constants.walletPercentKey, config.optString(Constants.walletPercentKey))
            prefs.putString(Constants.paymentType, config.optString("payment_type"))
            prefs.putBoolean(Constants.signalrActiveKey, config.optBoolean(Constants.signalrActiveKey))
            prefs.putBoolean(Constants.SetOfferPrice, config.optBoolean(Constants.SetOfferPrice))
            prefs.putString(Constants.PlanOfferEndValue, config.optString(Constants.PlanOfferEndValue))
        }
        return result
    }

    /** The plans on offer; null on an error. */
    fun getPlainsList(compositeDisposable: CompositeDisposable): LiveData<JSONObject> =
            getJson(AnalyticsApplication.appContext, compositeDisposable, BASE + "plans", "")
}
