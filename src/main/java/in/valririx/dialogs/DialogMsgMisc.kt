package `in`.valririx.dialogs

import android.view.View

/**
 * Dialog forms the alert, calculator and news screens call, each shown through the DialogMsg
 * dialog that does the same job. Visible only where imported.
 */

/** A message with an OK button that closes it. */
fun DialogMsg.showMessage(msg: String) {
    showOkDialog(msg)
}

/** A message with an OK button that closes it. */
fun DialogMsg.showMessageDialog(msg: String) {
    showOkDialog(msg)
}

/** The loading dialog. */
fun DialogMsg.showProgress() {
    showLoadingDialog()
}

/** Closes the dialog shown last, if it is showing. */
fun DialogMsg.dismissDialog() {
    dismissIfShowing()
}

/** The yes/no dialog whose yes button reads positiveText. */
fun DialogMsg.showActionDialog(
    msg: String,
    positiveListener: View.OnClickListener,
    negativeListener: View.OnClickListener,
    positiveText: String
) {
    showYesNoDialog(msg, positiveListener, negativeListener, positiveText)
}
