/*
 * Observer that casts each emitted value to JSONObject and passes it, with the fragment and the
 * ScreenerListModel fixed at construction, to
 * OptionsScreenerManageDialogFrag.onScreenerUpdateResult; a value of another type throws
 * ClassCastException.
 */
package in.valririx.dialogs;

import androidx.lifecycle.Observer;

import in.valririx.model.ScreenerListModel;

import org.json.JSONObject;

public final class OptionsScreenerManageDataObserver implements Observer {
    public final OptionsScreenerManageDialogFrag fragment;
    public final ScreenerListModel screenerListModel;

    public OptionsScreenerManageDataObserver(OptionsScreenerManageDialogFrag optionsScreenerManageDialogFrag, ScreenerListModel screenerListModel) {
        this.fragment = optionsScreenerManageDialogFrag;
        this.screenerListModel = screenerListModel;
    }

    @Override
    public final void onChanged(Object obj) {
        OptionsScreenerManageDialogFrag.onScreenerUpdateResult(this.fragment, this.screenerListModel, (JSONObject) obj);
    }
}
