/*
 * Dismisses the Dialog passed to the constructor on every click and ignores which view was
 * clicked. The same Dialog is targeted each time.
 */
package in.valririx.dialogs;

import android.app.Dialog;
import android.view.View;

public final class DialogMsgFourthClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogMsgFourthClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
