package in.valririx.activities;

import android.view.View;

/**
 * One listener per activity; clicks from every view it is set on go to the same handler.
 */
public final class ViewWatchListClickListener2 implements View.OnClickListener {
    public final ViewWatchListActivity activity;
    public ViewWatchListClickListener2(ViewWatchListActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View view) { ViewWatchListActivity.onContactUsStatic(activity, view); }
}
