/*
 * Orders WatchListCompanyModel rows by symbolName in descending order, because o2 is passed to
 * compareValues before o1.
 */
package `in`.valririx.activities

import `in`.valririx.model.WatchListCompanyModel

class SortStocksSymbolDescendingComparator : Comparator<WatchListCompanyModel> {
    override fun compare(o1: WatchListCompanyModel, o2: WatchListCompanyModel): Int {
        return compareValues(
            o2.symbolName,
            o1.symbolName
        )
    }
}
