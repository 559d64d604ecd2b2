package `in`.valririx.dialogs

import android.view.View
import android.widget.TextView
import `in`.valririx.R

/**
 * The yes/no dialog of showConfirmButtonsDialog with the question shown in its message view.
 */
fun DialogMsg.showConfirmDialog(
    msg: String,
    onYesClickListener: View.OnClickListener,
    onNoClickListener: View.OnClickListener
) {
    showConfirmButtonsDialog(onYesClickListener, onNoClickListener)
    getDialog()?.findViewById<TextView>(R.id.txtMessage)?.text = msg
}
