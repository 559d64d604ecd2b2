/*
 * Each click dismisses the Dialog captured at construction. The view that was clicked is never
 * read, so one instance always acts on the same Dialog.
 */
package in.valririx.dialogs;

import android.app.Dialog;
import android.view.View;

public final class DialogMsgDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogMsgDialogClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
