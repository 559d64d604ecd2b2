/*
 * Grid span lookup in which item 0 takes two spans and every other item takes one.
 */
package `in`.valririx.activities

import androidx.recyclerview.widget.GridLayoutManager

class HomeSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        return if (position == 0) 2 else 1
    }
}
