/*
 * A LinearLayoutManager whose smoothScrollToPosition runs a LinearSmoothScroller with a fixed
 * per-pixel scroll time that depends on screen density.
 */
package `in`.valririx.custom_views

import android.content.Context
import android.graphics.PointF
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class SmoothScrollLayoutManager(context: Context?) : LinearLayoutManager(context) {
    /**
     * May be null. The scroller then falls back to the RecyclerView's own context.
     */
    private var context : Context?= context

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        // A new scroller is built for each call, with its target and speed set for that one
        // scroll.
        val smoothScroller: LinearSmoothScroller = object : LinearSmoothScroller(context ?: recyclerView.context) {

            //This controls the direction in which smoothScroll looks for your view
            override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                // Uses LinearLayoutManager's vector for the target, which is based on where the
                // target lies relative to the first child and on the layout's orientation.
                return this@SmoothScrollLayoutManager.computeScrollVectorForPosition(targetPosition)
            }

            //This returns the milliseconds it takes to scroll one pixel.
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // Milliseconds per pixel fall as density rises, so one pixel takes 3000/480 = 6.25
                // ms at 480 dpi and 3000/160 = 18.75 ms at 160 dpi.
                return 3000f / displayMetrics.densityDpi
            }
        }
        // The target has to be set before startSmoothScroll, which starts scrolling toward it.
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    companion object
}
