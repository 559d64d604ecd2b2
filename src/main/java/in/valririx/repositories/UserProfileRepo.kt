package `in`.valririx.repositories

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.androidnetworking.error.ANError
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.model.UserProfileModel
import `in`.valririx.model.WatchListModel
import `in`.valririx.utils.OfflineResponse
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONException
import org.json.JSONObject

/**
 * The signed-in user's own data: profile, phone and e-mail verification, account deletion, the
 * user's watchlists, premium notification settings and the home news list. Each call returns a new
 * LiveData that gets one value: the server's answer, or null on an error.
 */
class UserProfileRepo {

    companion object {
        private const val PROFILE = "https://api.valririx.in/api/NiftyPostAPI/"
        private const val WATCHLIST = "https://api.markets.example/api/PostAPI/"
    }

    private fun <T> call(
        context: Context?,
        compositeDisposable: CompositeDisposable,
        url: String,
        params: HashMap<String, Any>?,
        token: String,
        tag: String,
        parse: (JSONObject) -> T?
    ): LiveData<T> {
        val data = MutableLiveData<T>()
        val observable = FastNetworkingCalls.makeRxCallPostJsonMap(url, params, token = token)
        FastNetworkingCalls.subscribeToJsonResult(
            observable,
            compositeDisposable,
            tag,
            object : FastNetworkingCalls.OnApiResult {
                override fun onError(error: ANError) {
                    Log.v(tag, "onError " + error.errorBody)
                    if (error.errorCode == 401 && context is Activity) {
                        DialogMsg(context).showTokenExpiredDialog()
                    }
                    data.postValue(null)
                }

                override fun onSuccess(json: JSONObject?) {
                    Log.v(tag, "onSuccess $json")
                    data.postValue(if (json != null) parse(json) else null)
                }
            }
        )
        return data
    }

    private fun jsonCall(
        context: Context?,
        compositeDisposable: CompositeDisposable,
        url: String,
        params: HashMap<String, Any>?,
        token: String,
        tag: String
    ): LiveData<JSONObject> = call(context, compositeDisposable, url, params, token, tag) { it }

    fun getMyProfileObservable(
        context: Context,
        compositeDisposable: CompositeDisposable,
        userId: String,
        token: String
    ): LiveData<UserProfileModel> {
        val params = HashMap<String, Any>()
        params["user_id"] = userId
        return call(context, compositeDisposable, PROFILE + "m_view_my_profile/", params, token, "getMyProfile") { json ->
            if (json.optInt("result") == 1) {
                val resultData = json.optJSONObject("resultData")
                if (resultData != null) {
                    OfflineResponse(context).setUserProfileData(resultData.toString())
                }
                UserProfileModel.getUserProfileFromJson(resultData)
            } else null
        }
    }

    fun editMyProfileObservable(
        context: Context,
        compositeDisposable: CompositeDisposable,
        userProfileModel: UserProfileModel,
        token: String
    ): LiveData<JSONObject> {
        val params = HashMap<String, Any>(UserProfileModel.getMapFromUserProfile(userProfileModel))
        return jsonCall(context, compositeDisposable, PROFILE + "m_update_my_profile/", params, token, "editMyProfile")
    }

    fun sendOtp(context: Context, compositeDisposable: CompositeDisposable, phoneNumber: String, token: String): LiveData<JSONObject> {
        val params = HashMap<String, Any>()
        params["phone_no"] = phoneNumber
        return jsonCall(context, compositeDisposable, PROFILE + "m_send_mobile_otp/", params, token, "sendOtp")
    }

    fun verifyOtp(activity: Activity, compositeDisposable: CompositeDisposable, otp: String, token: String): LiveData<JSONObject> {
        val params = HashMap<String, Any>()
        params["otp"] = otp
        return jsonCall(activity, compositeDisposable, PROFILE + "m_verify_mobile_otp/", params, token, "verifyOtp")
    }

    fun verifyEmail(context: Context, compositeDisposable: CompositeDisposable, token: String): LiveData<JSONObject> =
        jsonCall(context, compositeDisposable, PROFILE + "m_send_email_otp/", HashMap(), token, "verifyEmail")

    fun verifyEmailOtp(context: Context, compositeDisposable: CompositeDisposable, token: String, otp: String): LiveData<JSONObject> {
        val params = HashMap<String, Any>()
        params["otp"] = otp
        return jsonCall(context, compositeDisposable, PROFILE + "m_verify_email_otp/", params, token, "verifyEmailOtp")
    }

    fun deleteAccount(activity: Activity, compositeDisposable: CompositeDisposable, token: String): LiveData<JSONObject> =
        jsonCall(activity, compositeDisposable, PROFILE + "m_delete_account/", HashMap(), token, "deleteAccount")

    fun getSubscribedNotificationStatussForPremium(
        context: Context,
        compositeDisposable: CompositeDisposable,
        userId: String,
        token: String
    ): LiveData<JSONObject> {
        val params = HashMap<String, Any>()
        params["user_id"] = userId
        return jsonCall(context, compositeDisposable, PROFILE + "m_premium_notification_status/", params, token, "premiumNotificationStatus")
    }

    fun getMyWatchListsObservable(
        context: Context,
        compositeDisposable: CompositeDisposable,
        userId: String,
        offlineResponse: OfflineResponse,
        token: String
    ): LiveData<List<WatchListModel>> {
        val params = HashMap<String, Any>()
        params["user_id"] = userId
        return call(context, compositeDisposable, WATCHLIST + "m_watchlist_list/", params, token, "getMyWatchLists") { json ->
            var lists: List<WatchListModel>? = null
            if (json.optInt("result") == 1) {
                try {
                    lists = WatchListModel.getWatchListsFromJsonArr(json.optJSONArray("resultData"))
                    WatchListModel.saveWatchLists(offlineResponse, lists)
                } catch (e: JSONException) {
                    Log.v("getMyWatchLists", "Parsing Exc " + Log.getStackTraceString(e))
                }
            }
            lists
        }
    }

    fun addNewWatchListObservable(
        context: Context,
        compositeDisposable: CompositeDisposable,
        userId: String,
        watchListModel: WatchListModel,
        token: String
    ): LiveData<JSONObject> =
        jsonCall(context, compositeDisposable, WATCHLIST + "m_add_watchlist/",
            WatchListModel.getMapFromWatchList(userId, watchListModel), token, "addNewWatchList")

    fun editWatchListObservable(
        context: Context,
        compositeDisposable: CompositeDisposable,
        watchListModel: WatchListModel,
        token: String
    ): LiveData<JSONObject> =
        jsonCall(context, compositeDisposable, WATCHLIST + "m_update_watchlist/",
            WatchListModel.getMapFromWatchList(watchListModel), token, "editWatchList")

    fun updateDefaultWatchlist(context: Context, compositeDisposable: CompositeDisposable, bookmarkId: Int): LiveData<JSONObject> {
        val params = HashMap<String, Any>()
        params["watchlist_id"] = bookmarkId
        val token = `in`.valririx.user_details.UserDetails(context).loadUser().token
        return jsonCall(context, compositeDisposable, WATCHLIST + "m_default_watchlist/", params, token, "updateDefaultWatchlist")
    }

    /** The market news shown on the home screen; no token is sent. */
    fun getNewsList(compositeDisposable: CompositeDisposable): LiveData<JSONObject> =
        jsonCall(null, compositeDisposable, "https://api.markets.example/api/NiftyAppAPI/m_news_list/", null, "", "getNewsList")
}
