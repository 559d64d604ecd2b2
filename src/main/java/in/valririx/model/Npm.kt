/*
 * Holds one Gson-parsed symbol entry: its name, a numeric value, and a year value kept as text.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class Npm(
        @SerializedName("symbol_name")
        val symbolName: String,
        @SerializedName("value")
        val value: Double,
        @SerializedName("year_value")
        val yearValue: String
)
