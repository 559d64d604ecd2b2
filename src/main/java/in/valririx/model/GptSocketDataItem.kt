/*
 * One quote for a named symbol, with JSON keys mapped to fields through Gson's SerializedName.
 * Every field has a default, so the class can be built with no arguments.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

/**
 * Unlike the other fields, currentDate is a var, so it can be set after creation.
 */
data class GptSocketDataItem(
    @SerializedName("change")
    val change: Double = 0.0,

    @SerializedName("changePercent")
    val changePercent: Double = 0.0,

    @SerializedName("high")
    val high: Double = 0.0,

    @SerializedName("last_trade_price")
    val lastTradePrice: Double = 0.0,

    @SerializedName("low")
    val low: Double = 0.0,

    @SerializedName("madeHigh")
    val madeHigh: Boolean = false,

    @SerializedName("madeLow")
    val madeLow: Boolean = false,

    @SerializedName("open")
    val open: Double = 0.0,

    @SerializedName("symbol_name")
    val symbolName: String = "",

    @SerializedName("volume")
    val volume: Int = 0,

    var currentDate: String = ""
)
