package in.valririx.activities;

import androidx.annotation.NonNull;

/** Runnable bound to {@link RazorPayActivity}; callback is {@code RazorPayActivity#resetToRetryState}. */
public final class RazorPayRunnable implements Runnable {

    public final RazorPayActivity activity;

    public RazorPayRunnable(@NonNull RazorPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // No lifecycle check is made here, so the captured activity is used whenever this runs.
        RazorPayActivity.resetToRetryState(activity);
    }
}
