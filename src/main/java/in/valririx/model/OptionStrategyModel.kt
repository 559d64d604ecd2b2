/*
 * Holds mutable option settings as strings and integers, with chart points kept as a list of
 * MPAndroidChart Entry objects; only expiry is nullable.
 */
package `in`.valririx.model

import com.github.mikephil.charting.data.Entry

data class OptionStrategyModel(
    var optionTitle: String = "",
    var optionType: String = "",
    var position: String = "",
    var strikePrice: String = "",
    var noOfLots: Int = 1,
    var arrayOption: ArrayList<Entry> = ArrayList(),
    var futureOptionType: Int = 1,
    var expiry: String? = ""
)
