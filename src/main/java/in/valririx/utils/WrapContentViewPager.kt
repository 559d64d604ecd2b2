/*
 * A ViewPager whose height follows the page currently shown instead of the height its parent
 * offers. onMeasure sizes the pager to the selected child's natural height, and the page-change
 * listener requests a new layout on each selection so that height is recomputed.
 */
package `in`.valririx.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

class WrapContentViewPager : ViewPager {
    /**
     * Only the XML-inflation constructor exists, and it installs the listener.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs
    ) {
        addPageChangeListener()
    }

    private fun addPageChangeListener() {
        addOnPageChangeListener(
            object : SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    requestLayout()
                }
            }
        )
    }

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        var heightMeasureSpec = heightMeasureSpec
        // Uses the child at index currentItem; with no such child the original height spec is
        // passed on unchanged.
        val currentView = getChildAt(currentItem)
        currentView?.measure(
            widthMeasureSpec,
            View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            )
        )
        if (currentView != null) {
            val h = currentView.measuredHeight
            // For example, a page that measures 480px tall makes the pager exactly 480px.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                h,
                View.MeasureSpec.EXACTLY
            )
        }
        super.onMeasure(
            widthMeasureSpec,
            heightMeasureSpec
        )
    }
}
