/*
 * Holds one scanned stock's price range, change, valuation ratios and volume. Gson fills it from
 * JSON, and the SerializedName annotations map the snake_case keys onto these camelCase
 * properties.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

/**
 * Every numeric field is a Double, including volume and market cap, while gapUpDown and nr7 arrive
 * as strings. Properties can be renamed freely, but changing a key string breaks the mapping for
 * that field.
 */
data class LiveMarketData(
    @SerializedName("change_per")
    val changePer: Double,
    @SerializedName("change_value")
    val changeValue: Double,
    @SerializedName("dividend_yield")
    val dividendYield: Double,
    @SerializedName("gap_up_down")
    val gapUpDown: String,
    @SerializedName("high")
    val high: Double,
    @SerializedName("last_trade_price")
    val lastTradePrice: Double,
    @SerializedName("low")
    val low: Double,
    @SerializedName("market_cap")
    val marketCap: Double,
    @SerializedName("nr7")
    val nr7: String,
    @SerializedName("open")
    val open: Double,
    @SerializedName("roe")
    val roe: Double,
    @SerializedName("stock_pe")
    val stockPe: Double,
    @SerializedName("symbol_name")
    val symbolName: String,
    @SerializedName("volume")
    val volume: Double
)
