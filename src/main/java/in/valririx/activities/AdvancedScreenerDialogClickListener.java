/*
 * Binds a dialog, a user and the screener activity at construction. On each click it hands all
 * three, plus the clicked view, to the static onPlanDialogClick.
 */
package in.valririx.activities;

import android.app.Dialog;
import android.view.View;

import in.valririx.user_details.UserModel;

public final class AdvancedScreenerDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final UserModel user;
    public final AdvancedStockScreenerFilterActivity activity;
    /**
     * All three fields are final, so a listener stays tied to the dialog and user it was built
     * with.
     */
    public AdvancedScreenerDialogClickListener(Dialog d, UserModel u, AdvancedStockScreenerFilterActivity a){
        this.dialog=d;
        this.user=u;
        this.activity=a;
    }
    @Override public void onClick(View v){
        AdvancedStockScreenerFilterActivity.onPlanDialogClick(dialog,user,activity,v);
    }
}
