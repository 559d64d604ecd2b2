/*
 * Orders rows by puts volume, largest first, by comparing m2's Long value against m1's.
 */
package `in`.valririx.activities

import `in`.valririx.model.OpNewData

class OptionChainPutsVolumeComparator : Comparator<OpNewData> {
    override fun compare(m1: OpNewData, m2: OpNewData): Int {
        val m1P: Long = m1.putsVolume
        val m2P: Long = m2.putsVolume
        return m2P.compareTo(m1P)
    }
}
