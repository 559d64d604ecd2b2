package `in`.valririx.activities

/**
 * Handles the broker picked in the broker dialog; 8 only closes the dialog.
 */
internal class BrokerSelectedCallback(private val activity: HomeActivity) : (Int) -> Unit {

    override fun invoke(which: Int) {
        onBrokerSelected(which)
    }

    fun onBrokerSelected(which: Int) {
        // Any other index is stored as a string before openBroker runs; for example, 3 becomes
        // "3".
        if (which != 8) {
            activity.brokerType = which.toString()
            activity.dialogMsg.dismissIfShowing()
            activity.openBroker(activity.brokerType)
        } else {
            activity.dialogMsg.dismissIfShowing()
        }
    }
}
