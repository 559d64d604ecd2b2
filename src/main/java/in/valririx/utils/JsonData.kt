/*
 * Wraps a private list of any values; equality compares that list.
 */
package `in`.valririx.utils

data class JsonData(private val optTickData: List<Any>)
