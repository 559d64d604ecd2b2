package in.valririx.adapter;

import android.view.View;

/**
 * Forwards each click to openFiiDiiActivity of the adapter captured at construction.
 */
public final class SliderPagerNavListener implements View.OnClickListener {
    public final SliderPagerAdapter adapter;

    public SliderPagerNavListener(SliderPagerAdapter sliderPagerAdapter) {
        this.adapter = sliderPagerAdapter;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.openFiiDiiActivity();
    }
}
