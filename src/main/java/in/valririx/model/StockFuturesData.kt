/*
 * Holds one futures instrument's market snapshot as read from JSON by Gson, with each property
 * bound by @SerializedName to its exact key, so renaming a property is safe but changing a key
 * string breaks the mapping. StockFuturesModel carries a list of these as its resultData.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

/**
 * futureDate is typed Any, so Gson fills it with whatever JSON type arrives (string, number, map,
 * list or null), and callers must check its runtime type before use.
 */
data class StockFuturesData(
    @SerializedName("average_price")
    val averagePrice: Double,
    @SerializedName("close")
    val close: Double,
    @SerializedName("exchange")
    val exchange: String,
    @SerializedName("exchange_token")
    val exchangeToken: Int,
    @SerializedName("expiry")
    val expiry: String,
    @SerializedName("future_date")
    val futureDate: Any,
    @SerializedName("high")
    val high: Double,
    @SerializedName("instrument_token")
    val instrumentToken: Int,
    @SerializedName("instrument_type")
    val instrumentType: String,
    @SerializedName("last_price")
    val lastPrice: Double,
    @SerializedName("last_trade_time")
    val lastTradeTime: String,
    @SerializedName("lot_size")
    val lotSize: Double,
    @SerializedName("low")
    val low: Double,
    @SerializedName("net_change")
    val netChange: Double,
    @SerializedName("oi")
    val oi: Double,
    @SerializedName("oi_day_high")
    val oiDayHigh: Double,
    @SerializedName("oi_day_low")
    val oiDayLow: Double,
    @SerializedName("open")
    val open: Double,
    @SerializedName("prev_close")
    val prevClose: Double,
    @SerializedName("segment")
    val segment: String,
    @SerializedName("symbol_name")
    val symbolName: String,
    @SerializedName("tick_size")
    val tickSize: Double,
    @SerializedName("timestamp")
    val timestamp: String,
    @SerializedName("trading_symbol")
    val tradingSymbol: String,
    @SerializedName("valume")
    val valume: Double
)
