/*
 * Pairs a symbol name with a Double value and a yearValue string label, all read by Gson.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class SalesQuater(
    @SerializedName("symbol_name")
    val symbolName: String,
    @SerializedName("value")
    val value: Double,
    @SerializedName("year_value")
    val yearValue: String
)
