package `in`.valririx.repositories

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.androidnetworking.error.ANError
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.model.WatchListCompanyModel
import `in`.valririx.model.WatchListModel
import `in`.valririx.utils.OfflineResponse
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONException
import org.json.JSONObject

/**
 * Server calls behind WatchListViewModel. Each call returns a new LiveData that gets one value:
 * the parsed answer, or null on an error.
 */
class WatchListRepo {

    private fun jsonCall(
        context: Context,
        compositeDisposable: CompositeDisposable,
        url: String,
        params: HashMap<String, Any>,
        token: String,
        tag: String
    ): LiveData<JSONObject?> = call(context, compositeDisposable, url, params, token, tag) { it }

    private fun <T> call(
        context: Context,
        compositeDisposable: CompositeDisposable,
        url: String,
        params: HashMap<String, Any>,
        token: String,
        tag: String,
        parse: (JSONObject) -> T?
    ): LiveData<T?> {
        val data = MutableLiveData<T?>()
        val dialogMsg = DialogMsg(context as Activity)
        val observable = FastNetworkingCalls.makeRxCallPostJsonMap(url, params, token = token)
        FastNetworkingCalls.subscribeToJsonResult(
            observable,
            compositeDisposable,
            tag,
            object : FastNetworkingCalls.OnApiResult {
                override fun onError(anError: ANError) {
                    Log.v(tag, "onError " + anError.errorBody)
                    if (anError.errorCode == 401) {
                        dialogMsg.showTokenExpiredDialog()
                    }
                    data.postValue(null)
                }

                override fun onSuccess(jsonObj: JSONObject?) {
                    Log.v(tag, "onSuccess $jsonObj")
                    data.postValue(if (jsonObj != null) parse(jsonObj) else null)
                }
            }
        )
        return data
    }

    fun getWatchLists(
        context: Context,
        compositeDisposable: CompositeDisposable,
        offlineResponse: OfflineResponse,
        userId: String,
        token: String
    ): LiveData<List<WatchListModel>?> {
        val params = HashMap<String, Any>()
        params["user_id"] = userId
        return call(context, compositeDisposable, "https://api.markets.example/api/PostAPI/m_watchlist_list/", params, token, "getWatchLists") { json ->
            var lists: List<WatchListModel>? = null
            if (json.optInt("result") == 1) {
                try {
                    lists = WatchListModel.getWatchListsFromJsonArr(json.optJSONArray("resultData"))
                    WatchListModel.saveWatchLists(offlineResponse, lists)
                } catch (e: JSONException) {
                    Log.v("getWatchLists", "Parsing Exc " + Log.getStackTraceString(e))
                }
            }
            lists
        }
    }

    fun getWatchListCompanies(context: Context, compositeDisposable: CompositeDisposable, watchListId: Int, token: String): LiveData<JSONObject?> {
        val params = HashMap<String, Any>()
        params["watchlist_id"] = watchListId
        return jsonCall(context, compositeDisposable, "https://api.markets.example/api/PostAPI/m_watchlist_companies/", params, token, "getWatchListCompanies")
    }

    fun getWatchListStockIntradayData(context: Context, compositeDisposable: CompositeDisposable, symbols: String, token: String): LiveData<JSONObject?> {
        val params = HashMap<String, Any>()
        params["symbols"] = symbols
        return jsonCall(context, compositeDisposable, "https://api.markets.example/api/PostAPI/m_watchlist_intraday/", params, token, "getWatchListIntraday")
    }

    fun deleteWatchList(context: Context, compositeDisposable: CompositeDisposable, watchListId: Int, token: String): LiveData<JSONObject?> {
        val params = HashMap<String, Any>()
        params["watchlist_id"] = watchListId
        return jsonCall(context, compositeDisposable, "https://api.markets.example/api/PostAPI/m_delete_watchlist/", params, token, "deleteWatchList")
    }

    fun editWatchList(context: Context, compositeDisposable: CompositeDisposable, watchListModel: WatchListModel, token: String): LiveData<JSONObject?> {
        return jsonCall(context, compositeDisposable, "https://api.markets.example/api/PostAPI/m_update_watchlist/",
            WatchListModel.getMapFromWatchList(watchListModel), token, "editWatchList")
    }

    fun getPreDefinedFilter(context: Context, compositeDisposable: CompositeDisposable, token: String): LiveData<JSONObject?> {
        return jsonCall(context, compositeDisposable, "https://api.markets.example/mobileapi/Screener/predefined-filter-list", HashMap(), token, "getPreDefinedFilter")
    }

    fun getCompanyList(context: Context, compositeDisposable: CompositeDisposable, offlineResponse: OfflineResponse, token: String): LiveData<List<WatchListCompanyModel>?> {
        val data = MutableLiveData<List<WatchListCompanyModel>?>()
        val dialogMsg = DialogMsg(context as Activity)
        val observable = FastNetworkingCalls.makeRxCallGet("https://api.markets.example/api/NiftyAppAPI/m_stocks_list/", HashMap<String, String>(), token = token)
        FastNetworkingCalls.subscribeToJsonResult(
            observable,
            compositeDisposable,
            "watchListCompanyList",
            object : FastNetworkingCalls.OnApiResult {
                override fun onError(anError: ANError) {
                    Log.v("watchListCompanyList", "onError " + anError.errorBody)
                    if (anError.errorCode == 401) {
                        dialogMsg.showTokenExpiredDialog()
                    }
                    data.postValue(null)
                }

                override fun onSuccess(jsonObj: JSONObject?) {
                    data.postValue(if (jsonObj != null) WatchListCompanyModel.getCompaniesFromJson(jsonObj) else null)
                }
            }
        )
        return data
    }
}
