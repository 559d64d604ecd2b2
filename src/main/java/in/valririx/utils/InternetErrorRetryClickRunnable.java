package in.valririx.utils;

import android.view.View;

/**
 * Holds the view and listener so that each run() passes that exact pair to showInternetErrorWithListener.
 */
public final class InternetErrorRetryClickRunnable implements Runnable {
    public final InternetErrorOrNoData view;
    public final View.OnClickListener listener;

    public InternetErrorRetryClickRunnable(InternetErrorOrNoData view, View.OnClickListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override  // java.lang.Runnable
    public final void run() {
        this.view.showInternetErrorWithListener(this.listener);
    }
}
