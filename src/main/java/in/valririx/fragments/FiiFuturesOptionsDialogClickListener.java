/*
 * Holds only a Dialog and no fragment, and on each click passes that dialog and the clicked view
 * to the static dismissDialog helper of FiiFuturesOptionsFragment.
 */
package in.valririx.fragments;

import android.app.Dialog;
import android.view.View;

public final class FiiFuturesOptionsDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public FiiFuturesOptionsDialogClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        FiiFuturesOptionsFragment.dismissDialog(this.dialog, view);
    }
}
