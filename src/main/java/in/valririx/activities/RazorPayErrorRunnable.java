package in.valririx.activities;

import com.androidnetworking.error.ANError;

/**
 * Runnable that defers handling of one network error until it is run, capturing both the error and
 * the activity.
 */
public final class RazorPayErrorRunnable implements Runnable {
    public final RazorPayActivity activity;
    public final ANError error;

    public RazorPayErrorRunnable(ANError aNError, RazorPayActivity razorPayActivity) {
        // The constructor takes the error first, the same order in which run passes both to the
        // static handler.
        this.error = aNError;
        this.activity = razorPayActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        RazorPayActivity.handleRequestError(this.error, this.activity);
    }
}
