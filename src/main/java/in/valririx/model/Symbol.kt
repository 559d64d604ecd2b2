/*
 * Pairs a display label with its value string, both immutable.
 */
package `in`.valririx.model

data class Symbol(
    val label: String,
    val value: String
)
