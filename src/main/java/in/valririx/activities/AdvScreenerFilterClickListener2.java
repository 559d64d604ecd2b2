/*
 * Checks the screener name typed into the save dialog. If a name was given, it closes the dialog
 * and asks the activity to fast-save a screener under that name.
 */
package in.valririx.activities;

import in.valririx.utils.ValidationsListeners;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

public final class AdvScreenerFilterClickListener2 implements View.OnClickListener {
    public final EditText $edTxtDialogName;
    public final TextInputLayout $edTxtLytScreenerName;
    public final Dialog $saveFilterDialog;
    public final AdvScreenerFilterActivity activity;

    public AdvScreenerFilterClickListener2(EditText $edTxtDialogName, TextInputLayout $edTxtLytScreenerName, Dialog $saveFilterDialog, AdvScreenerFilterActivity activity) {
        this.$edTxtDialogName = $edTxtDialogName;
        this.$edTxtLytScreenerName = $edTxtLytScreenerName;
        this.$saveFilterDialog = $saveFilterDialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Trimming first means a name made only of spaces counts as empty, so "  " is rejected and
        // "  Top " is saved as "Top".
        String name = this.$edTxtDialogName.getText().toString().trim();
        // On an empty name the error is shown on the input layout and the method returns, so the
        // dialog stays open and nothing is saved.
        if (name.isEmpty()) {
            ValidationsListeners.Companion.showError(this.$edTxtLytScreenerName, this.$edTxtDialogName, "Please enter a name for your screener");
            return;
        }
        this.$saveFilterDialog.dismiss();
        this.activity.fastSaveScreener(name);
    }
}
