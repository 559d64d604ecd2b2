/*
 * Orders StockWatchListCompanyModel rows by percentage change from prevClose to close, largest
 * first. This works because change1 is taken from o2 and change2 from o1.
 */
package `in`.valririx.activities

import `in`.valririx.model.StockWatchListCompanyModel

class SortStocksStockChangeDescendingComparator : Comparator<StockWatchListCompanyModel> {
    override fun compare(o1: StockWatchListCompanyModel, o2: StockWatchListCompanyModel): Int {

        // With o1 at -2.0 and o2 at 3.0, this compares 3.0 with -2.0, so o2 sorts first.
        val change1 = ((o2.close.toDouble() - o2.prevClose.toDouble()) / o2.prevClose.toDouble()  * 100)
        val change2 = ((o1.close.toDouble() - o1.prevClose.toDouble()) / o1.prevClose.toDouble()  * 100)

        return compareValues(
            change1,
            change2
        )
    }
}
