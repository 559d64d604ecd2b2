/*
 * Holds one row of an advance screener result parsed by Gson, with each property bound through
 * @SerializedName to a JSON key such as t0_close or _52week_range.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

/**
 * Because date is typed Any, Gson fills it with whatever shape the JSON holds. Because t0Volume is
 * an Int, a volume above Int range cannot be parsed into it.
 */
data class NewAdvanceScreenerResponseResultData(
    @SerializedName("date") val date: Any,
    @SerializedName("priceChange") val priceChange: Double,
    @SerializedName("symbol") val symbol: String,
    @SerializedName("t0_200sma") val t0200sma: Double,
    @SerializedName("t0_20avgVolume") val t020avgVolume: Double,
    @SerializedName("t0_20ema") val t020ema: Double,
    @SerializedName("t0_50sma") val t050sma: Double,
    @SerializedName("t0_5ema") val t05ema: Double,
    @SerializedName("t0_close") val t0Close: Double,
    @SerializedName("t0_date") val t0Date: String,
    @SerializedName("t0_deliveryPercentage") val t0DeliveryPercentage: Double,
    @SerializedName("t0_high") val t0High: Double,
    @SerializedName("t0_low") val t0Low: Double,
    @SerializedName("t0_open") val t0Open: Double,
    @SerializedName("t0_rsi") val t0Rsi: Double,
    @SerializedName("t0_volume") val t0Volume: Int,
    @SerializedName("_52week_range") val weekRange: String
)
