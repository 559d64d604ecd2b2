package in.valririx.activities;

import android.view.View;

/**
 * Forwards clicks to handleRetry, while ViewScreenersClickListener3 forwards the same activity
 * type to handleDismiss.
 */
public final class ViewScreenersSecondClickListener2 implements View.OnClickListener {
    public final ViewScreenersActivity activity;

    public ViewScreenersSecondClickListener2(ViewScreenersActivity viewScreenersActivity) {
        this.activity = viewScreenersActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ViewScreenersActivity$fastViewMyScreeners$1.handleRetry(this.activity, view);
    }
}
