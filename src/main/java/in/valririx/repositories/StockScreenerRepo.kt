/*
 * Requests stock financial data with an auth token and exposes each response through its own
 * MutableLiveData. Both methods follow one pattern: build a GET observable, subscribe it under the
 * caller's CompositeDisposable with a distinct tag, and return the LiveData before any value is
 * posted. Errors and responses without resultData post null, and a 401 also shows the
 * token-expired dialog. getFinancialOverview passes the raw JSON on, while
 * getStockScreenerFinancial converts the resultData array into StockFinancialModel objects.
 */
package `in`.valririx.repositories

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.androidnetworking.error.ANError
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.model.StockFinancialModel
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject

class StockScreenerRepo {

    fun getFinancialOverview(context: Context, compositeDisposable: CompositeDisposable, token:String, stockSymbol:String): MutableLiveData<JSONObject?> {
        val mParam = HashMap<String, String>()
        mParam["symbol"] = stockSymbol
        val data = MutableLiveData<JSONObject?>()
        // The cast throws ClassCastException when the context is not an Activity.
        val dialogMsg = DialogMsg(context as Activity)
        // The symbol is URL-encoded into the query string.
        val observable = FastNetworkingCalls.makeRxCallGet("https://api.markets.example/mobileapi/Financial/stockFinancialChart?symbol=${Uri.encode(stockSymbol)}", null, null, false,token)
        FastNetworkingCalls.subscribeToJsonResult(
            observable,
            compositeDisposable,
            "getFinancialOverview",
            object : FastNetworkingCalls.OnApiResult {
                override fun onError(anError: ANError) {
                    Log.v("getFinancialOverview", "Exc " + anError.errorBody)
                    if (anError.errorCode == 401){
                        dialogMsg.showTokenExpiredDialog()
                    }
                    data.postValue(null)
                }

                override fun onSuccess(jsonObj: JSONObject?) {
                    Log.v("getFinancialOverview", "onSuccess $jsonObj")
                    // Only the presence of resultData is checked here; its content is left to the
                    // observer.
                    if (jsonObj != null && jsonObj.has("resultData"))
                        data.postValue(jsonObj)
                    else
                        data.postValue(null)
                }
            }
        )

        return data
    }



    fun getStockScreenerFinancial(
        context: Context,
        compositeDisposable: CompositeDisposable,
        token:String
    ): MutableLiveData<List<StockFinancialModel>?> {
        val data = MutableLiveData<List<StockFinancialModel>?>()
        val dialogMsg = DialogMsg(context as Activity)

        val observable = FastNetworkingCalls.makeRxCallGet("https://api.markets.example/mobileapi/Financial/stockFinancialsScreener/", null, null, false, token)
        FastNetworkingCalls.subscribeToJsonResult(
            observable,
            compositeDisposable,
            "getStockScreenerFinancialObservable",
            object : FastNetworkingCalls.OnApiResult {
                // Null is posted on every error, after the dialog for a 401, so observers get a
                // value even when the request fails.
                override fun onError(anError: ANError) {
                    Log.v("ScreenerFinancial", "Exc " + anError.errorBody)
                    if (anError.errorCode == 401){
                        dialogMsg.showTokenExpiredDialog()
                    }
                    data.postValue(null)
                }

                override fun onSuccess(jsonObj: JSONObject?) {
                    Log.v("ScreenerFinancial", "onSuccess $jsonObj")
                    // has() only proves the key exists; getJSONArray throws if resultData is not
                    // an array.
                    if (jsonObj != null && jsonObj.has("resultData"))
                        data.postValue(StockFinancialModel.getStockFinancalsFromJsonArr(jsonObj.getJSONArray("resultData")))
                    else
                        data.postValue(null)
                }
            }
        )

        return data
    }

}
