/*
 * Checks the screener name typed into the save dialog. If it is not blank, it closes the dialog
 * and saves the screener together with a filter model captured when the listener was built.
 */
package in.valririx.activities;

import in.valririx.utils.ValidationsListeners;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;

public final class AdvancedStockScreenerFilterSecondClickListener implements View.OnClickListener {
    public final EditText $edTxtDialogName;
    public final TextInputLayout $edTxtLytScreenerName;
    public final Dialog $saveFilterDialog;
    public final AdvancedStockScreenerFilterActivity activity;
    /**
     * The filter model is held by reference from construction, and this same object is handed to
     * saveScreener on a valid click.
     */
    public final JSONObject $fModel;

    public AdvancedStockScreenerFilterSecondClickListener(EditText $edTxtDialogName, TextInputLayout $edTxtLytScreenerName, Dialog $saveFilterDialog, AdvancedStockScreenerFilterActivity activity, JSONObject $fModel) {
        this.$edTxtDialogName = $edTxtDialogName;
        this.$edTxtLytScreenerName = $edTxtLytScreenerName;
        this.$saveFilterDialog = $saveFilterDialog;
        this.activity = activity;
        this.$fModel = $fModel;
    }

    @Override
    public final void onClick(View view) {
        // The name is trimmed, so a whitespace-only entry is treated as empty.
        String name = this.$edTxtDialogName.getText().toString().trim();
        // A blank name shows an error on the input layout and returns early, leaving the dialog
        // open so the user can correct it.
        if (name.isEmpty()) {
            ValidationsListeners.Companion.showError(this.$edTxtLytScreenerName, this.$edTxtDialogName, "Please enter a name for your screener");
            return;
        }
        // Dismissal comes before the save call, so the dialog is already gone while saving runs.
        this.$saveFilterDialog.dismiss();
        this.activity.saveScreener(name, this.$fModel);
    }
}
