/*
 * Carries one symbol's prices and max pain, read by Gson from snake_case JSON keys.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class StockListResultData(
    @SerializedName("lot_size")
    val lotSize: Any?,
    @SerializedName("max_pain")
    val maxPain: Double,
    @SerializedName("prev_close")
    val prevClose: Double,
    @SerializedName("symbol_name")
    val symbolName: String,
    @SerializedName("today_close")
    val todayClose: Double
)
