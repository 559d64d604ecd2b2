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
 * Adds a stock to a watch list, or removes it when it is already there. The server answers with
 * resultData.watchlist_id, resultData.watchlist_name and resultMessage.
 */
class AddRemoveWatchListRepo {

    fun addRemoveWatchList(
        context: Context,
        compositeDisposable: CompositeDisposable,
        offlineResponse: OfflineResponse,
        userId: String,
        symbol: String,
        watchListId: Int,
        token: String
    ): LiveData<JSONObject?> {
        val data = MutableLiveData<JSONObject?>()
        val params = HashMap<String, Any>()
        params["user_id"] = userId
        params["symbol_name"] = symbol
        params["watchlist_id"] = watchListId

        val observable = FastNetworkingCalls.makeRxCallPostJsonMap(
            "https://api.markets.example/api/PostAPI/m_add_remove_watchlist/",
            params,
            token = token
        )
        FastNetworkingCalls.subscribeToJsonResult(
            observable,
            compositeDisposable,
            "addRemoveWatchList",
            object : FastNetworkingCalls.OnApiResult {
                override fun onError(error: ANError) {
                    Log.v("AddRemoveWatchListRepo", "onError " + error.errorBody)
                    if (error.errorCode == 401) {
                        DialogMsg(context as Activity).showTokenExpiredDialog()
                    }
                    data.postValue(null)
                }

                override fun onSuccess(json: JSONObject?) {
                    Log.v("AddRemoveWatchListRepo", "onSuccess $json")
                    data.postValue(json)
                }
            }
        )
        return data
    }
}
