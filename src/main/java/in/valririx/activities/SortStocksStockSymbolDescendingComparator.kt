/*
 * Orders StockWatchListCompanyModel rows by symbolName in descending order, because the operands
 * are swapped. "TCS" therefore sorts before "INFY".
 */
package `in`.valririx.activities

import `in`.valririx.model.StockWatchListCompanyModel

class SortStocksStockSymbolDescendingComparator : Comparator<StockWatchListCompanyModel> {
    override fun compare(o1: StockWatchListCompanyModel, o2: StockWatchListCompanyModel): Int {
        return compareValues(
            o2.symbolName,
            o1.symbolName
        )
    }
}
