/*
 * Read-only Gson mapping of a symbol's numeric value and its year label from snake_case JSON keys.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class EbitMargin(
    @SerializedName("symbol_name")
    val symbolName: String,
    @SerializedName("value")
    val value: Double,
    @SerializedName("year_value")
    val yearValue: String
)
