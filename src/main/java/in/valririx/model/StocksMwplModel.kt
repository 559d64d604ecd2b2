/*
 * Holds per-symbol numeric values with their string forms and a background color resource id,
 * serializable through java.io.Serializable.
 */
package `in`.valririx.model

import `in`.valririx.R
import java.io.Serializable

data class StocksMwplModel(
    var strSymbol: String = "",
    var mwplValue: Double = 0.0,
    var oiValue: Double = 0.0,
    var ratioValue: Double = 0.0,
    var strMwpValue: String = "",
    var strOiValue: String = "",
    // Color resource id
    var bgColorRes: Int = R.color.notif_title_5
): Serializable
