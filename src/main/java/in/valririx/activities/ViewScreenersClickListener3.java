package in.valririx.activities;

import android.view.View;

/**
 * Captures the activity, not a dialog; clicks are forwarded with the view to handleDismiss.
 */
public final class ViewScreenersClickListener3 implements View.OnClickListener {
    public final ViewScreenersActivity activity;

    public ViewScreenersClickListener3(ViewScreenersActivity viewScreenersActivity) {
        this.activity = viewScreenersActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ViewScreenersActivity$fastViewMyScreeners$1.handleDismiss(this.activity, view);
    }
}
