/*
 * Handles the result of one chart request made by NiftyBankNiftyFragment, identified by an index
 * and a suffix. On success it passes the JSON text back to the fragment: to handleChartResponse
 * with the value held in ref when suffix is empty, and to renderChartFor otherwise. While the
 * fragment's timerRunning flag is set, a success also swaps the bar chart for the line chart and
 * clears the flag. Errors are only logged, except a 401, which opens the token-expired dialog.
 */
package `in`.valririx.fragments

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import com.androidnetworking.error.ANError
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import `in`.valririx.R
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.repositories.FastNetworkingCalls
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class FastFinChartsCallback(
    private val fragment: NiftyBankNiftyFragment,
    private val index:Int,
    private val suffix:String,
    private val ref:Ref.ObjectRef<String>,
    private val url:String,
    private val dialogMsg:DialogMsg
) :FastNetworkingCalls.OnApiResult{

    companion object{
        /**
         * Looks up the progress bar in the fragment's rootView on every call instead of keeping a
         * reference.
         */
        fun hideProgress(fragment: NiftyBankNiftyFragment) {
            fragment.rootView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        }
    }

    override fun onError(anError: ANError) {
        Log.d("UrlError",url)
        Log.d("Error-Page",fragment.getTitle()+"_$suffix")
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
            if(fragment.timerRunning){
                fragment.rootView.findViewById<BarChart>(R.id.barChart).visibility = View.GONE
                fragment.rootView.findViewById<LineChart>(R.id.lineChart).visibility = View.VISIBLE
                fragment.timerRunning = false
            }
            Log.d("OnlineResponse_Index_" + index, "" + response.toString())
            if (suffix == "") {
                // ref.element is read when the response arrives, so it gives whatever the ref
                // holds at that moment, not when the request was sent.
                fragment.handleChartResponse(response.toString(), index, ref.element)
            } else {
                fragment.renderChartFor(response.toString(), index,suffix)
            }
        }
        // Sits outside the null check, so with auto refresh on, even a null response hides the
        // progress bar after 500 ms and starts fragment.timerCounter again.
        if(fragment.isAutoRefreshOn) {
            Handler(Looper.getMainLooper()).postDelayed(
                { hideProgress(fragment) }, 500
            )
            fragment.timerCounter.start()
        }
    }
}
