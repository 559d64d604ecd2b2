/*
 * Receives the Nifty fetch result for the home activity. A non-null response is stored as a string
 * under "Nifty" in prefs and passed to updateNiftyData, and a null one is ignored. Errors are only
 * logged, except a 401, which shows the token-expired dialog.
 */
package `in`.valririx.activities

import android.util.Log
import com.androidnetworking.error.ANError
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.repositories.FastNetworkingCalls
import org.json.JSONObject

class FastFetchRefreshCallback(
    private val activity: HomeActivity,
    private val dialog: DialogMsg
) : FastNetworkingCalls.OnApiResult {

    override fun onError(anError: ANError) {
        Log.v("Error", "" + anError)
        if (anError.errorCode == 401) {
            dialog.showTokenExpiredDialog()
        }
    }

    override fun onSuccess(response: JSONObject?) {
        response?.let {
            Log.i("Sen", it.toString())
            activity.prefs.putString("Nifty", it.toString())
            activity.updateNiftyData(it.toString())
        }
    }
}
