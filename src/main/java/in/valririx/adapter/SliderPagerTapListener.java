package in.valririx.adapter;

import android.view.View;

/**
 * Forwards each click to onNiftyClick of the adapter captured at construction.
 */
public final class SliderPagerTapListener implements View.OnClickListener {
    public final SliderPagerAdapter adapter;

    public SliderPagerTapListener(SliderPagerAdapter sliderPagerAdapter) {
        this.adapter = sliderPagerAdapter;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.getOnNiftyClick().invoke();
    }
}
