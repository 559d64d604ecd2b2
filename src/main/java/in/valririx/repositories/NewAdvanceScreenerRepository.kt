/*
 * Each method sends one request for advance screener data or saved screener filters and returns
 * its answer through a new LiveData that gets the value the callback posts. The method builds a
 * parameter map, gets a flowable from FastNetworkingCalls.makeRxCallGet with the caller's token,
 * and hands it with the caller's CompositeDisposable to subscribeToJsonResult. The callback posts
 * the JSONObject on success and null on an error or an empty body. A 401 error also opens the
 * token-expired dialog. No state is kept between calls, so every call makes its own request and
 * its own LiveData.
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

import java.util.HashMap

import org.json.JSONObject

/**
 * The class has no fields, so any instance behaves the same and needs no setup before its methods
 * are called.
 */
class NewAdvanceScreenerRepository {

    /**
     * Fetches the unfiltered screener result: the parameter map stays empty, so the token is the
     * only input the caller supplies.
     */
    fun getAdvanceScreener(
        context: Context, compositeDisposable: CompositeDisposable, token:String
    ): LiveData<JSONObject?> {

        // This is returned before the request finishes, so observers first see no value and later
        // the value posted by the callback.
        val result = MutableLiveData<JSONObject?>()
        val url = "https://api.valririx.in/api/NiftyPostAPI/m_getAdvanceEod_Screener"

        val parameters = HashMap<String, Any?>()
        // The cast runs before any request is made, so a Context that is not an Activity throws
        // ClassCastException and nothing is sent; the dialog object is built even if no 401 ever
        // arrives.
        val dialogMsg=DialogMsg(context as Activity)
        val flowable = FastNetworkingCalls.makeRxCallGet(url,
            parameters,
            token = token)

        // The caller's CompositeDisposable is passed along with the flowable, and this repository
        // never disposes anything itself.
        FastNetworkingCalls.subscribeToJsonResult(flowable,
            compositeDisposable, "getAdvanceScreener",
            object : FastNetworkingCalls.OnApiResult {
                override fun onError(anError: ANError) {
                    Log.v("getAdvanceScreener", "onError " + anError.errorBody)
                    // Only HTTP 401 opens the token-expired dialog; other failures, such as a 500
                    // or a connection error, only post null, so observers cannot tell failures
                    // apart by the value alone.
                    if(anError.errorCode == 401)
                        dialogMsg.showTokenExpiredDialog()
                    // postValue is used because the callback is not known to run on the main
                    // thread, and postValue may be called from any thread.
                    result.postValue(null)
                }

                override fun onSuccess(jsonObject: JSONObject?) {
                    Log.v("getAdvanceScreener", "onSuccess " + jsonObject)
                    // Both branches forward what arrived, so a null body reaches observers as
                    // null, the same value an error produces.
                    if(jsonObject!=null){
                        result.postValue(jsonObject)
                    }else{
                        result.postValue(null)
                    }
                }
            })
        return result
    }

    /**
     * Fetches saved filters for one user: only screener_user_id carries a value, and the other
     * four keys of the five-key layout are present but null.
     */
    fun getSavedCreateAdvanceScreenerFiltered(
        context: Context, compositeDisposable: CompositeDisposable, screener_user_id:String,
        token: String
    ): LiveData<JSONObject?> {

        val result = MutableLiveData<JSONObject?>()
        val url = "https://api.valririx.in/api/NiftyPostAPI/m_getEodAdvanceSaveFilterData"

        val dialogMsg=DialogMsg(context as Activity)
        val parameters = HashMap<String, Any?>()
        // These keys match the save, update and delete requests, so the null entries keep every
        // request the same shape; whether null values are actually sent is decided inside
        // FastNetworkingCalls.
        parameters["screener_name"] = null
        parameters["screener_json"] = null
        parameters["screener_user_id"] = screener_user_id
        parameters["screener_id"] = null
        parameters["Source_App"] = null
        val flowable = FastNetworkingCalls.makeRxCallGet(url,
            parameters,
            token = token)

        FastNetworkingCalls.subscribeToJsonResult(flowable,
            compositeDisposable, "saveCreateAdvScreenFilt",
            object : FastNetworkingCalls.OnApiResult {
                override fun onError(anError: ANError) {
                    Log.v("saveCreateAdvScreenFilt", "onError " + anError.errorBody)
                    if(anError.errorCode == 401)
                        dialogMsg.showTokenExpiredDialog()
                    // The 401 check and the null post both run, so the dialog shows and observers
                    // still receive null.
                    result.postValue(null)
                }

                override fun onSuccess(jsonObject: JSONObject?) {
                    Log.v("saveCreateAdvScreenFilt", "onSuccess " + jsonObject)
                    if(jsonObject!=null){
                        result.postValue(jsonObject)
                    }else{
                        result.postValue(null)
                    }
                }
            })
        return result
    }

    /**
     * Runs a filtered screen with a map the caller builds; its keys and values go to the request
     * as given, and this method adds or removes none of them.
     */
    fun getAdvanceScreenerFiltered(
        context: Context, compositeDisposable: CompositeDisposable,
        hashMap:HashMap<String, Any?>, token:String
    ): LiveData<JSONObject?> {

        val result = MutableLiveData<JSONObject?>()
        val url = "https://webapi.valririx.in/webapi/Screener/advance-eod-screener-filter"

        HashMap<String, Any?>()
        val dialogMsg=DialogMsg(context as Activity)
        val flowable = FastNetworkingCalls.makeRxCallGet(url,
            hashMap,
            token = token)

        FastNetworkingCalls.subscribeToJsonResult(flowable,
            compositeDisposable, "getAdvScreenerFiltered",
            object : FastNetworkingCalls.OnApiResult {
                override fun onError(anError: ANError) {
                    Log.v("getAdvScreenerFiltered", "onError " + anError.errorBody)
                    if(anError.errorCode == 401)
                        dialogMsg.showTokenExpiredDialog()
                    result.postValue(null)
                }

                override fun onSuccess(jsonObject: JSONObject?) {
                    Log.v("getAdvScreenerFiltered", "onSuccess " + jsonObject)
                    if(jsonObject!=null){
                        result.postValue(jsonObject)
                    }else{
                        result.postValue(null)
                    }
                }
            })
        return result
    }

    /**
     * Saves a filter from a name, its JSON and the user id; screenerId may be null, and sourceApp
     * is forwarded exactly as the caller passes it.
     */
    fun saveCreateAdvanceScreenerFiltered(
        context: Context, compositeDisposable: CompositeDisposable,
        screener_name:String, screener_json: JSONObject,
        screener_user_id:String, screenerId:Int?,
        sourceApp:Boolean, token:String
    ): LiveData<JSONObject?> {

        val result = MutableLiveData<JSONObject?>()
        val url = "https://api.valririx.in/api/NiftyPostAPI/m_createAdvancedEod_Filter"

        val dialogMsg=DialogMsg(context as Activity)
        val parameters = HashMap<String, Any?>()
        // trim strips only outer whitespace, so "  Gap Up " is sent as "Gap Up" and the inner
        // space stays.
        parameters["screener_name"] = screener_name.trim()
        // The filter JSON is stored as its string form from JSONObject.toString, so it sits in the
        // map as one string value rather than a nested object.
        parameters["screener_json"] = screener_json.toString()
        parameters["screener_user_id"] = screener_user_id
        // A null screenerId stays null in the map, and an Int such as 12 is stored as a number,
        // while the update method stores the id as a String.
        parameters["screener_id"] = screenerId
        parameters["Source_App"] = sourceApp
        val flowable = FastNetworkingCalls.makeRxCallGet(url,
            parameters,
            token = token)

        FastNetworkingCalls.subscribeToJsonResult(flowable,
            compositeDisposable, "saveCreateAdvScreenFilt",
            object : FastNetworkingCalls.OnApiResult {
                override fun onError(anError: ANError) {
                    Log.v("saveCreateAdvScreenFilt", "onError " + anError.errorBody)
                    if(anError.errorCode == 401)
                        dialogMsg.showTokenExpiredDialog()
                    result.postValue(null)
                }

                override fun onSuccess(jsonObject: JSONObject?) {
                    Log.v("saveCreateAdvScreenFilt", "onSuccess " + jsonObject)
                    if(jsonObject!=null){
                        result.postValue(jsonObject)
                    }else{
                        result.postValue(null)
                    }
                }
            })
        return result
    }

    /**
     * Takes the same inputs as the save method, except that the id is a String and Source_App is
     * fixed to true with no caller choice.
     */
    fun udpateCreateAdvanceScreenerFiltered(
        context: Context, compositeDisposable: CompositeDisposable,
        screener_name:String, screener_json: JSONObject,
        screener_user_id:String, screenerId:String?,
        token:String
    ): LiveData<JSONObject?> {

        val result = MutableLiveData<JSONObject?>()
        val url = "https://api.valririx.in/api/NiftyPostAPI/m_updateAdvancedEod_Filter"

        val dialogMsg=DialogMsg(context as Activity)
        val parameters = HashMap<String, Any?>()
        parameters["screener_name"] = screener_name.trim()
        parameters["screener_json"] = screener_json.toString()
        parameters["screener_user_id"] = screener_user_id
        parameters["screener_id"] = screenerId
        parameters["Source_App"] = true
        val flowable = FastNetworkingCalls.makeRxCallGet(url,
            parameters,
            token = token)

        FastNetworkingCalls.subscribeToJsonResult(flowable,
            compositeDisposable, "saveCreateAdvScreenFilt",
            object : FastNetworkingCalls.OnApiResult {
                override fun onError(anError: ANError) {
                    Log.v("saveCreateAdvScreenFilt", "onError " + anError.errorBody)
                    if(anError.errorCode == 401)
                        dialogMsg.showTokenExpiredDialog()
                    result.postValue(null)
                }

                override fun onSuccess(jsonObject: JSONObject?) {
                    Log.v("saveCreateAdvScreenFilt", "onSuccess " + jsonObject)
                    if(jsonObject!=null){
                        result.postValue(jsonObject)
                    }else{
                        result.postValue(null)
                    }
                }
            })
        return result
    }

    /**
     * Deletes by id alone: screener_id is the only key with a value, and screener_user_id is null,
     * so the request names no owner.
     */
    fun deleteSavedCreateAdvanceScreenerFiltered(
        context: Context, compositeDisposable: CompositeDisposable,
        screener_id:String,
        token: String
    ): LiveData<JSONObject?> {

        val result = MutableLiveData<JSONObject?>()
        val url = "https://api.valririx.in/api/NiftyPostAPI/m_deleteAdvancedEod_Filter"

        val dialogMsg=DialogMsg(context as Activity)
        val parameters = HashMap<String, Any?>()
        parameters["screener_name"] = null
        parameters["screener_json"] = null
        parameters["screener_user_id"] = null
        parameters["screener_id"] = screener_id
        parameters["Source_App"] = null
        val flowable = FastNetworkingCalls.makeRxCallGet(url,
            parameters,
            token = token)

        FastNetworkingCalls.subscribeToJsonResult(flowable,
            compositeDisposable, "delSavCreateAdvScFilter",
            object : FastNetworkingCalls.OnApiResult {
                override fun onError(anError: ANError) {
                    Log.v("delSavCreateAdvScFilter", "onError " + anError.errorBody)
                    if(anError.errorCode == 401)
                        dialogMsg.showTokenExpiredDialog()
                    result.postValue(null)
                }

                override fun onSuccess(jsonObject: JSONObject?) {
                    Log.v("delSavCreateAdvScFilter", "onSuccess " + jsonObject)
                    if(jsonObject!=null){
                        result.postValue(jsonObject)
                    }else{
                        result.postValue(null)
                    }
                }
            })
        return result
    }

    /** The request carries screener_user_id and the new state as eod_alert (1 on, 0 off). */
    fun onOffEOdNotification(
        context: Context, compositeDisposable: CompositeDisposable,
        screener_user_id:String, token: String, eod_alert: Boolean
    ): LiveData<JSONObject?> {

        val result = MutableLiveData<JSONObject?>()
        val url = "https://api.valririx.in/api/NiftyPostAPI/m_updateEodAlertFlag"

        val dialogMsg=DialogMsg(context as Activity)
        // Besides the five keys the other requests carry, this map adds eod_alert, so it is the
        // only map this class builds with six entries.
        val parameters = HashMap<String, Any?>()
        parameters["screener_name"] = null
        parameters["screener_json"] = null
        parameters["screener_user_id"] = screener_user_id
        parameters["eod_alert"] = if (eod_alert) 1 else 0
        parameters["screener_id"] = null
        parameters["Source_App"] = null
        val flowable = FastNetworkingCalls.makeRxCallGet(url,
            parameters,
            token = token)

        FastNetworkingCalls.subscribeToJsonResult(flowable,
            compositeDisposable, "delSavCreateAdvScFilter",
            object : FastNetworkingCalls.OnApiResult {
                override fun onError(anError: ANError) {
                    Log.v("delSavCreateAdvScFilter", "onError " + anError.errorBody)
                    if(anError.errorCode == 401)
                        dialogMsg.showTokenExpiredDialog()
                    result.postValue(null)
                }

                override fun onSuccess(jsonObject: JSONObject?) {
                    Log.v("delSavCreateAdvScFilter", "onSuccess " + jsonObject)
                    if(jsonObject!=null){
                        result.postValue(jsonObject)
                    }else{
                        result.postValue(null)
                    }
                }
            })
        // This returns before the response, so the new flag state is known only when a non-null
        // JSONObject is posted.
        return result
    }
}
