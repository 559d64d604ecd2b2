/*
 * Stops the activity's SignalR hub connection as an Anko async body. It logs an analytics event
 * before stopping, and another with the message if stop throws an Exception.
 */
package `in`.valririx.activities

import android.os.Bundle
import android.util.Log
import `in`.valririx.analytics.MyFirebaseAnalytics
import org.jetbrains.anko.AnkoAsyncContext

internal class DisconnectHubTask(
    private val context: ViewWatchListActivity
) : Function1<AnkoAsyncContext<ViewWatchListActivity>, kotlin.Unit> {
    override fun invoke(p1: AnkoAsyncContext<ViewWatchListActivity>) {
        disconnectHubAsync(p1)
    }

    private fun disconnectHubAsync(asyncContext: AnkoAsyncContext<ViewWatchListActivity>) {
        try {
            MyFirebaseAnalytics(context).logEvent("View Watchlist DisConnect hub stop", Bundle())
            context.hubConnection.stop()
        } catch (e: Exception) {
            MyFirebaseAnalytics(context)
                .logEvent("View Watchlist DisConnect exception=> ${e.localizedMessage}", Bundle())
            Log.v("ViewWatchListActivity", "Hub disconnectHub $e")
        }
        // Runs whether or not stop threw an Exception, so the next ConnectHubTask run treats its
        // id as new and calls confirmConnection.
        context.connectionId = null
    }
}
