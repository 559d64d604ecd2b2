package in.valririx.adapter;

import android.view.View;

/**
 * A click handler that forwards each click to the captured adapter's onBankNiftyClick.
 */
public final class SliderPagerSwipeListener implements View.OnClickListener {
    public final SliderPagerAdapter adapter;

    public SliderPagerSwipeListener(SliderPagerAdapter sliderPagerAdapter) {
        this.adapter = sliderPagerAdapter;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.getOnBankNiftyClick().invoke();
    }
}
