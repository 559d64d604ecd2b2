/*
 * Orders OpData by callsOi in descending order by swapping compareValues' arguments.
 */
package `in`.valririx.activities

import `in`.valririx.model.OpData

class CallsOiComparator : Comparator<OpData> {

    override fun compare(p0: OpData, p1: OpData): Int =compareValues(p1.callsOi, p0.callsOi)
}
