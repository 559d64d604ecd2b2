/*
 * Waits two minutes while logging the seconds left each second, then shows a progress bar, calls
 * prepareRefresh and reloads the activity's option chain for its selected expiry.
 */
package `in`.valririx.activities

import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import `in`.valririx.R

/**
 * The countdown lasts 120000 ms, with a tick every 1000 ms.
 */
class AutoRefreshTimer(private val activity: BseOptionChainActivity): CountDownTimer(120000,1000) {
    override fun onTick(millisUntilFinished: Long) {
        val s=((millisUntilFinished/1000).toString())
        Log.e(activity.getLogTag(),"onTick: $s")
    }

    override fun onFinish() {
        Log.e(activity.getLogTag(),"onTick: Timer Stopped")
        activity.findViewById<ProgressBar>(R.id.ze).visibility=View.VISIBLE
        activity.prepareRefresh()
        activity.loadOptionChain(activity.getSelectedExpiry())
    }
}
