package in.valririx.activities;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;

/**
 * All five references are final; $fModel is the same JSONObject instance, so later edits to it are
 * visible at click time.
 */
public final class AdvancedStockScreenerFilterSecondClickListener implements View.OnClickListener {
    public final EditText $edTxtDialogName;
    public final TextInputLayout $edTxtLytScreenerName;
    public final Dialog $saveFilterDialog;
    public final AdvancedStockScreenerFilterActivity activity;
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
        // Argument order must match onScreenerNameConfirm: field, layout, dialog, activity,
        // $fModel, then the view.
        AdvancedStockScreenerFilterActivity.onScreenerNameConfirm(this.$edTxtDialogName, this.$edTxtLytScreenerName, this.$saveFilterDialog, this.activity, this.$fModel, view);
    }
}
