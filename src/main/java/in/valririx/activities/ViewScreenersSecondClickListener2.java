/*
 * Click listener that reloads the user's screeners on the captured ViewScreenersActivity.
 */
package in.valririx.activities;

import android.view.View;

/**
 * Runs, on each click: this.activity.loadMyScreeners();
 */
public final class ViewScreenersSecondClickListener2 implements View.OnClickListener {
    /**
     * Final and set once; every click, whatever the view, reaches this activity.
     */
    public final ViewScreenersActivity activity;

    public ViewScreenersSecondClickListener2(ViewScreenersActivity viewScreenersActivity) {
        this.activity = viewScreenersActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.loadMyScreeners();
    }
}
