package `in`.valririx.custom

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Simple GridLayoutManager that automatically resize columns depending on screen size.
 */
class GridAutofitLayoutManager(context: Context?, private val columnWidth: Float) : GridLayoutManager(context, 1) {

    private var lastColumnWidth = 0f
    private var lastWidth = 0
    private var lastHeight = 0

    /** Handle its own measurements. */
    override fun isAutoMeasureEnabled() : Boolean {
        return false
    }

    /** Recompute the span count in case the available space changed.  */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // The span count is updated before super lays out, so children are placed with the new
        // column count.
        updateSpanCount()
        super.onLayoutChildren(recycler, state)
    }

    /** Recompute the span count in case the available space changed.  */
    fun updateSpanCount() {
        val width = width
        // A zero size before first layout, or a columnWidth of 0 or less, leaves the current span
        // count unchanged.
        if (width <= 0) return
        val height = height
        if (height <= 0) return
        if (columnWidth <= 0) return
        // Don't recompute the span count if nothing changed
        if (width != lastWidth || height != lastHeight || columnWidth != lastColumnWidth) {

            val sizeOverOrientation: Int
            val paddingOverOrientation: Int
            if (orientation == VERTICAL) {
                sizeOverOrientation = width - paddingRight
                paddingOverOrientation = paddingLeft
            } else {
                sizeOverOrientation = height - paddingTop
                paddingOverOrientation = paddingBottom
            }

            // Available space 1000 with columnWidth 300 gives floor(3.33) = 3 spans. A column
            // wider than the space gives 0, which is raised to 1.
            val spanCount = Math.floor((sizeOverOrientation - paddingOverOrientation).toDouble() / columnWidth).coerceAtLeast(1.0).toInt()
            setSpanCount(spanCount)

            // Storing the inputs lets later layouts skip the recompute until the size or the
            // column width changes.
            lastColumnWidth = columnWidth
            lastWidth = width
            lastHeight = height
        }
    }
}
