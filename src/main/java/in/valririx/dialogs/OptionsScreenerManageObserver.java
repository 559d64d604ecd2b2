/*
 * Observer that hands each emitted value to OptionsScreenerManageDialogFrag.onViewCreated$lambda6,
 * along with the fragment stored at construction.
 */
package in.valririx.dialogs;

import androidx.lifecycle.Observer;

import org.json.JSONObject;

public final class OptionsScreenerManageObserver implements Observer {
    public final OptionsScreenerManageDialogFrag fragment;

    public OptionsScreenerManageObserver(OptionsScreenerManageDialogFrag optionsScreenerManageDialogFrag) {
        this.fragment = optionsScreenerManageDialogFrag;
    }

    @Override
    public final void onChanged(Object obj) {
        // The raw Object is cast to JSONObject, so any other type throws ClassCastException, while
        // null passes the cast.
        OptionsScreenerManageDialogFrag.onViewCreated$lambda6(this.fragment, (JSONObject) obj);
    }
}
