/*
 * Receives the result of a chart request for NiftyBankNiftyFragment and passes the JSON text, with
 * its index, to onDatesResponse. With auto refresh on, a non-null response hides the progress bar
 * after 500 ms and starts fragment.timerCounter again. A null response does neither. Errors are
 * logged with the URL and with the page title joined to selectedDate, and a 401 opens the
 * token-expired dialog.
 */
package `in`.valririx.fragments

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import com.androidnetworking.error.ANError
import `in`.valririx.R
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.repositories.FastNetworkingCalls
import org.json.JSONObject

class FastNiftyChartCallback(
    private val index:Int,
    private val fragment: NiftyBankNiftyFragment,
    private val url:String,
    private val dialogMsg:DialogMsg
):FastNetworkingCalls.OnApiResult{

    companion object{
        fun hideProgress(fragment: NiftyBankNiftyFragment) {
            fragment.rootView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        }
    }

    override fun onError(anError: ANError) {
        Log.d("UrlError",url)
        // selectedDate is read when the error arrives, not when the request was sent.
        Log.d("Error-Page",fragment.getTitle()+"_${fragment.selectedDate}")
        Log.d(
            "Error",
            "$anError${anError.errorCode}\n${anError.errorDetail}"
        )
        if(anError.errorCode == 401){
            dialogMsg.showTokenExpiredDialog()
        }
    }

    override fun onSuccess(response: JSONObject?) {
        if(response != null) {
            Log.d("OnlineResponse_Index_" + index, "" + response.toString())
            fragment.onDatesResponse(response.toString(), index)
            if(fragment.isAutoRefreshOn) {
                Handler(Looper.getMainLooper()).postDelayed(
                    { hideProgress(fragment) }, 500
                )
                fragment.timerCounter.start()
            }
        }
    }
}
