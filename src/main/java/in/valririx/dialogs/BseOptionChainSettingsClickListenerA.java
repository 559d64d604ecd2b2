/*
 * Routes each click to the static BseOptionChainSettingsDialog.onFirstButtonClick, passing the
 * dialog captured at construction and the clicked view; the listener holds no other state.
 */
package in.valririx.dialogs;

import android.view.View;

public final class BseOptionChainSettingsClickListenerA implements View.OnClickListener {
    public final BseOptionChainSettingsDialog dialog;

    public BseOptionChainSettingsClickListenerA(BseOptionChainSettingsDialog bseOptionChainSettingsDialog) {
        this.dialog = bseOptionChainSettingsDialog;
    }

    @Override
    public final void onClick(View view) {
        BseOptionChainSettingsDialog.onFirstButtonClick(this.dialog, view);
    }
}
