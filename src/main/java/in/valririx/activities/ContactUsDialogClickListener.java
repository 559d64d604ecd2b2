/*
 * Click listener that dismisses the dialog held by the given DialogMsg, reading the dialog from
 * the wrapper on every click.
 */
package in.valririx.activities;

import android.view.View;

import in.valririx.dialogs.DialogMsg;

public final class ContactUsDialogClickListener implements View.OnClickListener {
    public final DialogMsg dialog;
    public ContactUsDialogClickListener(DialogMsg dialog) { this.dialog = dialog; }

    @Override public void onClick(View view) { dialog.getDialog().dismiss(); }
}
