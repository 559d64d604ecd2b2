/*
 * Linear layout manager that reports horizontal scrolling only when its own flag and the base
 * class both allow it.
 */
package `in`.valririx.utils

import androidx.recyclerview.widget.LinearLayoutManager

class CustomLinearLayoutManager
protected constructor() : LinearLayoutManager(null) {

    private var isScrollEnabled = false

    override fun canScrollHorizontally(): Boolean {
        return isScrollEnabled && super.canScrollHorizontally()
    }
}
