package `in`.valririx.custom

import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps children to the edge chosen by gravity, not the center. With gravity 0, none of
 * START/END/TOP/BOTTOM match, so findSnapView returns null.
 */
class GravitySnapHelper : LinearSnapHelper() {
    var gravity = 0
    private var forceSnap: Boolean = false
    var snapListener: SnapListener? = null
    var hasSnapView: Boolean = false
    private var isReversed: Boolean = false

    /**
     * Each helper is created on first use and then reused whatever layoutManager is passed later.
     */
    private var verticalHelper: OrientationHelper? = null

    private var horizontalHelper: OrientationHelper? = null

    /** Lazily creates the vertical helper for the given layout manager. */
    private fun getVerticalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager)
        }

        return verticalHelper!!
    }

    /** Lazily creates the horizontal helper for the given layout manager. */
    private fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager)
        }

        return horizontalHelper!!
    }

    /**
     * With isReversed on a non-RTL layout, start and end swap. The call passes layoutRtl=true so
     * distanceToEnd computes directly instead of swapping back.
     */
    private fun distanceToStart(view: View, helper: OrientationHelper, layoutRtl: Boolean): Int {
        return if (isReversed && !layoutRtl) distanceToEnd(
            view,
            helper,
            true
        ) else helper.getDecoratedStart(view) - helper.getStartAfterPadding()
    }

    private fun distanceToEnd(view: View, helper: OrientationHelper, layoutRtl: Boolean): Int {
        return if (isReversed && !layoutRtl) distanceToStart(
            view,
            helper,
            true
        ) else helper.getDecoratedEnd(view) - helper.getEndAfterPadding()
    }

    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View
    ): IntArray {
        // out[0] is the horizontal and out[1] the vertical distance. Each stays 0 when its axis
        // check fails.
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            // START brings the view's start to the start edge; any other gravity its end to the
            // end edge.
            if (gravity == Gravity.START) {
                out[0] = distanceToStart(
                    targetView,
                    getHorizontalHelper(layoutManager),
                    false
                )
            } else {
                out[0] = distanceToEnd(
                    targetView,
                    getHorizontalHelper(layoutManager),
                    false
                )
            }
        } else {
            out[0] = 0
        }

        if (layoutManager.canScrollVertically()) {
            when (gravity) {
                Gravity.TOP -> out[1] = distanceToStart(
                    targetView,
                    getVerticalHelper(layoutManager),
                    false
                )
                // BOTTOM measures to the end edge; any other gravity to the start edge.
                Gravity.BOTTOM -> out[1] = distanceToEnd(
                    targetView,
                    getVerticalHelper(layoutManager),
                    false
                )
                else -> out[1] = distanceToStart(
                    targetView,
                    getVerticalHelper(layoutManager),
                    false
                )
            }
        } else {
            out[1] = 0
        }

        return out
    }

    /**
     * Picks the view at the returned position when more than half of its size is inside the edge
     * and hasEnd is false. For example, size 200 and dStart 120 gives 0.6, which keeps this view,
     * while dStart 80 gives 0.4 and picks position - 1. When hasEnd is true, the view is returned
     * only with forceSnap set, otherwise null.
     */
    private fun findStartSnapView(
        layoutManager: RecyclerView.LayoutManager,
        helper: OrientationHelper
    ): View? {
        var closestChild: View? = null
        if (layoutManager is LinearLayoutManager) {
            val position = layoutManager.findLastVisibleItemPosition()
            // NO_POSITION means there is no child to measure, so there is no snap view.
            if (position == RecyclerView.NO_POSITION) {
                return closestChild
            }
            val currentView = layoutManager.findViewByPosition(position)
            val dStart = (if (isReversed) helper.getDecoratedEnd(currentView) else helper.getTotalSpace() - helper.getDecoratedStart(
                currentView
            )).toFloat()
            val dStartFraction = dStart / helper.getDecoratedMeasurement(currentView)
            val hasEnd = layoutManager.findFirstCompletelyVisibleItemPosition() == 0
            if (dStartFraction > 0.5f && !hasEnd || forceSnap && hasEnd) {
                closestChild = currentView
            } else if (!hasEnd) {
                closestChild = layoutManager.findViewByPosition(position - 1)
            }
        }
        return closestChild
    }

    /**
     * Mirror of findStartSnapView. When half or less is inside the edge, it steps forward to
     * position + 1 instead of back.
     */
    private fun findEndSnapView(layoutManager: RecyclerView.LayoutManager, helper: OrientationHelper): View? {
        var closestChild: View? = null
        if (layoutManager is LinearLayoutManager) {
            val position = layoutManager.findFirstVisibleItemPosition()
            if (position == RecyclerView.NO_POSITION) {
                return closestChild
            }
            val view = layoutManager.findViewByPosition(position)
            val dEnd =
                (if (isReversed) helper.getTotalSpace() - helper.getDecoratedStart(view) else helper.getDecoratedEnd(view)).toFloat()
            val dEndFraction = dEnd / helper.getDecoratedMeasurement(view)
            val hasEnd = layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1
            if (dEndFraction > 0.5f && !hasEnd || forceSnap && hasEnd) {
                closestChild = view
            } else if (!hasEnd) {
                closestChild = layoutManager.findViewByPosition(position + 1)
            }
        }
        return closestChild
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        val out = when (layoutManager) {
            is LinearLayoutManager -> when (gravity) {
                Gravity.START -> findEndSnapView(layoutManager, getHorizontalHelper(layoutManager))
                Gravity.END -> findStartSnapView(layoutManager, getHorizontalHelper(layoutManager))
                Gravity.TOP -> findEndSnapView(layoutManager, getVerticalHelper(layoutManager))
                Gravity.BOTTOM -> findStartSnapView(layoutManager, getVerticalHelper(layoutManager))
                else -> null
            }
            else -> null
        }
        // GravitySnapHelperScrollListener reads and clears this flag to decide whether to report
        // onSnap.
        hasSnapView = out != null
        return out
    }

    /**
     * START/TOP map to the first and END/BOTTOM to the last completely visible position. A missing or non-linear layout manager, or any
     * other gravity, gives NO_POSITION.
     */
    fun getSnapPosition(recyclerView: RecyclerView): Int {
        val layoutManager = recyclerView.layoutManager ?: return RecyclerView.NO_POSITION
        if (layoutManager is LinearLayoutManager) {
            when (gravity) {
                Gravity.START, Gravity.TOP -> return layoutManager.findFirstCompletelyVisibleItemPosition()
                Gravity.END, Gravity.BOTTOM -> return layoutManager.findLastCompletelyVisibleItemPosition()
            }
        }
        return RecyclerView.NO_POSITION
    }

    interface SnapListener{
        fun onSnap(position: Int)
    }
}
