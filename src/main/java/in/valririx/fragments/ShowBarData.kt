/*
 * Immutable value pairing a show flag with a message string.
 */
package `in`.valririx.fragments

data class ShowBarData(val show: Boolean, val message: String)
