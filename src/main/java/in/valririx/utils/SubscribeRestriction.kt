/*
 * Declares an empty class with no members or behavior.
 */
package `in`.valririx.utils

class SubscribeRestriction
