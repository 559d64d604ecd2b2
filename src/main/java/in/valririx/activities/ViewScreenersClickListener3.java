/*
 * Click listener that acts on the dialog held by the captured ViewScreenersActivity.
 */
package in.valririx.activities;

import android.view.View;

/**
 * Runs, on each click: this.activity.getMDialogMsg().dismissIfShowing();
 */
public final class ViewScreenersClickListener3 implements View.OnClickListener {
    public final ViewScreenersActivity activity;

    public ViewScreenersClickListener3(ViewScreenersActivity viewScreenersActivity) {
        this.activity = viewScreenersActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The dialog is fetched from the activity at click time, not captured, so whichever
        // DialogMsg the activity holds then is the one acted on.
        this.activity.getMDialogMsg().dismissIfShowing();
    }
}
