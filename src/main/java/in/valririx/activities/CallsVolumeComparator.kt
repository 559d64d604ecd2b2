/*
 * Orders OpData by callsVolume in descending order by swapping compareValues' arguments.
 */
package `in`.valririx.activities

import `in`.valririx.model.OpData

class CallsVolumeComparator : Comparator<OpData> {

    override fun compare(p0: OpData, p1: OpData): Int = compareValues(p1.callsVolume, p0.callsVolume)
}
