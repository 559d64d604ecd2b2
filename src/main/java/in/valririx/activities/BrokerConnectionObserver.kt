/*
 * Reacts to a user-details refresh by switching the broker menu title, the saved
 * CONNECTED_TO_BROKER flag and the slider's socket between connected and disconnected states.
 */
package `in`.valririx.activities

import android.util.Log

/** Updates the broker menu title, the saved connection flag and the slider adapter when user details refresh. */
internal class BrokerConnectionObserver(
    private val activity: HomeActivity,
) : (Boolean) -> Unit {

    override fun invoke(isBrokerConnected: Boolean) {
        Log.e("HomeActivity", "refreshUserDetails: " + isBrokerConnected)
        Log.i("brokerName", "${HomeActivity.sessionKey},${HomeActivity.maxWatchlistCount}")
        // The branch depends on the shared maxWatchlistCount being exactly 1, not on the
        // isBrokerConnected argument, which is only logged.
        if (HomeActivity.maxWatchlistCount == 1) {
            activity.menuItem8?.title = "Connected with ${HomeActivity.sessionKey}"
            activity.prefs.putInt("CONNECTED_TO_BROKER", 1)
            activity.sliderPagerAdapter?.subscribeWatchlist()
        } else {
            activity.prefs.putInt("CONNECTED_TO_BROKER", 0)
            activity.menuItem8?.title = "Connect with Brokers"
            activity.sliderPagerAdapter?.disconnectSocket()
        }
    }
}
