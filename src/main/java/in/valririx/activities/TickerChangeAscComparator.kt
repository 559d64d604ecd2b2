/*
 * Sorts companies by change percent converted to a double, smallest first; for example, a
 * converted -2.5 comes before 1.0.
 */
package `in`.valririx.activities

import `in`.valririx.model.CompanyModel

class TickerChangeAscComparator : Comparator<CompanyModel> {
    override fun compare(o1: CompanyModel, o2: CompanyModel): Int {
        return compareValues(
            CompanyModel.changePercentInDouble(o1.changePercent),
            CompanyModel.changePercentInDouble(o2.changePercent)
        )
    }
}
