/*
 * Suspending helper that switches to the main dispatcher and then reloads home data before
 * refreshing the notification badge.
 */
package `in`.valririx.activities

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class HomeResumeRefresher(private val activity: HomeActivity) {

    suspend fun refresh() {
        withContext(Dispatchers.Main) {
            activity.loadHomeData()
            activity.refreshNotificationBadge()
        }
    }
}
