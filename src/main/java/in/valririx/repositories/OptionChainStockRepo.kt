/*
 * Fetches option-chain, spot-price, symbol, expiry and app-setting data over HTTP and hands each
 * result to the UI layer as a LiveData of JSONObject. Every method builds its own MutableLiveData,
 * starts a request through FastNetworkingCalls.makeRxCallGet or makeRxCallGetWithParams, and
 * passes it to FastNetworkingCalls.subscribeToJsonResult together with the caller's
 * CompositeDisposable. Each method returns its LiveData at once, before any reply arrives. The
 * callback then posts either the parsed body or null, so an observer sees null both when the
 * request fails and when the body is null. No state is kept between calls, and each call yields a
 * new LiveData.
 */
package `in`.valririx.repositories

import android.net.Uri
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.androidnetworking.error.ANError
import `in`.valririx.urls.NewUrls
import `in`.valririx.utils.OfflineResponse
import `in`.valririx.viewmodels.OptionChainStockViewModel
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject
import java.util.HashMap

/**
 * Holds no fields, so every method depends only on its arguments and one instance can serve any
 * number of callers.
 */
class OptionChainStockRepo {
    /**
     * Requests the app settings with the caller's token and exposes the reply through the returned
     * LiveData.
     */
    fun getAppSettings(
        compositeDisposable: CompositeDisposable,
        optionChainStockViewModel: OptionChainStockViewModel,
        token: String
    ): LiveData<JSONObject?> {
        // Created per call, so an observer of an earlier call's LiveData never receives this
        // call's result.
        val appsettingsData = MutableLiveData<JSONObject?>()

        // The request is started here while this method is still running, and the result arrives
        // later through the callback object below.
        FastNetworkingCalls.subscribeToJsonResult(
            FastNetworkingCalls.makeRxCallGet(
                url = "https://onboarding.optionsapp.example/webapi/Account/app-setting", queryParams = null, token = token
            ),
            disposable = compositeDisposable,
            apiTag = "getSpotPriceDatatObervable",
            object : FastNetworkingCalls.OnApiResult {
                // postValue is used rather than setValue because it may be called off the main
                // thread; LiveData delivers the value on the main thread, and if several posts
                // land before delivery, only the last one is seen.
                override fun onSuccess(response: JSONObject?) {
                    Log.v("APPSETTINGS","onSuccess $response")
                    // A null response is posted as null, so observers must treat null as "no data"
                    // whatever its cause.
                    if (response != null) {
                        appsettingsData.postValue(response)
                    } else {
                        appsettingsData.postValue(null)
                    }
                }

                // A failure reaches observers only as a null value; the error body goes to the log
                // and nowhere else.
                override fun onError(anError: ANError){
                    Log.v("getSpotPriceData","onError ${anError.errorBody}")
                    appsettingsData.postValue(null)
                }
            })
        // Returned still empty, so observers get their first value only once the request finishes.
        return appsettingsData
    }

    /**
     * Fetches today's spot data for one symbol on one exchange, with the URL built by
     * NewUrls.getTodaySpotDataUrl.
     */
    fun getSpotPriceData(
        compositeDisposable: CompositeDisposable,
        offlineResponse: OfflineResponse,
        symbol: String,
        exchange: String
    ): LiveData<JSONObject?> {
       val TodaysSpotData = MutableLiveData<JSONObject?>()

        // The named token argument is not supplied to this request, unlike most other calls in
        // this class.
        FastNetworkingCalls.subscribeToJsonResult(
            FastNetworkingCalls.makeRxCallGet(
               url = NewUrls.getTodaySpotDataUrl(symbol,exchange), null, null, false
           ),
            disposable = compositeDisposable,
           apiTag = "getSpotPriceDatatObervable",
           object : FastNetworkingCalls.OnApiResult {
               override fun onSuccess(response: JSONObject?) {
                   Log.v("getSpotPriceData","onSuccess $response")
                   if (response != null) {
                           TodaysSpotData.postValue(response)
                   } else {
                       TodaysSpotData.postValue(null)
                   }
               }

              override fun onError(anError: ANError){
                   Log.v("getSpotPriceData","onError ${anError.errorBody}")
                   TodaysSpotData.postValue(null)
               }
           })
        return TodaysSpotData
    }

    /**
     * Requests spot data for a fixed symbol written into the URL, so the caller only chooses the
     * token and cannot pick another symbol.
     */
    fun getIndiaVixSpotData(
        compositeDisposable: CompositeDisposable,

        token: String
    ): LiveData<JSONObject?>{
      val spotData = MutableLiveData<JSONObject?>()
        FastNetworkingCalls.subscribeToJsonResult(
                FastNetworkingCalls.makeRxCallGet(url = "https://api.optionsapp.example/mobileapi/Other/otherSymbolSpotData?symbol=INDIA+VIX", queryParams = null, token =  token),
            disposable = compositeDisposable,
           apiTag = "getSpotPriceDatatObervable",
           object : FastNetworkingCalls.OnApiResult {
               override fun onSuccess(response: JSONObject?) {
                   Log.v("getSpotPriceData","onSuccess $response")
                   if (response != null) {
                           spotData.postValue(response)
                   } else {
                       spotData.postValue(null)
                   }
               }

              override fun onError(anError: ANError){
                   Log.v("getSpotPriceData","onError ${anError.errorBody}")
                   spotData.postValue(null)
               }
           })
        return spotData
    }
    /**
     * Requests high-volume stock alerts and returns a MutableLiveData, so callers holding it could
     * also post into it.
     */
    fun getMostActiveStock(
        compositeDisposable: CompositeDisposable,
        strategyType: Int,
        token: String
    ): MutableLiveData<JSONObject?>{
      val spotData = MutableLiveData<JSONObject?>()
        // strategyType is appended to the query as a decimal number with no range check: 5 gives
        // interval=5 and -1 gives interval=-1.
        FastNetworkingCalls.subscribeToJsonResult(
               FastNetworkingCalls.makeRxCallGet(url = "https://api.optionsapp.example/mobileapi/Other/GptStockAlertHighVolumeData?interval=" + strategyType, queryParams = null, token =
               token),
            disposable = compositeDisposable,
           apiTag = "getSpotPriceDatatObervable",
           object : FastNetworkingCalls.OnApiResult {
               override fun onSuccess(response: JSONObject?) {
                   Log.v("getSpotPriceData","onSuccess $response")
                   if (response != null) {
                           spotData.postValue(response)
                   } else {
                       spotData.postValue(null)
                   }
               }

              override fun onError(anError: ANError){
                   Log.v("getSpotPriceData","onError ${anError.errorBody}")
                   spotData.postValue(null)
               }
           })
        return spotData
    }

    /**
     * Fetches the symbol list shown in the stock drop-down, sending the caller's token.
     */
    fun getSymbolList(
        compositeDisposable: CompositeDisposable,
        offlineResponse: OfflineResponse,
        token: String
    ): LiveData<JSONObject?> {
        val optionStockDropDownlist = MutableLiveData<JSONObject?>()

        FastNetworkingCalls.subscribeToJsonResult(
            FastNetworkingCalls.makeRxCallGet(
                url = "https://api.optionsapp.example/mobileapi/Symbol/pSymbolsList", null, token =  token
            ),
            disposable = compositeDisposable,
            apiTag = "OptionStockDownListObervable",
            object : FastNetworkingCalls.OnApiResult {
                override fun onSuccess(response: JSONObject?) {
                    Log.v("OptionStockDropDownList","onSuccess $response")
                    if (response != null) {
                        optionStockDropDownlist.postValue(response)
                    } else {
                        optionStockDropDownlist.postValue(null)
                    }
                }

                override fun onError(anError: ANError){
                    Log.v("OptionStockDropDownList","onError ${anError.errorBody}")
                    optionStockDropDownlist.postValue(null)
                }
            })
        return optionStockDropDownlist
    }


    /**
     * Loads option-chain data for one symbol, date and exchange through
     * NewUrls.getOptionChainDataUrl.
     */
    fun getStockData(
        compositeDisposable: CompositeDisposable,
        offlineResponse: OfflineResponse,
        symbol: String,
        token: String,
        selectedDate: String,
        exchange: String, loadEachSide: Int, interval: Int
    ): LiveData<JSONObject?> {
        val stockDataList = MutableLiveData<JSONObject?>()

        // interval is passed before loadEachSide here, the reverse of this method's own parameter
        // order; swapping the two Int arguments would still compile but would build a different
        // URL.
        FastNetworkingCalls.subscribeToJsonResult(
            FastNetworkingCalls.makeRxCallGet(
               url = NewUrls.getOptionChainDataUrl(
                   symbol,
                   selectedDate,
                   exchange, interval, loadEachSide
               ), null, null, false, token =     token
           ),
            disposable = compositeDisposable,
            apiTag = "OptionStockListObervable",
            object : FastNetworkingCalls.OnApiResult {
                override fun onError(anError: ANError) {
                    Log.v("OptionStockList","onError ${anError.errorBody}")
                    stockDataList.postValue(null)
                }

                // onError is declared before onSuccess here; which override runs depends only on
                // what subscribeToJsonResult calls, not on declaration order.
                override fun onSuccess(response: JSONObject?) {

                    Log.v("OptionStockListDataList","onSuccess $response")

                    // The !! below cannot throw, because this branch is entered only when response
                    // is non-null.
                    if (response != null) {

                        stockDataList.postValue(response!!)


                    } else {

                        stockDataList.postValue(null)

                    }
                }
            })
        return stockDataList
    }

    /**
     * Follows the same flow as getStockData, but builds its URL with
     * NewUrls.getWebOptionChainDataUrl, and strLIMIT takes the slot that interval has there.
     */
    fun getOptionChainStockData(
        compositeDisposable: CompositeDisposable,
        offlineResponse: OfflineResponse,
        symbol: String,
        token: String,
        selectedDate: String,
        exchange: String, loadEachSide: Int, strLIMIT: Int
    ): LiveData<JSONObject?> {
        val stockDataList = MutableLiveData<JSONObject?>()
        // strLIMIT goes before loadEachSide by position, so these two Int values must stay in this
        // order.
        FastNetworkingCalls.subscribeToJsonResult(
           FastNetworkingCalls.makeRxCallGet(
               url = NewUrls.getWebOptionChainDataUrl(
                   symbol,
                   selectedDate,
                   exchange, strLIMIT, loadEachSide
               ), null, null, false, token =     token
           ),
            disposable = compositeDisposable,
            apiTag = "OptionStockListObervable",
            object : FastNetworkingCalls.OnApiResult {
                override fun onError(anError: ANError) {
                    Log.v("OptionStockList","onError ${anError.errorBody}")
                    stockDataList.postValue(null)
                }

                override fun onSuccess(response: JSONObject?) {

                    Log.v("OptionStockListDataList","onSuccess $response")

                    if (response != null) {

                        stockDataList.postValue(response!!)


                    } else {

                        stockDataList.postValue(null)

                    }
                }
            })
        return stockDataList
    }

    /**
     * Fetches the option-chain summary through NewUrls.getOptionChainSummaryUrl, taking the same
     * arguments as getOptionChainStockData; results from the two calls arrive in separate LiveData
     * objects and in no set order.
     */
    fun getOptionChainSummaryData(
        compositeDisposable: CompositeDisposable,
        offlineResponse: OfflineResponse,
        symbol: String,
        token: String,
        selectedDate: String,
        exchange: String, loadEachSide: Int, strLIMIT: Int
    ): LiveData<JSONObject?> {
        val stockDataList = MutableLiveData<JSONObject?>()
        FastNetworkingCalls.subscribeToJsonResult(
            FastNetworkingCalls.makeRxCallGet(
                url = NewUrls.getOptionChainSummaryUrl(
                    symbol,
                    selectedDate,
                    exchange, strLIMIT, loadEachSide
                ), null, null, false, token =     token
            ),
            disposable = compositeDisposable,
            apiTag = "OptionStockListObervable",
            object : FastNetworkingCalls.OnApiResult {
                override fun onError(anError: ANError) {
                    Log.v("OptionStockList","onError ${anError.errorBody}")
                    stockDataList.postValue(null)
                }

                override fun onSuccess(response: JSONObject?) {

                    Log.v("OptionStockListDataList","onSuccess $response")

                    if (response != null) {

                        stockDataList.postValue(response!!)


                    } else {

                        stockDataList.postValue(null)

                    }
                }
            })
        return stockDataList
    }

    /**
     * Fetches the expiry dates for one symbol, which is passed in as list.
     */
    fun getExpiryDates(
        compositeDisposable: CompositeDisposable,
        list: String,
        token: String
    ): LiveData<JSONObject?> {
        val getExpiryDateList = MutableLiveData<JSONObject?>()
        // Uri.encode percent-escapes the symbol before it joins the query, so a symbol such as
        // "M&M" is sent as "M%26M" rather than being split into two parameters at the ampersand.
        FastNetworkingCalls.subscribeToJsonResult(
            FastNetworkingCalls.makeRxCallGet(
               url = "https://api.optionsapp.example/mobileapi/Symbol/SymbolExpiryList?symbol=" + Uri.encode(list), null, token =  token

            ),
            disposable = compositeDisposable,
            apiTag = "companiesGridCompanyListObservable",
            object : FastNetworkingCalls.OnApiResult {
                override fun onSuccess(response: JSONObject?) {

                    Log.v("SymbolList", "onSuccess $response")
                    // As in the other methods, observers cannot tell a null body from a failed
                    // request, since both end as null.
                    if (response != null) {
                        getExpiryDateList.postValue(response)
                    } else {
                        getExpiryDateList.postValue(null)
                    }
                }


                // Besides the log, this handler also calls anError.errorCode before giving null to
                // observers, unlike the other error handlers in this class.
                override fun onError(anError: ANError) {
                    // Logged under a different tag from the success path, so filtering the log by
                    // SymbolList shows only successful replies of this call.
                    Log.v("CompanyProfile", "onError ${anError.errorBody}")
                    anError.errorCode
                    getExpiryDateList.postValue(null)
                }
            })
        return getExpiryDateList
    }

    /**
     * Sends one setting change: the request carries a name field and one more field whose key and
     * value the caller chooses.
     */
    fun updateAppData(
        compositeDisposable: CompositeDisposable,
        token: String,
        updateSetting: String,
        key: String,
        name: String

    ): LiveData<JSONObject?>{
      val updateSettings = MutableLiveData<JSONObject?>()
        // Built fresh on each call, so no field from an earlier update is carried into this
        // request.
        val mapParams = HashMap<String,String>()
        mapParams["name"] = name
        // Written after "name", so when key is "name" this put replaces the name; for example, key
        // "name", name "A" and updateSetting "B" give the single entry name=B.
        mapParams[key] = updateSetting
        // The parameters go through makeRxCallGetWithParams as a map instead of being joined into
        // the URL string.
        FastNetworkingCalls.subscribeToJsonResult(
               FastNetworkingCalls.makeRxCallGetWithParams(
                url = "https://onboarding.optionsapp.example/webapi/Account/update-app-user-settings",
                hashParams = mapParams,
                null,
                true      ,
                token =token
            ),
            disposable = compositeDisposable,
           apiTag = "updateSettings",
           object : FastNetworkingCalls.OnApiResult {
               override fun onSuccess(response: JSONObject?) {
                   Log.v("updateSettings","onSuccess $response")
                   if (response != null) {
                           updateSettings.postValue(response)
                   } else {
                       updateSettings.postValue(null)
                   }
               }

              // A failed update leaves observers with null and nothing else, so the caller cannot
              // tell whether the setting was stored.
              override fun onError(anError: ANError){
                   Log.v("updateSettings","onError ${anError.errorBody}")
                   updateSettings.postValue(null)
               }
           })
        // Empty when returned; it fills only when the update call answers.
        return updateSettings
    }
}
