/*
 * Uses the ascending comparison with the operands swapped, so the largest converted change percent
 * comes first, such as 3.0 before -1.0.
 */
package `in`.valririx.activities

import `in`.valririx.model.CompanyModel

class TickerChangeDescComparator : Comparator<CompanyModel> {
    override fun compare(o1: CompanyModel, o2: CompanyModel): Int {
        return compareValues(
            CompanyModel.changePercentInDouble(o2.changePercent),
            CompanyModel.changePercentInDouble(o1.changePercent)
        )
    }
}
