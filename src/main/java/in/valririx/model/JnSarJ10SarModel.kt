/*
 * Mutable holder of two strings and an Int; all-default parameters give it a no-argument
 * constructor.
 */
package `in`.valririx.model

data class JnSarJ10SarModel(var strUpDown : String = "" , var strTime : String = "" ,
                            var intCurValue: Int = 0)
