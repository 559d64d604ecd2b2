/*
 * Click listener that ignores the clicked view and moves the ViewPager it holds to the page at
 * index 4.
 */
package in.valririx.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class StockTechnicalAnalysisViewPagerClickListener implements View.OnClickListener {
    public final ViewPager viewPager;

    public StockTechnicalAnalysisViewPagerClickListener(final ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public final void onClick(final View view) {
        // The index is zero-based, so 4 selects the fifth page. ViewPager clamps an index beyond
        // the adapter's last page.
        this.viewPager.setCurrentItem(4);
    }
}
