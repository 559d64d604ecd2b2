/*
 * Page-change listener whose three callbacks are all empty, so attaching it to a ViewPager changes
 * nothing.
 */
package `in`.valririx.activities

import androidx.viewpager.widget.ViewPager

class HomePageChangeListener : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

}
