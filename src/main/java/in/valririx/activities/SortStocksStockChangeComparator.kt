/*
 * Orders StockWatchListCompanyModel rows by percentage change from prevClose to close, smallest
 * change first.
 */
package `in`.valririx.activities

import `in`.valririx.model.StockWatchListCompanyModel

class SortStocksStockChangeComparator : Comparator<StockWatchListCompanyModel> {
    override fun compare(o1: StockWatchListCompanyModel, o2: StockWatchListCompanyModel): Int {

        // For example, close 98 and prevClose 100 give -2.0. A zero prevClose gives an infinite or
        // NaN change, ordered as Double.compareTo orders them.
        val change1 = ((o1.close.toDouble() - o1.prevClose.toDouble()) / o1.prevClose.toDouble()  * 100)
        val change2 = ((o2.close.toDouble() - o2.prevClose.toDouble()) / o2.prevClose.toDouble()  * 100)

        return compareValues(
            change1,
            change2
        )
    }
}
