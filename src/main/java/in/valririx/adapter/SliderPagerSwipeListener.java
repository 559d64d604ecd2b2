package in.valririx.adapter;

import android.view.View;

/**
 * A click handler that forwards each click to dispatchBankNiftyClick with the captured adapter.
 */
public final class SliderPagerSwipeListener implements View.OnClickListener {
    public final SliderPagerAdapter adapter;

    public SliderPagerSwipeListener(SliderPagerAdapter sliderPagerAdapter) {
        this.adapter = sliderPagerAdapter;
    }

    @Override
    public final void onClick(View view) {
        SliderPagerAdapter.dispatchBankNiftyClick(this.adapter, view);
    }
}
