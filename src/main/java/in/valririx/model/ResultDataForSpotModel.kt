/*
 * Holds one symbol's price record as Gson reads it, mapping each snake_case JSON key onto a
 * camelCase property through SerializedName.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

/**
 * All numeric fields except the Int nifty50QuoteTempId are non-null Doubles, so integer JSON
 * values still parse. last is Any? and takes whatever JSON value arrives, including null. Gson
 * bypasses Kotlin null checks, so a missing key can still leave null in a non-null field.
 */
data class ResultDataForSpotModel(
        @SerializedName("change_per")
        val changePer: Double,
        @SerializedName("change_value")
        val changeValue: Double,
        @SerializedName("close")
        val close: Double,
        @SerializedName("created_at")
        val createdAt: String,
        @SerializedName("high")
        val high: Double,
        @SerializedName("high52")
        val high52: Double,
        @SerializedName("last")
        val last: Any?,
        @SerializedName("last_trade_price")
        val lastTradePrice: Double,
        @SerializedName("lot_size")
        val lotSize: Double,
        @SerializedName("low")
        val low: Double,
        @SerializedName("low52")
        val low52: Double,
        @SerializedName("max_pain")
        val maxPain: Double,
        @SerializedName("nifty50_quote_temp_id")
        val nifty50QuoteTempId: Int,
        @SerializedName("open")
        val open: Double,
        @SerializedName("symbol_name")
        val symbolName: String,
        @SerializedName("volume")
        val volume: Double
)
