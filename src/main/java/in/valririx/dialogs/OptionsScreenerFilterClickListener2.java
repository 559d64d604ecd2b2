/*
 * Routes a click to OptionsScreenerFilterDialogFrag.onScreenerFilterClick, giving it the fragment
 * held here and the view that was clicked.
 */
package in.valririx.dialogs;

import android.view.View;

public final class OptionsScreenerFilterClickListener2 implements View.OnClickListener {
    public final OptionsScreenerFilterDialogFrag filterFrag;

    public OptionsScreenerFilterClickListener2(OptionsScreenerFilterDialogFrag optionsScreenerFilterDialogFrag) {
        this.filterFrag = optionsScreenerFilterDialogFrag;
    }

    @Override
    public final void onClick(View view) {
        OptionsScreenerFilterDialogFrag.onScreenerFilterClick(this.filterFrag, view);
    }
}
