package in.valririx.activities;

import androidx.annotation.NonNull;

/** Runnable bound to {@link HomeActivity}; callback is {@code HomeActivity#runDeferredSetup}. */
public final class HomeActivitySecondRunnable implements Runnable {

    public final HomeActivity activity;

    public HomeActivitySecondRunnable(@NonNull HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // No lifecycle check is made here, so the captured activity is used whenever this runs.
        HomeActivity.runDeferredSetup(activity);
    }
}
