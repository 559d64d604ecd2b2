/*
 * Fetches option-chain data for one symbol and strike price and hands the raw JSON to the caller
 * through LiveData, while also storing its text with OfflineResponse. getGraphData sends the two
 * values as query parameters with no token. It returns a new LiveData at once, and the response
 * callback later posts the JSON or null.
 */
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

class OptionChainStockGraphRepo {
    fun getGraphData(
        context: Context,
        compositeDisposable: CompositeDisposable,
        offlineResponse: OfflineResponse,
        symbol: String,
        strikePrice: String
    ): LiveData<JSONObject?> {
        val getGraph = MutableLiveData<JSONObject?>()
        val apiLink = "https://api.marketdata.example/api/SA/fetchNseOptionDataByStrikePrice?"
        val requestParams = HashMap<String, String>()
        val msg = DialogMsg(context as Activity)

        // No check is made on symbol or strikePrice before they go into the request map.
        requestParams["symbol"] = symbol
        requestParams["strikePrice"] = strikePrice

        val rxCall = FastNetworkingCalls.makeRxCallGet(
            apiLink,
            requestParams,
            null,
            false,
            null
        )
        FastNetworkingCalls.subscribeToJsonResult(
            rxCall, compositeDisposable,
            "getGraphDataObservable", object : FastNetworkingCalls.OnApiResult {
                override fun onSuccess(json: JSONObject?) {
                    Log.v("getGraphData", "onSuccess $json")
                    if (json != null) {
                        getGraph.postValue(json)
                        // The JSON is posted before it is saved, and only a non-null body is
                        // passed to setOptionGraphData; null bodies and errors are not saved.
                        offlineResponse.setOptionGraphData(json.toString())
                    } else
                        getGraph.postValue(null)

                }

                override fun onError(anError: ANError) {
                    Log.v("getGraphData", "onError " + anError.errorBody)
                    if (anError.errorCode == 401) {
                        msg.showTokenExpiredDialog()
                    }
                    getGraph.postValue(null)

                }
            })
        return getGraph
    }
}
