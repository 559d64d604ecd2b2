/*
 * Adapts the colour picker's ColorObserver callback to the dialog's colour-selected function,
 * handing over the colour int and both flags in the order the picker reports them.
 */
package in.valririx.dialogs;

import top.defaults.colorpicker.ColorObserver;

public final class BseOptionChainSettingsColorListener implements ColorObserver {
    public final BseOptionChainSettingsDialog settingsDialog;

    public BseOptionChainSettingsColorListener(BseOptionChainSettingsDialog bseOptionChainSettingsDialog) {
        this.settingsDialog = bseOptionChainSettingsDialog;
    }

    @Override
    public final void onColor(int color, boolean fromUser, boolean shouldPropagate) {
        // No filtering on fromUser happens here, so colour changes made in code reach the dialog
        // as well.
        this.settingsDialog.getColorSelected().invoke(color, fromUser, shouldPropagate);
    }
}
