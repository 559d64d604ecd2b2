/*
 * Gson model of one yearly value for a symbol; the year arrives as a string, not a number.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class AnnualSale(
    @SerializedName("symbol_name")
    val symbolName: String,
    @SerializedName("value")
    val value: Double,
    @SerializedName("year_value")
    val yearValue: String
)
