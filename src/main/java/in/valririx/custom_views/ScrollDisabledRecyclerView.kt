/*
 * A RecyclerView that returns false from both onTouchEvent and onInterceptTouchEvent. Its own
 * touch scrolling never runs, and it never takes touches from its children.
 */
package `in`.valririx.custom_views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class ScrollDisabledRecyclerView : RecyclerView {

    constructor(context: Context, attrs: AttributeSet?)
            : super(context, attrs)

    override fun onTouchEvent(e: MotionEvent): Boolean {
        return false
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        // Return false here.
        return false
    }

}
