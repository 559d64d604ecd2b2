/*
 * Orders OpData by putsOi in descending order by swapping compareValues' arguments.
 */
package `in`.valririx.activities

import `in`.valririx.model.OpData

class PutsOiComparator : Comparator<OpData> {

    override fun compare(p0: OpData, p1: OpData): Int = compareValues(p1.putsOi, p0.putsOi)
}
