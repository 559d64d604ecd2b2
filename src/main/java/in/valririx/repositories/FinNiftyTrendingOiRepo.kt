/*
 * Fetches option-market data: a symbol's strike-price list, its expiry dates, trending
 * open-interest data and a chart stock list. Each method creates a fresh MutableLiveData, builds a
 * GET call with FastNetworkingCalls.makeRxCallGet, subscribes it with the caller's
 * CompositeDisposable and returns the LiveData at once. The result arrives later through an
 * OnApiResult callback. Success posts the JSON object. A null body or any error posts null, and an
 * HTTP 401 also shows the token-expired dialog.
 */
package `in`.valririx.repositories

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.androidnetworking.error.ANError
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.extension_funcs.getCallerLocation
import `in`.valririx.urls.NewUrls
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject

class FinNiftyTrendingOiRepo {

    /**
     * Requests the strike-price list for symbol without passing a token. The symbol is
     * URL-encoded, so characters such as & or spaces cannot break the query. Each call returns its
     * own LiveData, so an observer only sees the outcome of the call it observes.
     */
    fun getSportList(
        context: Context,
        compositeDisposable: CompositeDisposable,
        symbol: String
    ): LiveData<JSONObject?> {

        val data = MutableLiveData<JSONObject?>()
        // The cast throws ClassCastException unless context is an Activity. It runs before any
        // request is built, so a wrong context means no request is made.
        val msg = DialogMsg(context as Activity)
        val url =
            "https://api.market-app.example/mobileapi/Symbol/symbolstrikepricelist?symbol=${Uri.encode(symbol)}"
        FastNetworkingCalls.subscribeToJsonResult(
            FastNetworkingCalls.makeRxCallGet(
                url, null
            ),
            compositeDisposable, "companiesGridCompanyListObservable",
            object : FastNetworkingCalls.OnApiResult {
                // postValue, unlike setValue, may be called from any thread. If several values are
                // posted before the main thread runs, observers receive only the last one.
                override fun onSuccess(result: JSONObject?) {
                    Log.v("SymbolList", "onSuccess $result")
                    if (result != null) {
                        data.postValue(result)
                    } else {
                        // A null body is reported exactly like a failure, so observers cannot tell
                        // an empty response from an error.
                        data.postValue(null)
                    }
                }

                override fun onError(anError: ANError) {
                    Log.v("CompanyProfile", "onError ${anError.errorBody}")
                    // Only 401 shows the dialog; every other error code just posts null.
                    if (anError.errorCode == 401) {
                        msg.showTokenExpiredDialog()
                    }
                    data.postValue(null)
                }
            }
        )
        return data
    }

    /**
     * Follows the same flow as getSportList, but also hands token to makeRxCallGet. The list
     * argument is the symbol whose expiry dates are requested, and it is URL-encoded the same way.
     */
    fun getExpiryDates(
        compositeDisposable: CompositeDisposable,
        context: Context,
        list: String,
        token: String
    ): LiveData<JSONObject?> {

        val data = MutableLiveData<JSONObject?>()
        val msg = DialogMsg(context as Activity)
        val url =
            "https://api.market-app.example/mobileapi/Symbol/SymbolExpiryList?symbol=${Uri.encode(list)}"
        FastNetworkingCalls.subscribeToJsonResult(
            FastNetworkingCalls.makeRxCallGet(
                url,
                null, null, false, token
            ),
            compositeDisposable, "companiesGridCompanyListObservable",
            object : FastNetworkingCalls.OnApiResult {
                override fun onSuccess(result: JSONObject?) {
                    Log.v("SymbolList", "onSuccess $result")
                    if (result != null) {
                        data.postValue(result)
                    } else {
                        data.postValue(null)
                    }
                }

                override fun onError(anError: ANError) {
                    Log.v("CompanyProfile", "onError ${anError.errorBody}")
                    if (anError.errorCode == 401) {
                        msg.showTokenExpiredDialog()
                    }
                    data.postValue(null)
                }
            }
        )
        return data
    }

    /**
     * Requests trending open-interest data from the webapi host for one strike price, expiry date
     * and interval. The subscription tag combines getCallerLocation() with View_WatchList instead
     * of the fixed tag the other methods use.
     */
    fun getFinNiftyTrendingOiData(
        context: LifecycleOwner,
        compositeDisposable: CompositeDisposable,
        strikePrice: String,
        expiryDate: String,
        interval: Int,
        symbol: String
    ): LiveData<JSONObject?> {

        val data = MutableLiveData<JSONObject?>()
        // context is typed LifecycleOwner but is cast to Activity here. Passing a Fragment or any
        // other non-Activity owner fails with ClassCastException before the request starts.
        val msg = DialogMsg(context as Activity)
        val map = HashMap<String, Any?>()
        map["strike_price"] = strikePrice
        map["expiry_date"] = expiryDate
        map["interval"] = interval

        // The symbol is URL-encoded; the other arguments are put into the query string exactly as
        // given, so callers must pass values that are already fit for a URL.
        val url =
            "https://webapi.market-app.example/appapi/Option/trending-oi-data?symbol=${Uri.encode(symbol)}&strike_price=$strikePrice&expiry_date=$expiryDate&interval=$interval"
        FastNetworkingCalls.subscribeToJsonResult(
            FastNetworkingCalls.makeRxCallGet(
                url, null
            ),
            compositeDisposable, "${getCallerLocation()} View_WatchList",
            object : FastNetworkingCalls.OnApiResult {
                override fun onSuccess(result: JSONObject?) {
                    if (result != null) {
                        data.postValue(result)
                    } else {
                        data.postValue(null)
                    }
                }

                override fun onError(anError: ANError) {
                    Log.v("View_WatchList", "onError ${anError.errorBody}")
                    if (anError.errorCode == 401) {
                        msg.showTokenExpiredDialog()
                    }
                    data.postValue(null)
                }

            }
        )
        return data

    }

    /**
     * Takes its URL from NewUrls.getHighLowChartUrl() and adds no query parameters of its own. It
     * follows the same success, null and 401 rules as the other methods.
     */
    fun getStockList(
        context: Context,
        compositeDisposable: CompositeDisposable
    ): LiveData<JSONObject?> {

        val data = MutableLiveData<JSONObject?>()
        val msg = DialogMsg(context as Activity)
        val url = NewUrls.getHighLowChartUrl()
        FastNetworkingCalls.subscribeToJsonResult(
            FastNetworkingCalls.makeRxCallGet(
                url, null
            ),
            compositeDisposable, "companiesGridCompanyListObservable",
            object : FastNetworkingCalls.OnApiResult {
                override fun onSuccess(result: JSONObject?) {
                    if (result != null) {
                        data.postValue(result)
                    } else {
                        data.postValue(null)
                    }
                }

                override fun onError(anError: ANError) {
                    Log.v("CompanyProfile", "onError ${anError.errorBody}")
                    if (anError.errorCode == 401) {
                        msg.showTokenExpiredDialog()
                    }
                    data.postValue(null)
                }
            }
        )
        return data
    }
}
