/*
 * Applies a saved screener picked from a list to the options screener filter dialog. It clears the
 * error on the saved-screener input, writes the title into its edit text and hides that edit text.
 * It then stores the model in the fragment's view model and asks the fragment to reload.
 */
package `in`.valririx.dialogs

import android.view.View
import com.google.android.material.textfield.TextInputLayout
import `in`.valririx.R
import `in`.valririx.custom_views.MyEditTextRegular
import `in`.valririx.extension_funcs.clearError
import `in`.valririx.model.ScreenerListModel

// Applies a chosen saved screener to the dialog and reloads it.
internal class ScreenerSelectionHandler(private val view: View, private val frag: OptionsScreenerFilterDialogFrag) :  Function1<ScreenerListModel, Unit> {
    public override operator fun invoke(it: ScreenerListModel) {
        // A model with an empty screenerId is ignored, so neither the views nor the view model
        // change.
        if (it.screenerId.length > 0) {
            val textInput_saved = view.findViewById<TextInputLayout>(R.id.s9)
            clearError(textInput_saved)
            val editText_saved = view.findViewById<MyEditTextRegular>(R.id.y5)
            editText_saved.setText(it.screenerTitle)
            editText_saved.visibility = android.view.View.GONE
            // Stored before the reload call, so the new selection is already in place when
            // reloadSavedScreener runs.
            frag.viewModel.selScreenerModel = it
            frag.reloadSavedScreener()
        }
    }
}
