package in.valririx.utils;

import android.view.View;

/**
 * Captures the view and listener now. showRetryWithListener receives both when this runnable later runs.
 */
public final class InternetErrorShowRunnable implements Runnable {
    public final InternetErrorOrNoData view;
    public final View.OnClickListener listener;

    public InternetErrorShowRunnable(InternetErrorOrNoData view, View.OnClickListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override  // java.lang.Runnable
    public final void run() {
        this.view.showRetryWithListener(this.listener);
    }
}
