/*
 * Passes a click on to the listener the dialog returns from getColorPicked, so the dialog alone
 * decides what a colour-pick click does.
 */
package in.valririx.dialogs;

import android.view.View;

public final class BseOptionChainSettingsClickListener implements View.OnClickListener {
    public final BseOptionChainSettingsDialog settingsDialog;

    public BseOptionChainSettingsClickListener(BseOptionChainSettingsDialog bseOptionChainSettingsDialog) {
        this.settingsDialog = bseOptionChainSettingsDialog;
    }

    @Override
    public final void onClick(View view) {
        // The getter is called anew on each click.
        this.settingsDialog.getColorPicked().onClick(view);
    }
}
