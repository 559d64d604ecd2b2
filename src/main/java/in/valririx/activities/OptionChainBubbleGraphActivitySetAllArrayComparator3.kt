/*
 * Orders result data entries by their time value, earliest first.
 */
package `in`.valririx.activities

import `in`.valririx.model.OptionChainGraphModelResultData

class OptionChainBubbleGraphActivitySetAllArrayComparator3 : Comparator<OptionChainGraphModelResultData>
{
    override fun compare(first: OptionChainGraphModelResultData, second: OptionChainGraphModelResultData): Int {

        // Equal times compare as zero, and a null time, if allowed, sorts before any non-null one.
        return compareValues(first.time, second.time)
    }

}
