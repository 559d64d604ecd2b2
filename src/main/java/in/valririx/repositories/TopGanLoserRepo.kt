/*
 * Loads top gainers over a chosen historical range and exposes the raw JSON through LiveData.
 * getTopGanDay builds the URL from the range type and day count, subscribes the request under the
 * caller's CompositeDisposable and returns the LiveData before any value is posted. Only a
 * response with result equal to 1 is passed on; anything else, and any error, posts null, with a
 * 401 also showing the token-expired dialog.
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
import `in`.valririx.urls.NewUrls
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject

class TopGanLoserRepo {

    fun getTopGanDay(
        context: Context,
        compositeDisposable: CompositeDisposable,
        rangeType: String,
        rangeDay:String,
        token:String
    ): LiveData<JSONObject?> {
        val topGanData = MutableLiveData<JSONObject?>()
        // Throws ClassCastException when the context is not an Activity.
        val dialogMsg = DialogMsg(context as Activity)
        val mParam = HashMap<String, String>()
        mParam["range_days"] = rangeDay
        mParam["range_type"] = rangeType

        val observable = FastNetworkingCalls.makeRxCallGet(NewUrls.getTopGainersHistoricalUrl(rangeType, rangeDay), null, null, false, token)
        FastNetworkingCalls.subscribeToJsonResult(
            observable,
            compositeDisposable,
            getCallerLocation(this) +" topGan" ,
            object :
                FastNetworkingCalls.OnApiResult {
                override fun onError(anError: ANError) {
                    Log.v("TopGan", "onError " + anError.errorBody)
                    if (anError.errorCode == 401){
                        dialogMsg.showTokenExpiredDialog()
                    }
                    topGanData.postValue(null)
                }

                override fun onSuccess(jsonObj: JSONObject?) {
                    Log.v("TopGan", "onSuccess $jsonObj")
                    // has() guards getInt against a missing key, so a response without result
                    // posts null instead of throwing.
                    if (jsonObj != null && jsonObj.has("result") && jsonObj.getInt("result") == 1)
                        topGanData.postValue(jsonObj)
                    else
                        topGanData.postValue(null)
                }
            }
        )
        return topGanData
    }

}
