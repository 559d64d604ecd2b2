/*
 * Declares an empty singleton object with no members.
 */
package `in`.valririx.utils

object ValidationTypes
