/*
 * Dismisses a dialog when run, so the dismissal can be posted or scheduled as a Runnable.
 */
package in.valririx.dialogs;

import android.app.Dialog;

public final class DialogMsgRunnable implements Runnable {
    public final Dialog dialog;

    public DialogMsgRunnable(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        this.dialog.dismiss();
    }
}
