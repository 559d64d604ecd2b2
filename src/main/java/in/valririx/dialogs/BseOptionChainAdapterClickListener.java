/*
 * Forwards a click to a listener that the settings dialog builds from the option-chain adapter, so
 * the dialog's reset handling receives the adapter it acts on.
 */
package in.valririx.dialogs;

import android.view.View;

import in.valririx.adapter.BscOptionChainAdapter;

public final class BseOptionChainAdapterClickListener implements View.OnClickListener {
    public final BseOptionChainSettingsDialog settingsDialog;
    public final BscOptionChainAdapter adapter;

    public BseOptionChainAdapterClickListener(BseOptionChainSettingsDialog bseOptionChainSettingsDialog, BscOptionChainAdapter bscOptionChainAdapter) {
        this.settingsDialog = bseOptionChainSettingsDialog;
        this.adapter = bscOptionChainAdapter;
    }

    @Override
    public final void onClick(View view) {
        // The reset-click function is read from the dialog on every click rather than cached when
        // this listener is built.
        this.settingsDialog.getResetClick().invoke(this.adapter).onClick(view);
    }
}
