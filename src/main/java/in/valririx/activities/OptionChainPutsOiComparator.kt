/*
 * Orders rows by puts open interest, largest first, by comparing m2's Long value against m1's.
 */
package `in`.valririx.activities

import `in`.valririx.model.OpNewData

class OptionChainPutsOiComparator : Comparator<OpNewData> {
    override fun compare(m1: OpNewData, m2: OpNewData): Int {
        val m1P: Long = m1.putsOi
        val m2P: Long = m2.putsOi
        return m2P.compareTo(m1P)
    }
}
