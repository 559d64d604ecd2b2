/*
 * Orders WatchListCompanyModel rows by symbolName in ascending natural order. compareValues places
 * a null name, if any, first.
 */
package `in`.valririx.activities

import `in`.valririx.model.WatchListCompanyModel

class ShowSelectedWatchListComparator : Comparator<WatchListCompanyModel> {
    override fun compare(o1: WatchListCompanyModel, o2: WatchListCompanyModel): Int {
        return compareValues(
            o1.symbolName,
            o2.symbolName
        )
    }
}
