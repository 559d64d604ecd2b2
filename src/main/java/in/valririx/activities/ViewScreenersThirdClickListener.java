package in.valririx.activities;

import android.view.View;

import in.valririx.dialogs.DialogMsg;

/**
 * Holds only the dialog, no activity; clicks go to handleDismissDialogClick with that dialog and
 * the view.
 */
public final class ViewScreenersThirdClickListener implements View.OnClickListener {
    public final DialogMsg $dialogMsg;

    public ViewScreenersThirdClickListener(DialogMsg $dialogMsg) {
        this.$dialogMsg = $dialogMsg;
    }

    @Override
    public final void onClick(View view) {
        ViewScreenersActivity.handleDismissDialogClick(this.$dialogMsg, view);
    }
}
