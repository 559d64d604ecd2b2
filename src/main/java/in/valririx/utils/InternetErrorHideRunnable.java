package in.valririx.utils;

import android.view.View;

/**
 * Captures the view and listener at construction. Each run() calls showEmptyListWithListener with that same
 * pair.
 */
public final class InternetErrorHideRunnable implements Runnable {
    public final InternetErrorOrNoData view;
    public final View.OnClickListener listener;

    public InternetErrorHideRunnable(InternetErrorOrNoData view, View.OnClickListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override  // java.lang.Runnable
    public final void run() {
        this.view.showEmptyListWithListener(this.listener);
    }
}
