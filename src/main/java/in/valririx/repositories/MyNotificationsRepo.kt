/*
 * Loads the user's notification list and saves notification settings through FastNetworkingCalls,
 * returning a LiveData that receives the outcome later. The list request parses the JSON with the
 * companion's getMyNotificationsFromJson and stores the raw response in OfflineResponse. The
 * settings request sends the settings JSON as a string parameter and, on success, stores those
 * same settings locally. Both requests post null on a null body or an error, and show the
 * token-expired dialog for HTTP 401.
 */
package `in`.valririx.repositories

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.androidnetworking.error.ANError
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.extension_funcs.getCallerLocation
import `in`.valririx.model.NotificationModel
import `in`.valririx.utils.MyUtils
import `in`.valririx.utils.OfflineResponse
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONException
import org.json.JSONObject

class MyNotificationsRepo {

    fun getMyNotificationsObservable(
        context: Context,
        compositeDisposable: CompositeDisposable,
        offlineResponse: OfflineResponse,
        token: String
    ): LiveData<List<NotificationModel>?> {
        val data = MutableLiveData<List<NotificationModel>?>()
        // The cast throws ClassCastException unless context is an Activity.
        val msg = DialogMsg(context as Activity)
        val url = "https://api.market-app.example/api/NiftyAppAPI/m_view_my_notification/"
        FastNetworkingCalls.subscribeToJsonResult(
            FastNetworkingCalls.makeRxCallGet(url, null, null, false, token),
            compositeDisposable, "${getCallerLocation()} getMyNotificationsObservable",
            object : FastNetworkingCalls.OnApiResult {
                override fun onSuccess(result: JSONObject?) {
                    Log.v("Notif_List", "onSuccess $result")
                    if (result != null) {
                        // The raw response is cached even when parsing returns null, for example
                        // when resultData is missing. In that case the stored copy differs from
                        // what observers received.
                        data.postValue(getMyNotificationsFromJson(result))
                        offlineResponse.setMyNotificationsData(result.toString())
                    } else {
                        data.postValue(null)
                    }
                }

                override fun onError(anError: ANError) {
                    Log.v("Notif_List", "onError ${anError.errorBody}")
                    if (anError.errorCode == 401) {
                        msg.showTokenExpiredDialog()
                    }
                    data.postValue(null)
                }
            })
        return data
    }

    fun getMyNotificationSettingObservable(
        context: Context, compositeDisposable: CompositeDisposable,
        offlineResponse: OfflineResponse, jsonObject: JSONObject, userId: String,
        token: String
    ): LiveData<JSONObject?> {
        val data = MutableLiveData<JSONObject?>()
        val msg = DialogMsg(context as Activity)
        val map = HashMap<String, Any?>()
        map["user_id"] = userId
        // The settings object is sent as its JSON text, not as separate fields.
        map["notification_settings"] = jsonObject.toString()

        val url =
            "https://api.market-app.example/api/NiftyPostAPI/m_update_user_notification_settings/"

        FastNetworkingCalls.subscribeToJsonResult(
            FastNetworkingCalls.makeRxCallGetWithParams(
                url, map, null, false, token
            ), compositeDisposable,
            "${getCallerLocation()} getMyNotificationSettingObservable",
            object : FastNetworkingCalls.OnApiResult {
                override fun onSuccess(result: JSONObject?) {
                    Log.v("Notif_Setting", "onSuccess $result")
                    if (result != null) {
                        data.postValue(result)
                        // The settings saved locally are the ones that were sent, not the server's
                        // reply. They are saved only after a non-null response, so a failed update
                        // leaves the previous local copy in place.
                        offlineResponse.setNotifSettingData(jsonObject.toString())
                    } else {
                        data.postValue(null)
                    }
                }

                override fun onError(anError: ANError) {
                    Log.v("Notif_Setting", "onError ${anError.errorBody}")
                    if (anError.errorCode == 401) {
                        msg.showTokenExpiredDialog()
                    }
                    data.postValue(null)
                }
            })

        return data
    }

    companion object {
        /**
         * Returns null for a null input or on any JSONException, such as a missing resultData
         * array or an item lacking one of the five keys. One bad item therefore discards the whole
         * list, while an empty array gives an empty list.
         */
        fun getMyNotificationsFromJson(json: JSONObject?): List<NotificationModel>? {
            json ?: return null
            try {
                val resultData = json.getJSONArray("resultData")
                val notifyList = arrayListOf<NotificationModel>()

                val arrLength = resultData.length()
                for (i in 0 until arrLength) {
                    val currJson = resultData.getJSONObject(i)
                    val model = NotificationModel()
                    model.notifyTitle = currJson.getString("notification_title")
                    model.notifyText = currJson.getString("notification_text")
                    model.notifyFlag = currJson.getString("notification_page_flag")
                    model.sentDate = currJson.getString("sent_date")
                    model.stockSymbol = currJson.getString("stock_symbol")
                    notifyList.add(model)
                }

                // Sorts newest first by sent_date parsed as yyyy-MM-dd. The sort is stable, so
                // items sharing a date keep the server's order, and lists of zero or one item skip
                // the sort.
                if (notifyList.isNotEmpty() && notifyList.size > 1) {
                    notifyList.sortByDescending { MyUtils.parseDate(it.sentDate, "yyyy-MM-dd") }
                }

                return notifyList
            } catch (e: JSONException) {
                Log.e("MyNotificationRepo", "getMyNotificationsFromJson: ${e.localizedMessage}")
            }
            return null
        }
    }
}
