package `in`.valririx.repositories

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.androidnetworking.error.ANError

import `in`.valririx.dialogs.DialogMsg

import org.json.JSONObject

/**
 * Hands the screener list response to a LiveData unchanged, or null on failure. For status 401 the
 * token-expired dialog is shown before null is posted.
 */
class ScreenersListCallback(
    private val data: MutableLiveData<JSONObject?>,
    private val msg: DialogMsg
) : FastNetworkingCalls.OnApiResult {

    override fun onError(anError: ANError) {
        Log.v("ScreenersList", "onError " + anError.errorBody)

        if (anError.errorCode == 401) {
            msg.showTokenExpiredDialog()
        }


        data.postValue(null)
    }

    override fun onSuccess(`object`: JSONObject?) {
        Log.v("ScreenersList", "onSuccess " + `object`)
        if (`object` != null) {
            // A null object is posted just like a real one, so observers must treat null as no
            // data.
            data.postValue(`object`)

        } else {

            data.postValue(null)
        }
    }
}
