/*
 * Routes each click to the static BseOptionChainSettingsDialog.onFourthButtonClick, passing the
 * dialog captured at construction and the clicked view; the listener holds no other state.
 */
package in.valririx.dialogs;

import android.view.View;

public final class BseOptionChainSettingsClickListenerD implements View.OnClickListener {
    public final BseOptionChainSettingsDialog dialog;

    public BseOptionChainSettingsClickListenerD(BseOptionChainSettingsDialog bseOptionChainSettingsDialog) {
        this.dialog = bseOptionChainSettingsDialog;
    }

    @Override
    public final void onClick(View view) {
        BseOptionChainSettingsDialog.onFourthButtonClick(this.dialog, view);
    }
}
