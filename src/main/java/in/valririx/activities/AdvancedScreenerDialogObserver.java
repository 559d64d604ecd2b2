/*
 * LiveData observer that pairs a DialogMsg with the screener activity and passes each emitted
 * value to onUpdateScreenerResult together with that dialog.
 */
package in.valririx.activities;

import androidx.lifecycle.Observer;

import in.valririx.dialogs.DialogMsg;

import org.json.JSONObject;

public final class AdvancedScreenerDialogObserver implements Observer {
    public final AdvancedStockScreenerFilterActivity activity;
    public final DialogMsg dialog;
    public AdvancedScreenerDialogObserver(AdvancedStockScreenerFilterActivity a, DialogMsg d){this.activity=a;this.dialog=d;}
    /**
     * A null value passes the cast as null; any other non-JSONObject value throws
     * ClassCastException first.
     */
    @Override public void onChanged(Object obj){activity.onUpdateScreenerResult(dialog,(JSONObject)obj);}
}
