/*
 * Click listener that holds no activity: it carries a dialog and a GetSetSharedPrefs instance and
 * hands both, with the clicked view, to the static HomeActivity.handleDialogClick.
 */
package in.valririx.activities;

import android.app.Dialog;
import android.view.View;

import in.valririx.utils.GetSetSharedPrefs;

public final class HomeDialogClickListener2 implements View.OnClickListener {
    public final Dialog dialog;
    public final GetSetSharedPrefs prefs;

    public HomeDialogClickListener2(Dialog dialog, GetSetSharedPrefs prefs) {
        this.dialog = dialog;
        this.prefs = prefs;
    }

    @Override
    public final void onClick(View view) {
        HomeActivity.handleDialogClick(dialog, prefs, view);
    }
}
