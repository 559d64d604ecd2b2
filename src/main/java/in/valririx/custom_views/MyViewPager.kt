/*
 * A ViewPager whose swiping can be switched off with setPagingEnabled. It also tracks window
 * attachment and skips ViewPager's own touch handling while detached.
 */
package `in`.valririx.custom_views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class MyViewPager : ViewPager {

    constructor(context: Context, attributeSet: AttributeSet?): super(context, attributeSet)

    /**
     * Set and cleared by the attach and detach callbacks. While it is false, neither touch method
     * calls into ViewPager.
     */
    private var attached = false
    private var pagingEnabled = true

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached = false
    }

    /**
     * While attached and enabled, the result is ViewPager's. While detached, the result is just
     * pagingEnabled. An IllegalArgumentException from ViewPager is printed and yields false.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        try {
            return when {
                attached -> pagingEnabled && super.onInterceptTouchEvent(event)
                else -> pagingEnabled
            }
        } catch (ex: IllegalArgumentException) {
            ex.printStackTrace()
        }
        return false
    }

    /**
     * Uses the same rules as onInterceptTouchEvent. With paging disabled, false is returned, so
     * the pager neither consumes nor scrolls on touches.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        try {
            return when {
                attached -> pagingEnabled && super.onTouchEvent(event)
                else -> pagingEnabled
            }
        } catch (ex: IllegalArgumentException) {
            ex.printStackTrace()
        }
        return false
    }

    /**
     * Takes effect on the next touch event; it does not change the current page.
     */
    fun setPagingEnabled(pagingEnabled: Boolean) {
        this.pagingEnabled = pagingEnabled
    }
}
