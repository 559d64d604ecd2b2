package in.valririx.adapter;

import android.view.View;

/**
 * A Runnable, not a click listener. run() calls keepObserving with a view held until
 * it runs.
 */
public final class SliderAutoScrollRunnable implements Runnable {
    public final SliderPagerAdapter adapter;
    public final View view;

    public SliderAutoScrollRunnable(SliderPagerAdapter sliderPagerAdapter, View view) {
        this.adapter = sliderPagerAdapter;
        this.view = view;
    }

    @Override
    public final void run() {
        this.adapter.keepObserving(this.view);
    }
}
