/*
 * Feeds a list to a Spark chart: count and items come from the list, and each Y value is the
 * element cast to Number, then Float.
 */
package `in`.valririx.activities

import com.robinhood.spark.SparkAdapter

class SparkChartAdapter(private val sparkChartArray: ArrayList<Any>) : SparkAdapter() {

    override fun getCount(): Int {

        return sparkChartArray.size
    }

    override fun getItem(index: Int): Any {

        return sparkChartArray[index]
    }

    override fun getY(index: Int): Float {

        return (sparkChartArray[index] as Number).toFloat()
    }
}
