package in.valririx.activities;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import in.valririx.dialogs.DialogMsg;

/**
 * View.OnClickListener bound to {@link DialogMsg}; callback in
 * {@code ViewScreenersActivity$fastUpdateScreener$1#handleCloseDialogOnClick(DialogMsg, View)}.
 */
public final class ViewScreenersDeleteSecondClickListener implements View.OnClickListener {

    /**
     * Final, so every click refers to the dialog that was captured when this listener was built.
     */
    public final DialogMsg dialog;

    public ViewScreenersDeleteSecondClickListener(@NonNull DialogMsg dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(@Nullable View view) {
        // The view may be null. It is forwarded unchanged, after the dialog.
        ViewScreenersActivity$fastUpdateScreener$1.handleCloseDialogOnClick(dialog, view);
    }
}
