/*
 * Click listener tied to one screener position: on click it dismisses the given DialogMsg if it is
 * showing, then asks the activity to delete the screener at that position.
 */
package in.valririx.activities;

import android.view.View;

import in.valririx.dialogs.DialogMsg;

public final class ViewScreenersClickListener implements View.OnClickListener {
    public final DialogMsg dialog;
    public final ViewScreenersActivity activity;
    public final int position;
    public ViewScreenersClickListener(DialogMsg d, ViewScreenersActivity a, int p){
        this.dialog=d;
        this.activity=a;
        this.position=p;
    }
    @Override public void onClick(View v){
        dialog.dismissIfShowing();
        activity.deleteScreener(position);
    }
}
