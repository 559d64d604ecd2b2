/*
 * Feeds an untyped list to a Spark chart, where the point count is the list size and each element
 * is both the item and its y value.
 */
package `in`.valririx.fragments

import com.robinhood.spark.SparkAdapter

class SparkChartAdapter(private val sparkChartArray: ArrayList<*>) : SparkAdapter() {
    override fun getCount(): Int {
        return sparkChartArray.size
    }

    override fun getItem(index: Int): Any {
        // A null element throws here.
        return sparkChartArray[index]!!
    }

    override fun getY(index: Int): Float {
        // Every element must be a Number, or this cast throws.
        return (sparkChartArray[index] as Number).toFloat()
    }
}
