/*
 * Gson fills these immutable fields from JSON, mapping snake_case keys such as lot_size onto
 * camelCase properties through @SerializedName.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class SymbolResultData(
    @SerializedName("lot_size")
    val lotSize: Double,
    @SerializedName("max_pain")
    val maxPain: Double,
    @SerializedName("prev_close")
    val prevClose: Double,
    @SerializedName("symbol_name")
    val symbolName: String,
    @SerializedName("today_close")
    val todayClose: Double
)
