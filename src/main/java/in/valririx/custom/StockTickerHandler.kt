package `in`.valririx.custom

import android.app.Activity
import android.os.Handler
import android.os.HandlerThread
import android.util.Log

class StockTickerHandler(
    private var activity: Activity?,
    private var delayMillis: Long,
    private var callback: StockTickerCallback?
) : Runnable {
    /**
     * StockTickerHandler reposts itself on its handler at a fixed interval and notifies the
     * callback on the UI thread while the activity is not finishing. Its handler runs on a thread
     * of its own, started here.
     * <p>
     * Stop the StockTicker by calling stopTicker().
     * </p>
     */
    private var thread: HandlerThread? = HandlerThread("StockTicker").apply { start() }
    private var handler: Handler? = Handler(thread!!.looper)

    interface StockTickerCallback {
        fun onTick()
    }

    /**
     * Removing pending posts and clearing callback ends the cycle; repeat calls only see nulls.
     */
    fun stopTicker() {
        try {
            thread?.quit()
            handler?.removeCallbacks(this)
            handler = null
            thread = null
        } catch (e: Exception) {
            Log.v("StockTickerHandler", "stopTicker Exc " + e.message)
        }
        callback = null
    }

    /**
     * Reposts itself every delayMillis while the activity is alive; a null or finishing activity
     * stops the ticker instead.
     */
    override fun run() {
        if (activity?.isFinishing == false) {
            // callback is read on the UI thread, so a stopTicker in between drops that tick.
            activity?.runOnUiThread { callback?.onTick() }
            handler?.postDelayed(this, delayMillis)
        } else stopTicker()
    }
}
