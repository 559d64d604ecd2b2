package in.valririx.utils;

/**
 * Deferred call to hide on the view captured at construction.
 */
public final class InternetErrorRetryRunnable implements Runnable {
    public final InternetErrorOrNoData view;

    public InternetErrorRetryRunnable(InternetErrorOrNoData view) {
        this.view = view;
    }

    @Override  // java.lang.Runnable
    public final void run() {
        this.view.hide();
    }
}
