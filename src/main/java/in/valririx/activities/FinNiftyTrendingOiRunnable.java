package in.valririx.activities;

/**
 * Each run triggers refreshSpotPrice once; any repetition is up to whoever posts it.
 */
public final class FinNiftyTrendingOiRunnable implements Runnable {
    public final FinNiftyTrendingOiActivity activity;

    public FinNiftyTrendingOiRunnable(FinNiftyTrendingOiActivity finNiftyTrendingOiActivity) {
        this.activity = finNiftyTrendingOiActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.refreshSpotPrice();
    }
}
