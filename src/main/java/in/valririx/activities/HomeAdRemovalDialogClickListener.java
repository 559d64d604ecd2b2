/*
 * Click listener that captures a dialog and the home activity; each click passes both, plus the
 * clicked view, to HomeActivity's static ad-removal handler, so the handler gets everything it
 * needs as arguments.
 */
package in.valririx.activities;

import android.app.Dialog;
import android.view.View;

public final class HomeAdRemovalDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final HomeActivity activity;
    public HomeAdRemovalDialogClickListener(Dialog dialog, HomeActivity activity) {
        this.dialog = dialog; this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        HomeActivity.onAdRemovalClick(dialog, activity,view);
    }
}
