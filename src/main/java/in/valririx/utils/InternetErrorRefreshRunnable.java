package in.valririx.utils;

import android.view.View;

/**
 * Captures the view and listener at construction. Each run() forwards that same pair to
 * showServerErrorWithListener.
 */
public final class InternetErrorRefreshRunnable implements Runnable {
    public final InternetErrorOrNoData view;
    public final View.OnClickListener listener;

    public InternetErrorRefreshRunnable(InternetErrorOrNoData view, View.OnClickListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override  // java.lang.Runnable
    public final void run() {
        this.view.showServerErrorWithListener(this.listener);
    }
}
