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
import java.util.HashMap

/**
 * Server calls behind SaveStockAlertVM: save, read and delete a user's stock alerts, and the last
 * close of a symbol. Each call returns a new LiveData that gets the server's answer; errors post
 * nothing, and a 401 shows the token-expired dialog when the caller is an activity.
 */
class AddStockAlertRepo {

    private fun post(
        context: Context?,
        compositeDisposable: CompositeDisposable,
        url: String,
        params: HashMap<String, Any>,
        token: String,
        tag: String
    ): LiveData<JSONObject> {
        val data = MutableLiveData<JSONObject>()
        val observable = FastNetworkingCalls.makeRxCallPostJsonMap(url, params, token = token)
        FastNetworkingCalls.subscribeToJsonResult(
            observable,
            compositeDisposable,
            tag,
            object : FastNetworkingCalls.OnApiResult {
                override fun onError(error: ANError) {
                    Log.v(tag, "onError " + error.errorBody)
                    if (error.errorCode == 401 && context is Activity) {
                        DialogMsg(context).showTokenExpiredDialog()
                    }
                }

                override fun onSuccess(json: JSONObject?) {
                    Log.v(tag, "onSuccess $json")
                    if (json != null) data.postValue(json)
                }
            }
        )
        return data
    }

    /**
     * The callers pass the delivery method code (2 e-mail, 4 push, 5 both), a force-save flag, a
     * body map holding "lstchild", and the WhatsApp, push and e-mail switches in that order.
     */
    fun addStockAlert(
        context: Context,
        compositeDisposable: CompositeDisposable,
        offlineResponse: OfflineResponse,
        userId: String,
        symbol: String,
        masterId: String,
        deliverMethod: Int,
        forceSave: Boolean,
        body: HashMap<String, Any>,
        token: String,
        notifyWhatsApp: Boolean,
        notifyApp: Boolean,
        notifyEmail: Boolean
    ): LiveData<JSONObject> {
        val params = HashMap<String, Any>()
        params["user_Id"] = userId
        params["symbol"] = symbol
        params["master_id"] = masterId
        params["deliver_method"] = deliverMethod
        params["force_save"] = forceSave
        params.putAll(body)
        params["notify_whatsapp"] = notifyWhatsApp
        params["notify_app"] = notifyApp
        params["notify_email"] = notifyEmail
        return post(context, compositeDisposable, "https://api.markets.example/api/PostAPI/m_save_stock_alert/", params, token, "addStockAlert")
    }

    fun getParticularStockAlert(
        context: Context,
        compositeDisposable: CompositeDisposable,
        offlineResponse: OfflineResponse,
        symbol: String,
        token: String
    ): LiveData<JSONObject> {
        val params = HashMap<String, Any>()
        params["symbol"] = symbol
        return post(context, compositeDisposable, "https://api.markets.example/api/PostAPI/m_get_stock_alert/", params, token, "getParticularStockAlert")
    }

    fun getAllCreatedAlert(
        context: Context,
        compositeDisposable: CompositeDisposable,
        token: String
    ): LiveData<JSONObject> {
        return post(context, compositeDisposable, "https://api.markets.example/api/PostAPI/m_list_stock_alerts/", HashMap(), token, "getAllCreatedAlert")
    }

    fun deleteCreatedAlert(
        context: Context,
        compositeDisposable: CompositeDisposable,
        masterId: String,
        token: String
    ): LiveData<JSONObject> {
        val params = HashMap<String, Any>()
        params["master_id"] = masterId
        return post(context, compositeDisposable, "https://api.markets.example/api/PostAPI/m_delete_stock_alert/", params, token, "deleteCreatedAlert")
    }

    /** resultData is a list whose first entry holds "close" and "prev_price". */
    fun fastViewClosePrice(
        compositeDisposable: CompositeDisposable,
        symbol: String,
        token: String
    ): LiveData<JSONObject> {
        val params = HashMap<String, Any>()
        params["symbol"] = symbol
        return post(null, compositeDisposable, "https://api.markets.example/api/PostAPI/m_stock_close_price/", params, token, "fastViewClosePrice")
    }
}
