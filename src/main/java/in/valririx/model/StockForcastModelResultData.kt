/*
 * Describes one forecast price row parsed by Gson: raw and adjusted open, high, low and close
 * prices, with the symbol, date, ratio fields and an adjustment id.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

/**
 * The date, bonusRatio and mainRatio stay unparsed strings, while splitRatio is an Int, so Gson
 * rejects a non-whole number there.
 */
data class StockForcastModelResultData(
    @SerializedName("adjClose")
    val adjClose: Double,
    @SerializedName("adjHigh")
    val adjHigh: Double,
    @SerializedName("adjLow")
    val adjLow: Double,
    @SerializedName("adjOpen")
    val adjOpen: Double,
    @SerializedName("adjusted_id")
    val adjustedId: Int,
    @SerializedName("bonusRatio")
    val bonusRatio: String,
    @SerializedName("close")
    val close: Double,
    @SerializedName("date")
    val date: String,
    @SerializedName("high")
    val high: Double,
    @SerializedName("low")
    val low: Double,
    @SerializedName("mainRatio")
    val mainRatio: String,
    @SerializedName("open")
    val open: Double,
    @SerializedName("splitRatio")
    val splitRatio: Int,
    @SerializedName("symbol")
    val symbol: String
)
