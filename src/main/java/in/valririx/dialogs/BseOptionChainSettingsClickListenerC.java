/*
 * Routes each click to the static BseOptionChainSettingsDialog.onThirdButtonClick, passing the
 * dialog captured at construction and the clicked view; the listener holds no other state.
 */
package in.valririx.dialogs;

import android.view.View;

public final class BseOptionChainSettingsClickListenerC implements View.OnClickListener {
    public final BseOptionChainSettingsDialog dialog;

    public BseOptionChainSettingsClickListenerC(BseOptionChainSettingsDialog bseOptionChainSettingsDialog) {
        this.dialog = bseOptionChainSettingsDialog;
    }

    @Override
    public final void onClick(View view) {
        BseOptionChainSettingsDialog.onThirdButtonClick(this.dialog, view);
    }
}
