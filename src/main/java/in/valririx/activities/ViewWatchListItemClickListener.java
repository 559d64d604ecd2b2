/*
 * Click listener bound to one WatchListModel: each click dismisses the activity's dialog if it is
 * showing, then passes that model to deleteWatchList.
 */
package in.valririx.activities;

import android.view.View;

import in.valririx.model.WatchListModel;

public final class ViewWatchListItemClickListener implements View.OnClickListener {
    public final ViewWatchListActivity activity;
    public final WatchListModel watchList;

    public ViewWatchListItemClickListener(ViewWatchListActivity activity, WatchListModel watchList) {
        this.activity = activity;
        this.watchList = watchList;
    }

    @Override
    public final void onClick(View v) {
        // The activity's dialogMsg field is read at click time, not captured, so whatever dialog
        // the activity holds then is the one dismissed.
        activity.dialogMsg.dismissIfShowing();
        activity.deleteWatchList(watchList);
    }
}
