/*
 * Orders option-chain rows by calls change in open interest, largest first, because m2 is passed
 * before m1.
 */
package `in`.valririx.activities

import `in`.valririx.model.OpNewData

class OptionChainCallsChangeOiComparator : Comparator<OpNewData> {
    override fun compare(m1: OpNewData, m2: OpNewData): Int {
        return compareValues(m2.callsChangeOi, m1.callsChangeOi)
    }
}
