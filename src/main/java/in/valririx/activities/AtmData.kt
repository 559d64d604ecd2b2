/*
 * Holds two integer counts, one below and one above.
 */
package `in`.valririx.activities

data class AtmData(val below: Int, val above: Int)
