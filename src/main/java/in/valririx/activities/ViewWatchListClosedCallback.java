package in.valririx.activities;

import android.util.Log;

import com.microsoft.signalr.OnClosedCallback;

/**
 * SignalR closed callback without state; it only logs the exception it receives.
 */
public final class ViewWatchListClosedCallback implements OnClosedCallback {
    @Override
    public void invoke(Exception e) {
        Log.v("ViewWatchListActivity", "Hub Closed " + e);
    }
}
