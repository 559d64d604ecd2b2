/*
 * Behaves like FastNiftyChartCallback. It sends a non-null response, with its index, to the
 * fragment's onDatesResponse. It logs errors with the URL and the title joined to selectedDate. On
 * a 401 it opens the token-expired dialog. When auto refresh is on, it hides the progress bar
 * after 500 ms and starts fragment.timerCounter again.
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

class FastNiftyChartCallbackAlt(
    private val index:Int,
    private val fragment: NiftyBankNiftyFragment,
    private val url:String,
    private val dialogMsg:DialogMsg
): FastNetworkingCalls.OnApiResult{

    companion object{
        fun hideProgress(fragment: NiftyBankNiftyFragment) {
            fragment.rootView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        }
    }

    override fun onError(anError: ANError) {
        Log.d("UrlError",url)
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
            // This check is nested inside the null check, so a null response leaves the progress
            // bar showing and does not restart the timer.
            if(fragment.isAutoRefreshOn) {
                Handler(Looper.getMainLooper()).postDelayed(
                    { hideProgress(fragment) }, 500
                )
                fragment.timerCounter.start()
            }
        }
    }
}
