/*
 * Click listener that holds a dialog and passes it, along with the clicked view, to the home
 * screen's static dismiss handler.
 */
package in.valririx.activities;

import android.app.Dialog;
import android.view.View;

public final class HomeAdDialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;
    public HomeAdDialogDismissListener(Dialog dialog) { this.dialog = dialog; }

    @Override
    public void onClick(View view) {
        HomeActivity.onAdRemovalDismiss(dialog, view);
    }
}
