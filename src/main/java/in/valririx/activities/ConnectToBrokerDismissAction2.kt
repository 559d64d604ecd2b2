/*
 * Function object whose call closes HomeActivity's message dialog when shown; it holds only the
 * activity.
 */
package `in`.valririx.activities

internal class ConnectToBrokerDismissAction2(
    private val activity: HomeActivity
) : () -> Unit {
    private fun dismissMessage() {
        HomeActivity.getDialogMsg(activity).dismissIfShowing()
    }

    override fun invoke() {
        dismissMessage()
    }
}
