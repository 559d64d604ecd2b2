/*
 * Implements FastNetworkingCalls.OnApiStrResult by logging, under the SignalRDataRepo tag, either
 * the error body of a failed request or the raw response string.
 */
package `in`.valririx.repositories

import android.util.Log
import com.androidnetworking.error.ANError

class LatestSymbolConnectionCallback : FastNetworkingCalls.OnApiStrResult {
    override fun onError(anError: ANError) {
        Log.e(
            "SignalRDataRepo",
            "Latest onApiError: anError=> ${anError.errorBody}"
        )
    }

    override fun onSuccess(response: String?) {
        Log.e(
            "SignalRDataRepo",
            "Latest onApiSuccess: response=> ${response}"
        )
    }
}
