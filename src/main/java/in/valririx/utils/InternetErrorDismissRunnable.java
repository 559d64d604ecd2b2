package in.valririx.utils;

import android.view.View;

/**
 * Holds the view and listener so that each run() passes that exact pair to showNoDataWithListener.
 */
public final class InternetErrorDismissRunnable implements Runnable {
    public final InternetErrorOrNoData view;
    public final View.OnClickListener listener;

    public InternetErrorDismissRunnable(InternetErrorOrNoData view, View.OnClickListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override  // java.lang.Runnable
    public final void run() {
        this.view.showNoDataWithListener(this.listener);
    }
}
