/*
 * Holds a heading, value and date as strings that default to empty, plus a map from Int keys to
 * strings.
 */
package `in`.valririx.model

import java.util.HashMap

data class FundamentalStockModel(
        var strHeading: String = "",
        var strValue: String = "",
        var strDate: String = "",
        var hashMap: HashMap<Int, String> = hashMapOf()
)
