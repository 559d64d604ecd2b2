package in.valririx.activities;

import android.view.View;

/**
 * Click listener forwarding each click, with its view, to
 * ViewScreenersActivity.handleRefreshClick.
 */
public final class ViewScreenersSecondClickListener implements View.OnClickListener {
    public final ViewScreenersActivity activity;

    public ViewScreenersSecondClickListener(ViewScreenersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ViewScreenersActivity.handleRefreshClick(this.activity, view);
    }
}
