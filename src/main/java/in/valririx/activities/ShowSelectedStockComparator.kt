/*
 * Orders StockWatchListCompanyModel rows by symbolName in ascending natural order. compareValues
 * places a null name, if any, first.
 */
package `in`.valririx.activities

import `in`.valririx.model.StockWatchListCompanyModel

class ShowSelectedStockComparator : Comparator<StockWatchListCompanyModel> {
    override fun compare(o1: StockWatchListCompanyModel, o2: StockWatchListCompanyModel): Int {
        return compareValues(
            o1.symbolName,
            o2.symbolName
        )
    }
}
