/*
 * No-argument callback that opens the Bank Nifty live analytics screen.
 */
package `in`.valririx.activities

internal class BankNiftyLiveAnalyticsAction(
    private val activity: HomeActivity
) : () -> Unit {

    override fun invoke() {
        activity.goToBankNiftyLiveAnalytics()
    }
}
