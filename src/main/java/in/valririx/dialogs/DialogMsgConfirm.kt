package `in`.valririx.dialogs

import android.app.Activity
import android.view.View
import android.widget.TextView
import `in`.valririx.R
import `in`.valririx.model.WatchListModel
import io.reactivex.disposables.CompositeDisposable

/**
 * Dialog forms the screener screens call, each shown through the DialogMsg dialog that does the
 * same job.
 */

/** The yes/no dialog of showConfirmButtonsDialog with the question shown in its message view. */
fun DialogMsg.showConfirmDialog(
    msg: String,
    onYesClickListener: View.OnClickListener,
    onNoClickListener: View.OnClickListener
) {
    showConfirmButtonsDialog(onYesClickListener, onNoClickListener)
    getDialog()?.findViewById<TextView>(R.id.txtMessage)?.text = msg
}

/** A single-choice list; the picked text goes to onItemClick. */
fun DialogMsg.showSpinnerList(
    act: Activity,
    type: Int,
    title: String?,
    list: List<String>,
    onItemClick: (String) -> Unit,
    disposables: CompositeDisposable? = null
) {
    showNewSpinnerDialog(act, type, title, list, callback = { onItemClick(it.toString()) }, disposable = disposables)
}

/** The watchlists to pick from; the picked list's id goes to onSelect as text. */
fun DialogMsg.showWatchlistPicker(
    act: Activity,
    title: String?,
    watchlists: List<WatchListModel>,
    onSelect: (String) -> Unit
) {
    showWatchlistDialog(act, title, watchlists) { onSelect(it.toString()) }
}

/** The error dialog whose button runs onRetry. */
fun DialogMsg.showDefaultErrorDialog(onRetry: () -> Unit) {
    showErrorDialog { onRetry() }
}

/** The offline dialog whose button runs onRetry. */
fun DialogMsg.showNoInternetDialog(onRetry: () -> Unit) {
    showRetryOnlyDialog { onRetry() }
}

/** The success dialog, titled, whose OK button runs onOk. */
fun DialogMsg.showSuccessDialog(msg: String, title: String, onOk: () -> Unit) {
    showMessageDialog(msg, title) { onOk() }
}
