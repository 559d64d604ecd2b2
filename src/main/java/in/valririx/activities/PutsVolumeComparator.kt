/*
 * Orders OpData by putsVolume in descending order by swapping compareValues' arguments.
 */
package `in`.valririx.activities

import `in`.valririx.model.OpData

class PutsVolumeComparator : Comparator<OpData>{

    override fun compare(p0: OpData, p1: OpData): Int = compareValues(p1.putsVolume, p0.putsVolume)
}
