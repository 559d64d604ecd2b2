/*
 * Sorts in descending order on any selector key, because selector(b) is compared against
 * selector(a); since compareValues ranks null lowest, null keys go last.
 */
package `in`.valririx.activities

class OptionChainDescendingSelectorComparator<T>(private val selector: (T) -> Comparable<*>?) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues(selector(b), selector(a))
    }
}
