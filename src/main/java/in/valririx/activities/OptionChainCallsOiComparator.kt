/*
 * Orders option-chain rows by calls open interest, largest first, because m2 is passed before m1.
 */
package `in`.valririx.activities

import `in`.valririx.model.OpNewData

class OptionChainCallsOiComparator : Comparator<OpNewData> {
    override fun compare(m1: OpNewData, m2: OpNewData): Int {
        return compareValues(m2.callsOi, m1.callsOi)
    }
}
