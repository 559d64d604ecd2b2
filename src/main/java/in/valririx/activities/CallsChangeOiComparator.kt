/*
 * Orders OpData by callsChangeOi in descending order by swapping compareValues' arguments.
 */
package `in`.valririx.activities

import `in`.valririx.model.OpData

class CallsChangeOiComparator : Comparator<OpData> {

    override fun compare(p0: OpData, p1: OpData): Int = compareValues(p1.callsChangeOi, p0.callsChangeOi)
}
