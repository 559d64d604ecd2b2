/*
 * Click listener that passes the bound payment activity and the clicked view to that activity's
 * static dismiss-and-finish helper.
 */
package in.valririx.activities;

import android.view.View;

public final class RazorPayClickListener2 implements View.OnClickListener {
    public final RazorPayActivity activity;
    public RazorPayClickListener2(RazorPayActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View view) {
        RazorPayActivity.dismissDialogAndFinish(activity,view);
    }
}
