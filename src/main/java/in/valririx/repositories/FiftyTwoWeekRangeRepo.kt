/*
 * Posts a stock symbol as a JSON body to the weekRange52 endpoint and exposes the outcome as
 * LiveData. Observers get the JSON object on success and null on any ANError. For an HTTP 401, a
 * token-expired dialog is shown first.
 */
package `in`.valririx.repositories

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.androidnetworking.error.ANError
import `in`.valririx.dialogs.DialogMsg
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject

class FiftyTwoWeekRangeRepo {

    fun getFiftyTwoWeekRange(context: Context,
                         compositeDisposable: CompositeDisposable,
                                symbol: String, token: String
    ): LiveData<JSONObject?>{
        val liveData = MutableLiveData<JSONObject?>()
        // The cast requires context to be an Activity; otherwise it throws before any request is
        // made.
        val msg = DialogMsg(context as Activity)
        val params: HashMap<String, String> = hashMapOf(
            "symbol" to symbol
        )
        // The request starts here and the LiveData is returned still empty, filled later. The
        // subscription is tracked in compositeDisposable.
        FastNetworkingCalls.subscribeToJsonResult(
            FastNetworkingCalls.makeRxCallPostJsonMap(
                "https://api.tradingapp.example/mobileapi/StockAnalysis/weekRange52", params, token = token),
            compositeDisposable,
            "fiftyTwoWeekRangeObservable",
            object: FastNetworkingCalls.OnApiResult{
                override fun onError(anError: ANError) {
                    Log.v("fiftyTwoWeekRange", "onError ${anError.errorBody}")
                    if (anError.errorCode == 401)
                        msg.showTokenExpiredDialog()
                    // Every error code, 401 included, ends as null, so null means the call failed.
                    liveData.postValue(null)
                }

                override fun onSuccess(json: JSONObject?) {
                    Log.v("fiftyTwoWeekRange", "onSuccess $json")
                    if (json != null) {
                        liveData.postValue(json)
                    } else {
                        liveData.postValue(null)
                    }
                }

            }
        )
        return liveData
    }

}
