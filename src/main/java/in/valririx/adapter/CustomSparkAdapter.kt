/*
 * Feeds a list to a Spark chart, plotting each item's float value; any non-Number item throws
 * ClassCastException in getY.
 */
package `in`.valririx.adapter

import com.robinhood.spark.SparkAdapter

class CustomSparkAdapter(data : List<Any>) : SparkAdapter() {

    private val dataList = data

    override fun getCount(): Int = dataList.size

    override fun getItem(index: Int): Any = dataList[index]

    override fun getY(index: Int): Float {
        return (dataList[index] as Number).toFloat()
    }

}
