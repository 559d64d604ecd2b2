/*
 * Routes each click to the static OptionsScreenerFilterDialogFrag.onFilterButtonClick, passing the
 * fragment captured at construction and the clicked view; no other state is kept.
 */
package in.valririx.dialogs;

import android.view.View;

public final class OptionsScreenerFilterClickListener implements View.OnClickListener {
    public final OptionsScreenerFilterDialogFrag fragment;

    public OptionsScreenerFilterClickListener(OptionsScreenerFilterDialogFrag optionsScreenerFilterDialogFrag) {
        this.fragment = optionsScreenerFilterDialogFrag;
    }

    @Override
    public final void onClick(View view) {
        OptionsScreenerFilterDialogFrag.onFilterButtonClick(this.fragment, view);
    }
}
