/*
 * Orders WatchListCompanyModel rows by symbolName in ascending natural string order. compareValues
 * places a null name first.
 */
package `in`.valririx.activities

import `in`.valririx.model.WatchListCompanyModel

class SortStocksSymbolComparator : Comparator<WatchListCompanyModel> {
    override fun compare(o1: WatchListCompanyModel, o2: WatchListCompanyModel): Int {
        return compareValues(
            o1.symbolName,
            o2.symbolName
        )
    }
}
