/*
 * Starts the option-screener API requests and returns each result to the caller as a LiveData.
 * Every method follows one pattern: build the URL, create a GET or a JSON-map POST through
 * FastNetworkingCalls with the given token, then subscribe it with a tag string and a callback
 * that posts the JSON reply, or null on failure. All subscriptions receive the CompositeDisposable
 * given to the constructor. Each method casts its Context to Activity for the dialog helper, so
 * callers must pass an Activity.
 */
package `in`.valririx.repositories

import android.app.Activity
import android.content.Context
import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import `in`.valririx.dialogs.DialogMsg

import io.reactivex.disposables.CompositeDisposable

import org.json.JSONObject

class OptionsScreenerRepo(private val compositeDisposable: CompositeDisposable) {

    /**
     * Fetches the symbol list with a plain GET that adds no parameter map;
     * CompaniesGridCompanyListCallback reports the result.
     */
    fun getSymbolsList(context: Context,token: String): LiveData<JSONObject?>
    {
        val data = MutableLiveData<JSONObject?>()
        // The cast throws ClassCastException when the Context is not an Activity, for example an
        // application context.
        val msg = DialogMsg(context as Activity)

        val urlStr = "https://api.markets.example/api/AppAPI/m_p_symbols_list/"

        val rx = FastNetworkingCalls.makeRxCallGetWithParams(
            urlStr,
            null,
            token = token
        )
        val observable = "companiesGridCompanyListObservable"

        val onCallback: FastNetworkingCalls.OnApiResult = CompaniesGridCompanyListCallback(data, msg)

        FastNetworkingCalls.subscribeToJsonResult(rx, compositeDisposable, observable, onCallback)

        // The LiveData is returned at once; observers get the response, or null, only when the
        // callback posts it.
        return data
    }

    fun getExpiryDates(context: Context,list: String,token: String): LiveData<JSONObject?>
    {
        val data = MutableLiveData<JSONObject?>()

        val msg = DialogMsg(context as Activity)

        // Uri.encode percent-escapes the symbol so characters such as & or spaces cannot break the
        // query string; for example "M&M" becomes "M%26M".
        val urlStr = "https://api.markets.example/mobileapi/Symbol/SymbolExpiryList?symbol="+Uri.encode(list)

        val rx = FastNetworkingCalls.makeRxCallGetWithParams(
            urlStr,
            null,
            token = token
        )
        // Uses the same tag string as getSymbolsList.
        val observable = "companiesGridCompanyListObservable"

        val onCallback: FastNetworkingCalls.OnApiResult = ExpiryDatesCallback(data, msg)

        FastNetworkingCalls.subscribeToJsonResult(rx, compositeDisposable, observable, onCallback)

        return data
    }

    /**
     * Sends params as a JSON map and reports the reply through SavedScreenersCallback.
     */
    fun getSavedScreeners(context: Context,params: HashMap<String,Any>,token: String): LiveData<JSONObject?>
    {
        val data = MutableLiveData<JSONObject?>()

        val msg = DialogMsg(context as Activity)

        val urlStr = "https://api.markets.example/api/PostAPI/m_getoptionSaveFilterDataById/"

        val rx = FastNetworkingCalls.makeRxCallPostJsonMap(
            urlStr,
            params,
            token = token
        )
        // Uses the same tag string as deleteScreener.
        val observable = "ScreenersDelete"

        val onCallback: FastNetworkingCalls.OnApiResult = SavedScreenersCallback(data, msg)

        FastNetworkingCalls.subscribeToJsonResult(rx, compositeDisposable, observable, onCallback)

        return data
    }

    /**
     * The callback posts whatever JSON the server returns, or null, so callers must read the reply
     * themselves to tell whether the delete succeeded.
     */
    fun deleteScreener(context: Context,params: HashMap<String,Any>,token: String): LiveData<JSONObject?>
    {
        val data = MutableLiveData<JSONObject?>()

        val msg = DialogMsg(context as Activity)

        val urlStr = "https://api.markets.example/api/PostAPI/m_deleteoptionStockScreenerFilter/"

        val rx = FastNetworkingCalls.makeRxCallPostJsonMap(
            urlStr,
            params,
            token = token
        )
        val observable = "ScreenersDelete"

        val onCallback: FastNetworkingCalls.OnApiResult = ScreenersDeleteCallback(data, msg)

        FastNetworkingCalls.subscribeToJsonResult(rx, compositeDisposable, observable, onCallback)

        return data
    }

    /**
     * Posts params as a JSON map to fetch the saved filter list; ScreenersListCallback reports the
     * result.
     */
    fun getScreenersList(context: Context,params: HashMap<String,Any>,token: String): LiveData<JSONObject?>
    {
        val data = MutableLiveData<JSONObject?>()

        val msg = DialogMsg(context as Activity)

        val urlStr = "https://api.markets.example/mobileapi/Screener/save-screener-filter-list"

        val rx = FastNetworkingCalls.makeRxCallPostJsonMap(
            urlStr,
            params,
            token = token
        )
        val observable = "ScreenersList"

        val onCallback: FastNetworkingCalls.OnApiResult = ScreenersListCallback(data, msg)

        FastNetworkingCalls.subscribeToJsonResult(rx, compositeDisposable, observable, onCallback)

        return data
    }

    /**
     * Posts the filter described by params and hands the server's reply to SaveScreenerCallback.
     */
    fun saveScreener(context: Context,params: HashMap<String,Any>,token: String): LiveData<JSONObject?>
    {
        val data = MutableLiveData<JSONObject?>()

        val msg = DialogMsg(context as Activity)

        val urlStr = "https://api.markets.example/mobileapi/Screener/create-update-screener-filter"

        val rx = FastNetworkingCalls.makeRxCallPostJsonMap(
            urlStr,
            params,
            token = token
        )
        // Uses the same tag string as getScreenerData.
        val observable = "screenerData"

        val onCallback: FastNetworkingCalls.OnApiResult = SaveScreenerCallback(data, msg)

        FastNetworkingCalls.subscribeToJsonResult(rx, compositeDisposable, observable, onCallback)

        return data
    }

    /**
     * Unlike the other POST methods, this one accepts a map with nullable values, so entries may
     * be sent as null.
     */
    fun getScreenerData(context: Context,params: HashMap<String,Any?>,token: String): LiveData<JSONObject?>
    {
        val data = MutableLiveData<JSONObject?>()

        val msg = DialogMsg(context as Activity)

        val urlStr = "https://api.markets.example/mobileapi/Screener/option-screener-data"

        val rx = FastNetworkingCalls.makeRxCallPostJsonMap(
            urlStr,
            params,
            token = token
        )
        val observable = "screenerData"

        // ScreenerDataCallback catches exceptions on its success path instead of letting them
        // propagate.
        val onCallback: FastNetworkingCalls.OnApiResult = ScreenerDataCallback(data, msg)

        FastNetworkingCalls.subscribeToJsonResult(rx, compositeDisposable, observable, onCallback)

        return data
    }

    companion object

}
