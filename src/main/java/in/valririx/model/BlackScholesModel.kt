/*
 * Holds two string values and a title, with isOneValue marking single-value entries.
 */
package `in`.valririx.model

data class BlackScholesModel(
    var strValue1: String = "",
    var strValue2: String = "",
    var strTitle: String = "",
    var isOneValue: Boolean = false
)
