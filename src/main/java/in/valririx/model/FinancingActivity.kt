/*
 * Gson maps one financing-activity JSON record onto this class, and the year value stays a string
 * rather than a number.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class FinancingActivity(
        @SerializedName("symbol_name")
        val symbolName: String,
        @SerializedName("value")
        val value: Double,
        @SerializedName("year_value")
        val yearValue: String
)
