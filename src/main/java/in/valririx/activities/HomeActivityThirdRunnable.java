package in.valririx.activities;

import androidx.annotation.NonNull;

/** Runnable bound to {@link HomeActivity}; callback is {@code HomeActivity#refreshTitle}. */
public final class HomeActivityThirdRunnable implements Runnable {

    public final HomeActivity activity;

    public HomeActivityThirdRunnable(@NonNull HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // No lifecycle check is made here, so the captured activity is used whenever this runs.
        HomeActivity.refreshTitle(activity);
    }
}
