/*
 * Reports a finished snap from GravitySnapHelper. Once scrolling goes idle after findSnapView
 * found a target, it passes the snap position to the helper's snapListener. The helper must be
 * assigned before the first scroll event.
 */
package `in`.valririx.custom

import androidx.recyclerview.widget.RecyclerView

class GravitySnapHelperScrollListener: RecyclerView.OnScrollListener() {
    lateinit var helper: GravitySnapHelper

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            helper.hasSnapView = false
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE && helper.hasSnapView && helper.snapListener != null) {
            val position = helper.getSnapPosition(recyclerView)
            if (position != RecyclerView.NO_POSITION) {
                helper.snapListener!!.onSnap(position)
            }
            helper.hasSnapView = false
        }
    }
}
