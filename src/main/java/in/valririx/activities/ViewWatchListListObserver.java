/*
 * Casts each emitted value to a raw List and hands it, with the held activity, to the static
 * ViewWatchListActivity.handleWatchListsStatic.
 */
package in.valririx.activities;

import androidx.lifecycle.Observer;

import java.util.List;

public final class ViewWatchListListObserver implements Observer {
    public final ViewWatchListActivity activity;

    public ViewWatchListListObserver(ViewWatchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object value) {
        ViewWatchListActivity.handleWatchListsStatic(activity, (List) value);
    }
}
