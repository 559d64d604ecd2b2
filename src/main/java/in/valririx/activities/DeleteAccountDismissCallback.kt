/*
 * Invoked with no arguments, it closes the profile activity's message dialog if it is showing.
 */
package `in`.valririx.activities

class DeleteAccountDismissCallback(private val activity: UserProfileActivity) : () -> Unit {
    override fun invoke() {
        dismissDialog()
    }

    private fun dismissDialog() {
        activity.dialogMsg.dismissIfShowing()
    }
}
