/*
 * Closes the home activity's message dialog when invoked, if it is showing.
 */
package `in`.valririx.activities

internal class ConnectToBrokerDismiss6(private val activity: HomeActivity) : () -> Unit {

    override fun invoke() {
        dismissDialog()
    }

    private fun dismissDialog() {
        activity.dialogMsg.dismissIfShowing()
    }
}
