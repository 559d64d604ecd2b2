/*
 * Runs three GET calls against a mobile API, and each returns a fresh LiveData that later receives
 * the response JSON object or null. Each method builds the request with
 * FastNetworkingCalls.makeRxCallGetWithParams and the caller's token. It then subscribes through
 * FastNetworkingCalls.subscribeToJsonResult, which takes the caller's CompositeDisposable, and
 * posts the outcome from the callback. Null stands for both an error and an empty response, so
 * observers cannot tell the two apart.
 */
package `in`.valririx.repositories

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.androidnetworking.error.ANError
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject

class StockForcastRepo{
    /**
     * Returns at once with an empty LiveData; the JSON object or null arrives later through
     * postValue, so observers are notified on the main thread.
     */
    fun getFuturesData(context: Context, compositeDisposable: CompositeDisposable, symbol: String, token : String): LiveData<JSONObject?> {
        val liveData = MutableLiveData<JSONObject?>()
        val paramMap = HashMap<String, Any>()
        paramMap.put("stock", symbol)
        // The symbol travels in the URL path.
        FastNetworkingCalls.subscribeToJsonResult(FastNetworkingCalls.makeRxCallGetWithParams("https://api.example/mobileapi/Strategy/kiteInstrumentNfoList/$symbol", null, token = token), compositeDisposable, "getFuturesData getStockForcastRepo", object :
            FastNetworkingCalls.OnApiResult {
            override fun onError(anError: ANError) {
                Log.v("getFuturesDataRepo", "onError ${anError.errorBody}")
                // Posting null on error lets observers stop waiting instead of receiving nothing.
                liveData.postValue(null)
            }

            override fun onSuccess(jsonObject: JSONObject?) {
                Log.v("getFuturesDataRepo", "onSuccess $jsonObject")
                if (jsonObject != null) {
                    liveData.postValue(jsonObject)
                } else {
                    liveData.postValue(null)
                }
            }
        })

        return liveData
    }
    /**
     * Fetches chart data for a symbol's futures expiries, passing the symbol in the query string.
     */
    fun getFuturesChat(compositeDisposable: CompositeDisposable,token : String,stockTitle : String): LiveData<JSONObject?> {
        val liveData = MutableLiveData<JSONObject?>()
        val paramMap = HashMap<String, Any>()
        // An '&' in the title is replaced with '_', so "M&M" is sent as "M_M"; a raw '&' would
        // split the query into a separate parameter.
        paramMap.put("symbol", stockTitle.replace("&","_"))
        FastNetworkingCalls.subscribeToJsonResult(FastNetworkingCalls.makeRxCallGetWithParams("https://api.example/mobileapi/Symbol/FutureExpiryChartData?symbol=${stockTitle.replace("&","_")}", null ,token = token), compositeDisposable, "getFuturesData getStockForcastRepo", object :
            FastNetworkingCalls.OnApiResult {
            override fun onError(anError: ANError) {
                Log.v("getFuturesDataRepo", "onError ${anError.errorBody}")
                liveData.postValue(null)
            }

            override fun onSuccess(jsonObject: JSONObject?) {
                Log.v("getFuturesDataRepo", "onSuccess $jsonObject")
                if (jsonObject != null) {
                    liveData.postValue(jsonObject)
                } else {
                    liveData.postValue(null)
                }
            }
        })

        return liveData
    }

    /**
     * Same pattern as the other two methods; only the endpoint and the way the symbol is sent
     * differ.
     */
    fun getStockForcastRepo(context : Context, compositeDisposable: CompositeDisposable, symbol: String, token: String): LiveData<JSONObject?> {
        val liveData = MutableLiveData<JSONObject?>()
        val paramMap = HashMap<String, Any>()
        paramMap.put("stock", symbol)
        // Here the symbol goes as the "stock" query parameter rather than in the path.
        FastNetworkingCalls.subscribeToJsonResult(FastNetworkingCalls.makeRxCallGetWithParams("https://api.example/mobileapi/StockAnalysis/forcastChartDataByStock", paramMap, token = token), compositeDisposable, "getStockForcastRepo", object :
            FastNetworkingCalls.OnApiResult {
            override fun onError(anError: ANError) {
                Log.v("getStockForcastRepo", "onError ${anError.errorBody}")
                liveData.postValue(null)
            }

            override fun onSuccess(jsonObject: JSONObject?) {
                Log.v("getStockForcastRepo", "onSuccess $jsonObject")
                if (jsonObject != null) {
                    liveData.postValue(jsonObject)
                } else {
                    liveData.postValue(null)
                }
            }
        })

        // The LiveData is returned before the request finishes, so the caller must observe it to
        // get the result.
        return liveData
    }
}
