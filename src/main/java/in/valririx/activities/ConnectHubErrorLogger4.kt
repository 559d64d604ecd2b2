/*
 * Logs a Throwable at error level under the ViewWatchListActivity tag, as a one-argument function.
 */
package `in`.valririx.activities

import android.util.Log

internal object ConnectHubErrorLogger4 : Function1<Throwable, kotlin.Unit> {
    override fun invoke(e: Throwable) {
        Log.e("ViewWatchListActivity", "New SignalR Watchlist Exc $e")
    }
}
