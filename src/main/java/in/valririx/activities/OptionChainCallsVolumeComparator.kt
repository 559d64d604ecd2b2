/*
 * Orders option-chain rows by calls volume, largest first, because m2 is passed before m1.
 */
package `in`.valririx.activities

import `in`.valririx.model.OpNewData

class OptionChainCallsVolumeComparator : Comparator<OpNewData> {
    override fun compare(m1: OpNewData, m2: OpNewData): Int {
        return compareValues(m2.callsVolume, m1.callsVolume)
    }
}
