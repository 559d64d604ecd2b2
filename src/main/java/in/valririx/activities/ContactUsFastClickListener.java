/*
 * Click listener that first dismisses the message dialog and then finishes the contact activity,
 * so the dialog is closed before its host activity goes away.
 */
package in.valririx.activities;

import android.view.View;

import in.valririx.dialogs.DialogMsg;

public final class ContactUsFastClickListener implements View.OnClickListener {
    public final DialogMsg dialog;
    public final ContactUsActivity activity;
    public ContactUsFastClickListener(DialogMsg dialog, ContactUsActivity activity) {
        this.dialog = dialog; this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        dialog.getDialog().dismiss();
        activity.finish();
    }
}
