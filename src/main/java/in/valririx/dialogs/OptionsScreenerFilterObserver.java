/*
 * Receives a LiveData-style change and forwards it, with two strings, a boolean and a map captured
 * at construction, to the fragment's static onSaveFilterResult.
 */
package in.valririx.dialogs;

import androidx.lifecycle.Observer;

import java.util.HashMap;

import org.json.JSONObject;

public final class OptionsScreenerFilterObserver implements Observer {
    public final OptionsScreenerFilterDialogFrag filterFrag;
    public final String firstValue;
    public final String secondValue;
    public final boolean flag;
    public final HashMap params;

    public OptionsScreenerFilterObserver(OptionsScreenerFilterDialogFrag optionsScreenerFilterDialogFrag, String str, String str2, boolean flag, HashMap hashMap) {
        this.filterFrag = optionsScreenerFilterDialogFrag;
        this.firstValue = str;
        this.secondValue = str2;
        this.flag = flag;
        this.params = hashMap;
    }

    @Override
    public final void onChanged(Object obj) {
        // The changed value is cast to JSONObject; a null passes through as null, while a value of
        // any other type throws ClassCastException here.
        OptionsScreenerFilterDialogFrag.onSaveFilterResult(this.filterFrag, this.firstValue, this.secondValue, this.flag, this.params, (JSONObject) obj);
    }
}
