/*
 * One symbol's value for a year as Gson reads it, with the year kept as a string and the value as
 * a Double.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class NetProfilt(
    @SerializedName("symbol_name") val symbolName: String,
    @SerializedName("value") val value: Double,
    @SerializedName("year_value") val yearValue: String,
)
