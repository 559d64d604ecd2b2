/*
 * Routes each click to the static BseOptionChainSettingsDialog.onSecondButtonClick, passing the
 * dialog captured at construction and the clicked view; the listener holds no other state.
 */
package in.valririx.dialogs;

import android.view.View;

public final class BseOptionChainSettingsClickListenerB implements View.OnClickListener {
    public final BseOptionChainSettingsDialog dialog;

    public BseOptionChainSettingsClickListenerB(BseOptionChainSettingsDialog bseOptionChainSettingsDialog) {
        this.dialog = bseOptionChainSettingsDialog;
    }

    @Override
    public final void onClick(View view) {
        BseOptionChainSettingsDialog.onSecondButtonClick(this.dialog, view);
    }
}
