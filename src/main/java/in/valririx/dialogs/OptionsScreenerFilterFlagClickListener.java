/*
 * Sends a click to the static onFlagClick of the options screener filter fragment together with a
 * boolean and a map fixed at construction.
 */
package in.valririx.dialogs;

import android.view.View;

import java.util.HashMap;

public final class OptionsScreenerFilterFlagClickListener implements View.OnClickListener {
    public final OptionsScreenerFilterDialogFrag filterFrag;
    public final boolean flag;
    public final HashMap params;

    public OptionsScreenerFilterFlagClickListener(OptionsScreenerFilterDialogFrag optionsScreenerFilterDialogFrag, boolean flag, HashMap hashMap) {
        this.filterFrag = optionsScreenerFilterDialogFrag;
        this.flag = flag;
        // The map reference is stored as given, so changes made to it after construction are seen
        // when the click fires.
        this.params = hashMap;
    }

    @Override
    public final void onClick(View view) {
        OptionsScreenerFilterDialogFrag.onFlagClick(this.filterFrag, this.flag, this.params, view);
    }
}
