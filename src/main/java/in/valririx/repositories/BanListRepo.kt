package `in`.valririx.repositories

import android.app.Activity
import android.content.Context
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.androidnetworking.error.ANError

import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.utils.OfflineResponse

import io.reactivex.disposables.CompositeDisposable

import org.json.JSONObject

/**
 * Fetches the F&O ban list (securities in ban, possible entrants and exits, all). A successful
 * reply is also kept in [OfflineResponse] for the offline view.
 */
class BanListRepo {

    /**
     * context must be an Activity, or the cast throws. The LiveData gets the JSON, or null after
     * an error.
     */
    fun getBanList(
        context: Context,
        compositeDisposable: CompositeDisposable,
        offlineResponse: OfflineResponse,
        token: String
    ): LiveData<JSONObject?> {
        val data = MutableLiveData<JSONObject?>()
        val msg = DialogMsg(context as Activity)
        val urlStr = "https://api.marketdata.example/mobileapi/Stats/banListData"

        val rx = FastNetworkingCalls.makeRxCallGetWithParams(urlStr, null, token = token)

        FastNetworkingCalls.subscribeToJsonResult(rx, compositeDisposable, "getBanList",
            object : FastNetworkingCalls.OnApiResult {
                override fun onError(error: ANError) {
                    Log.v("getBanList", "onError " + error.errorCode)
                    if (error.errorCode == 401) {
                        msg.showTokenExpiredDialog()
                    }
                    data.postValue(null)
                }

                override fun onSuccess(json: JSONObject?) {
                    if (json != null) {
                        offlineResponse.setBanListData(json.toString())
                    }
                    data.postValue(json)
                }
            })
        return data
    }
}
