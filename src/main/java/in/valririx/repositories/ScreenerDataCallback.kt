/*
 * Posts a screener-data response into a LiveData, or null after an error, showing the
 * token-expired dialog for HTTP 401. The success path is wrapped in a try block, so an exception
 * while posting or logging is printed instead of thrown.
 */
package `in`.valririx.repositories

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.androidnetworking.error.ANError

import `in`.valririx.dialogs.DialogMsg

import org.json.JSONObject

class ScreenerDataCallback(
    private val data: MutableLiveData<JSONObject?>,
    private val msg: DialogMsg
) : FastNetworkingCalls.OnApiResult {

    override fun onError(anError: ANError) {
        Log.v("screenerData", "onError " + anError.errorBody)

        if (anError.errorCode == 401) {
            msg.showTokenExpiredDialog()
        }


        data.postValue(null)
    }

    override fun onSuccess(`object`: JSONObject?) {
        Log.v("screenerData", "onSuccess " + `object`)
        try {
            if (`object` != null) {
                data.postValue(`object`)
                // postValue hands the value to the main thread later, so data.value read here may
                // still hold the previous value.
                Log.d("screenerData", "onApiSuccess: values passed=> "+data.value)
            } else {

                Log.d("screenerData", "onApiSuccess: values not passed=> "+data.value)
                // Null reaches observers the same way as on an error.
                data.postValue(null)
            }
        }catch (e:Exception){
            e.printStackTrace()

            Log.d("screenerData", "onApiSuccess: $Unit")
        }
    }
}
