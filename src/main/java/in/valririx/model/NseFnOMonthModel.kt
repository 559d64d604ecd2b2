/*
 * Serializable month header and value pair; date defaults to creation time.
 */
package `in`.valririx.model

import java.io.Serializable
import java.util.Date

data class NseFnOMonthModel(
    var strHeaderMonth: String = "",
    var strValue: String = "",
    var date: Date = Date()
) : Serializable
