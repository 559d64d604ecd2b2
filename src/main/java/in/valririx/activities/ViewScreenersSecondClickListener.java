/*
 * Reloads the user's screeners through the stored activity on each click, ignoring which view was
 * clicked, so it can back a retry button.
 */
package in.valririx.activities;

import android.view.View;

/**
 * Runs, on each click: this.activity.loadMyScreeners();
 */
public final class ViewScreenersSecondClickListener implements View.OnClickListener {
    public final ViewScreenersActivity activity;

    public ViewScreenersSecondClickListener(ViewScreenersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.loadMyScreeners();
    }
}
