/*
 * Gson fills this immutable record from a JSON object, matching each property to its
 * SerializedName key.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

/**
 * The price and volume fields are typed Any, so callers must cast them; with default Gson
 * settings, a JSON number arrives as Double.
 */
data class OptionChainModelResultData(
    @SerializedName("nifty50_quote_temp15_id")
    val nifty50QuoteTemp15Id: Int,
    @SerializedName("prev_close")
    val prevClose: Any,
    @SerializedName("prev_high")
    val prevHigh: Any,
    @SerializedName("prev_low")
    val prevLow: Any,
    @SerializedName("prev_open")
    val prevOpen: Any,
    @SerializedName("symbol_name")
    val symbolName: String,
    @SerializedName("today_close")
    val todayClose: Any,
    @SerializedName("today_high")
    val todayHigh: Any,
    @SerializedName("today_low")
    val todayLow: Any,
    @SerializedName("today_open")
    val todayOpen: Any,
    @SerializedName("today_volume")
    val todayVolume: Any
)
