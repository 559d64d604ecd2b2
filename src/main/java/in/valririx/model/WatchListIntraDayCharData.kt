/*
 * Holds one intraday price record for a watch-list symbol, with Gson mapping snake_case JSON keys
 * such as last_trade_price onto these camelCase properties.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

/**
 * createdAt stays a raw String with no date parsing here, and volume is read as an Int.
 */
data class WatchListIntraDayCharData(
    @SerializedName("close")
    val close: Double,
    @SerializedName("created_at")
    val createdAt: String,
    @SerializedName("high")
    val high: Double,
    @SerializedName("last_trade_price")
    val lastTradePrice: Double,
    @SerializedName("low")
    val low: Double,
    @SerializedName("prev_price")
    val prevPrice: Double,
    @SerializedName("symbol_name")
    val symbolName: String,
    @SerializedName("volume")
    val volume: Int
)
