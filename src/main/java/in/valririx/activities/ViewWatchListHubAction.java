package in.valririx.activities;

import androidx.annotation.NonNull;

import com.microsoft.signalr.Action3;

/**
 * SignalR {@link Action3} bound to {@link ViewWatchListActivity}; invoked via
 * {@code ViewWatchListActivity$connectHub$1$1#onSendTickData(ViewWatchListActivity, String, String, Object)}.
 */
public final class ViewWatchListHubAction implements Action3 {

    public final ViewWatchListActivity activity;

    public ViewWatchListHubAction(@NonNull ViewWatchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void invoke(Object instrumentToken, Object exchange, Object ltp) {
        // The first two arguments must be Strings or null, and anything else throws
        // ClassCastException here. The third is passed as received.
        ViewWatchListActivity$connectHub$1$1.onSendTickData(activity, (String) instrumentToken, (String) exchange, ltp);
    }
}
