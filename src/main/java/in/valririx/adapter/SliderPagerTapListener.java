package in.valririx.adapter;

import android.view.View;

/**
 * Forwards each click to dispatchNiftyClick with the adapter captured at construction.
 */
public final class SliderPagerTapListener implements View.OnClickListener {
    public final SliderPagerAdapter adapter;

    public SliderPagerTapListener(SliderPagerAdapter sliderPagerAdapter) {
        this.adapter = sliderPagerAdapter;
    }

    @Override
    public final void onClick(View view) {
        SliderPagerAdapter.dispatchNiftyClick(this.adapter, view);
    }
}
