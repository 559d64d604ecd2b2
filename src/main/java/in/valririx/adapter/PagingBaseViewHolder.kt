/*
 * Base holder for paged rows: every position set through setPosition immediately runs the
 * subclass's refresh.
 */
package `in`.valririx.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class PagingBaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private var position = 0

    protected abstract fun refresh()

    open fun setPosition(position: Int) {
        this.position = position
        refresh()
    }
}
