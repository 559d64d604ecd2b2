/*
 * Suspends for 0.3 seconds and then hides the swipe-refresh spinner, so the calling coroutine has
 * to resume on the main thread.
 */
package `in`.valririx.activities

import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

internal suspend fun stopRefreshAfterDelay(activity: OptionChainActivity) {
    delay(0.3.seconds)
    activity.binding.swipeRefresh.isRefreshing = false
}
