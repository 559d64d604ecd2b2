/*
 * Dialog dismiss listener that passes the activity and the dismissed dialog to the static
 * RegisterActivity.handleDismiss whenever that dialog closes.
 */
package in.valririx.activities;

import android.content.DialogInterface;

public final class RegisterDismissListener implements DialogInterface.OnDismissListener {
    public final RegisterActivity activity;
    public RegisterDismissListener(RegisterActivity a){this.activity=a;}
    @Override public void onDismiss(DialogInterface dialog){RegisterActivity.handleDismiss(activity,dialog);}
}
