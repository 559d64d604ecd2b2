package in.valririx.dialogs;

import android.view.View;

/**
 * Carries no state of its own. Each click forwards only the captured fragment and the clicked
 * view.
 */
public final class OptionsScreenerFilterResetClickListener implements View.OnClickListener {
    public final OptionsScreenerFilterDialogFrag filterFrag;

    public OptionsScreenerFilterResetClickListener(OptionsScreenerFilterDialogFrag optionsScreenerFilterDialogFrag) {
        this.filterFrag = optionsScreenerFilterDialogFrag;
    }

    @Override
    public final void onClick(View view) {
        this.filterFrag.resetScreenerForm();
    }
}
