package in.valririx.activities;

import com.microsoft.signalr.OnClosedCallback;

/**
 * SignalR closed callback without state; the exception argument is forwarded as received.
 */
public final class ViewWatchListClosedCallback implements OnClosedCallback {
    @Override
    public void invoke(Exception e) {
        ViewWatchListActivity.logHubClosedStatic(e);
    }
}
