/*
 * No-argument callback that opens the Nifty live analytics screen.
 */
package `in`.valririx.activities

internal class NiftyLiveAnalyticsAction(
    private val activity: HomeActivity
) : () -> Unit {

    override fun invoke() {
        activity.goToNiftyLiveAnalytics()
    }
}
