/*
 * Holds only a platform Dialog and calls its dismiss on every click; the clicked view is ignored.
 */
package in.valririx.activities;

import android.app.Dialog;
import android.view.View;

public final class LiveAnalyticsDialogClickListenerTwo implements View.OnClickListener {
    public final Dialog dialog;

    public LiveAnalyticsDialogClickListenerTwo(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
