/*
 * Forwards the promo offers response into a LiveData: the JSON object on success, null on any
 * error. For HTTP 401 the token-expired dialog is shown before null is posted.
 */
package `in`.valririx.repositories

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.androidnetworking.error.ANError

import `in`.valririx.dialogs.DialogMsg

import org.json.JSONObject

class GetPromoCodeCallback(
    private val data: MutableLiveData<JSONObject?>,
    private val msg: DialogMsg
) : FastNetworkingCalls.OnApiResult {

    override fun onError(anError: ANError) {
        Log.v("getPromoCodeRepo", "onError " + anError.errorBody)

        if (anError.errorCode == 401) {
            msg.showTokenExpiredDialog()
        }


        data.postValue(null)
    }

    override fun onSuccess(`object`: JSONObject?) {
        Log.v("getPromoCodeRepo", "onSuccess " + `object`)
        // Either branch posts the incoming value, so a missing body looks to observers exactly
        // like a failure.
        if (`object` != null) {
            data.postValue(`object`)

        } else {

            data.postValue(null)
        }
    }
}
