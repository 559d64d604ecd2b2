/*
 * Wraps broker-account network calls so that each method starts one request and returns a LiveData
 * that is filled in later with the response. Every method takes the same path: create a fresh
 * MutableLiveData, get an observable from FastNetworkingCalls using a URL, request parameters and
 * the token, subscribe to it with the CompositeDisposable the caller passes in, and post from the
 * callback. A success posts the JSONObject, while an error or a missing body posts null. Callers
 * therefore observe the returned LiveData and must treat null as "no usable result", with no way
 * to tell an error from an empty body.
 */
package `in`.valririx.repositories

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.androidnetworking.error.ANError
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject

/**
 * Keeps no per-request state. Each call builds its own LiveData, so calling a method twice starts
 * two requests, and each result reaches only the observers of the LiveData that call returned.
 */
class BrokerConnectionRepo(private val compositeDisposable: CompositeDisposable) {

    /**
     * Sends hashMap unchanged along with the token. The returned LiveData holds no value until one
     * of the two callbacks posts.
     */
    fun disconnectBroker(compositeDisposable: CompositeDisposable,  hashMap: HashMap<String, Any>, token: String): LiveData<JSONObject?> {

        val liveDataResult = MutableLiveData<JSONObject?>()

        val observableApi = FastNetworkingCalls.makeRxCallGet("https://www.brokerapp.example/connect-broker/broker-disconnect", hashMap, token = token)
        FastNetworkingCalls.subscribeToJsonResult(observableApi, compositeDisposable, "disconnectBrokerObser", object : FastNetworkingCalls.OnApiResult{
            override fun onError(anError: ANError) {
                Log.v("disconnectBrokerOb", "onError " + anError.errorBody)
                // postValue rather than setValue lets the callback run on any thread. Observers
                // still receive the value on the main thread.
                liveDataResult.postValue(null)
            }

            override fun onSuccess(jsonObject: JSONObject?) {
                Log.v("disconnectBrokerOb", "onSuccess $jsonObject")
                // Both branches end up posting jsonObject as it is, so a null body reaches
                // observers exactly like an error does.
                if (jsonObject!=null){
                    liveDataResult.postValue(jsonObject)
                }else{
                    liveDataResult.postValue(null)
                }
            }
        })

        return liveDataResult
    }

    /**
     * Builds its own request map instead of taking one from the caller. For example, brokerType 2
     * and per true send broker_type=2 and portfolio_permission=true.
     */
    fun getPortfolioDetailsPermission(compositeDisposable: CompositeDisposable, token: String, brokerType: Int, per: Boolean): LiveData<JSONObject?> {

        val liveDataResult = MutableLiveData<JSONObject?>()

        val hashMap = HashMap<String, Any>()
        hashMap["broker_type"] = brokerType
        hashMap["portfolio_permission"] = per

        val observableApi = FastNetworkingCalls.makeRxCallGet("https://api.brokerapp.example/mobileapi/Brokers/updatePortfolioPermission", hashMap, token = token)
        FastNetworkingCalls.subscribeToJsonResult(observableApi, compositeDisposable, "getPortfolioDetailsPermission", object : FastNetworkingCalls.OnApiResult{
            override fun onError(anError: ANError) {
                Log.v("getPortfolioDetailsPerm", "onError " + anError.errorBody)
                // An error posts null here as well, so a caller cannot tell a failed request from
                // a null body.
                liveDataResult.postValue(null)
            }

            override fun onSuccess(jsonObject: JSONObject?) {
                Log.v("getPortfolioDetailsPerm", "onSuccess $jsonObject")
                if (jsonObject!=null){
                    liveDataResult.postValue(jsonObject)
                }else{
                    liveDataResult.postValue(null)
                }
            }
        })

        return liveDataResult
    }

    /**
     * map is nullable and is handed to makeRxCallGet unchanged. Whatever happens on null is
     * decided there, not in this method.
     */
    fun checkIfBrokerConnect(compositeDisposable: CompositeDisposable, map: HashMap<String, Any>?, token: String): LiveData<JSONObject?> {

        val liveDataResult = MutableLiveData<JSONObject?>()

        val observableApi = FastNetworkingCalls.makeRxCallGet("https://api.brokerapp.example/mobileapi/Brokers/brokerConnect", map, token = token)
        FastNetworkingCalls.subscribeToJsonResult(observableApi, compositeDisposable, "checkBrokerConnectObervable", object : FastNetworkingCalls.OnApiResult{
            override fun onError(anError: ANError) {
                // Uses the same null-on-error handling as the other methods, so observers get null
                // both when the request fails and when the body is missing.
                Log.v("OptionStockDropDownList", "onError " + anError.errorBody)
                liveDataResult.postValue(null)
            }

            override fun onSuccess(jsonObject: JSONObject?) {
                Log.v("OptionStockDropDownList", "onSuccess $jsonObject")
                if (jsonObject!=null){
                    liveDataResult.postValue(jsonObject)
                }else{
                    liveDataResult.postValue(null)
                }
            }
        })

        return liveDataResult
    }

    /**
     * Sends no request parameters, only the token, through makeRxCallGetWithParams. It is the one
     * method here that uses that builder.
     */
    fun getAuthTokens(compositeDisposable: CompositeDisposable, token: String): LiveData<JSONObject?> {

        val liveDataResult = MutableLiveData<JSONObject?>()

        val observableApi = FastNetworkingCalls.makeRxCallGetWithParams("https://api.brokerapp.example/mobileapi/Brokers/getBrokers", token = token)
        FastNetworkingCalls.subscribeToJsonResult(observableApi, compositeDisposable, "getStockForcastRepo", object : FastNetworkingCalls.OnApiResult{
            override fun onError(anError: ANError) {
                Log.v("getStockForcastRepo", "onError " + anError.errorBody)
                liveDataResult.postValue(null)
            }

            override fun onSuccess(jsonObject: JSONObject?) {
                Log.v("getStockForcastRepo", "onSuccess $jsonObject")
                if (jsonObject!=null){
                    liveDataResult.postValue(jsonObject)
                }else{
                    liveDataResult.postValue(null)
                }
            }
        })

        return liveDataResult
    }

    /**
     * Forwards hashMap and the token to makeRxCallGet, and posts the result the same way the other
     * methods do.
     */
    fun checkIfBrokerAccessToken(compositeDisposable: CompositeDisposable, hashMap: HashMap<String, Any>, token: String): LiveData<JSONObject?> {

        val liveDataResult = MutableLiveData<JSONObject?>()

        val observableApi = FastNetworkingCalls.makeRxCallGet("https://www.brokerapp.example/connect-broker/broker-check-authentication", hashMap, token = token)
        FastNetworkingCalls.subscribeToJsonResult(observableApi, compositeDisposable, "checkIfBrokerAccessObser", object : FastNetworkingCalls.OnApiResult{
            override fun onError(anError: ANError) {
                Log.v("checkIfBrokerAccessOb", "onError " + anError.errorBody)
                liveDataResult.postValue(null)
            }

            override fun onSuccess(jsonObject: JSONObject?) {
                Log.v("checkIfBrokerAccessOb", "onSuccess $jsonObject")
                if (jsonObject!=null){
                    liveDataResult.postValue(jsonObject)
                }else{
                    liveDataResult.postValue(null)
                }
            }
        })

        return liveDataResult
    }

    /**
     * Takes String-only params and sends them through makeRxCallPostJsonMap to a host other than
     * the one the remaining calls use. Its LiveData follows the same null-on-failure rule.
     */
    fun getUserDhanId(compositeDisposable: CompositeDisposable, params: HashMap<String, String>, token: String): LiveData<JSONObject?> {

        val liveDataResult = MutableLiveData<JSONObject?>()

        val observableApi = FastNetworkingCalls.makeRxCallPostJsonMap("https://auth.dhan.co/partner/generate-consent", params, token = token)
        FastNetworkingCalls.subscribeToJsonResult(observableApi, compositeDisposable, "getStockForcastRepo", object : FastNetworkingCalls.OnApiResult{
            override fun onError(anError: ANError) {
                Log.v("getStockForcastRepo", "onError " + anError.errorBody)
                // An error posts null here, just as in the other methods.
                liveDataResult.postValue(null)
            }

            override fun onSuccess(jsonObject: JSONObject?) {
                Log.v("getStockForcastRepo", "onSuccess $jsonObject")
                if (jsonObject!=null){
                    liveDataResult.postValue(jsonObject)
                }else{
                    liveDataResult.postValue(null)
                }
            }
        })

        return liveDataResult
    }

    /**
     * Passes hashMap through unchanged. The method neither reads nor checks the returned portfolio
     * JSON, so any parsing and any check for an empty result happen in the observer.
     */
    fun getPortfolioDetails(compositeDisposable: CompositeDisposable, hashMap: HashMap<String, Any>, token: String): LiveData<JSONObject?> {

        val liveDataResult = MutableLiveData<JSONObject?>()

        val observableApi = FastNetworkingCalls.makeRxCallGet("https://api.brokerapp.example/mobileapi/Brokers/portfolioDetail", hashMap, token = token)
        FastNetworkingCalls.subscribeToJsonResult(observableApi, compositeDisposable, "getPortfolioDetailsObser", object : FastNetworkingCalls.OnApiResult{
            override fun onError(anError: ANError) {
                Log.v("getPortfolioDetailsOb", "onError " + anError.errorBody)
                liveDataResult.postValue(null)
            }

            override fun onSuccess(jsonObject: JSONObject?) {
                Log.v("getPortfolioDetailsOb", "onSuccess $jsonObject")
                if (jsonObject!=null){
                    liveDataResult.postValue(jsonObject)
                }else{
                    liveDataResult.postValue(null)
                }
            }
        })

        // The LiveData is returned before the request finishes, so an observer added right away
        // sees nothing until the callback posts.
        return liveDataResult
    }

}
