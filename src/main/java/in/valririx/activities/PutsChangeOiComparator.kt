/*
 * Orders OpData by putsChangeOi in descending order by swapping compareValues' arguments.
 */
package `in`.valririx.activities

import `in`.valririx.model.OpData

class PutsChangeOiComparator : Comparator<OpData>{

    override fun compare(p0: OpData, p1: OpData): Int = compareValues(p1.putsChangeOi, p0.putsChangeOi)
}
