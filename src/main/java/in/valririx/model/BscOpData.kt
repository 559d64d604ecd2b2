/*
 * Holds one row of options data parsed from JSON by Gson, pairing call-side and put-side values
 * for a single strike price, expiry date and symbol. Each @SerializedName maps a snake_case JSON
 * key to a camelCase Kotlin property, so a property can be renamed freely, but editing an
 * annotation string changes which key is read. Numeric fields are all Double, including open
 * interest and volume, while the builtup fields, expiry date and symbol name stay raw strings with
 * no parsing.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

/**
 * As a data class, two rows with equal values compare equal and hash alike, and copy() changes
 * single fields. Without a no-argument constructor Gson builds the object without calling this
 * one, so a key missing from the JSON leaves its Double at 0.0 and its String null despite the
 * non-null type.
 */
data class BscOpData(
    @SerializedName("calls_ask_price")
    val callsAskPrice: Double,
    @SerializedName("calls_average_price")
    val callsAveragePrice: Double,
    @SerializedName("calls_bid_price")
    val callsBidPrice: Double,
    @SerializedName("calls_builtup")
    val callsBuiltup: String,
    @SerializedName("calls_change_oi")
    val callsChangeOi: Double,
    @SerializedName("calls_change_oi_value")
    val callsChangeOiValue: Double,
    @SerializedName("calls_high")
    val callsHigh: Double,
    @SerializedName("calls_iv")
    val callsIv: Double,
    @SerializedName("calls_low")
    val callsLow: Double,
    @SerializedName("calls_ltp")
    val callsLtp: Double,
    @SerializedName("calls_net_change")
    val callsNetChange: Double,
    @SerializedName("calls_offer_price")
    val callsOfferPrice: Double,
    @SerializedName("calls_oi")
    val callsOi: Double,
    @SerializedName("calls_oi_value")
    val callsOiValue: Double,
    @SerializedName("calls_open")
    val callsOpen: Double,
    @SerializedName("calls_volume")
    val callsVolume: Double,
    @SerializedName("expiry_date")
    val expiryDate: String,
    @SerializedName("index_close")
    val indexClose: Double,
    @SerializedName("previous_eod_calls_oi")
    val previousEodCallsOi: Double,
    @SerializedName("previous_eod_puts_oi")
    val previousEodPutsOi: Double,
    @SerializedName("puts_ask_price")
    val putsAskPrice: Double,
    @SerializedName("puts_average_price")
    val putsAveragePrice: Double,
    @SerializedName("puts_bid_price")
    val putsBidPrice: Double,
    @SerializedName("puts_builtup")
    val putsBuiltup: String,
    @SerializedName("puts_change_oi")
    val putsChangeOi: Double,
    @SerializedName("puts_change_oi_value")
    val putsChangeOiValue: Double,
    @SerializedName("puts_high")
    val putsHigh: Double,
    @SerializedName("puts_iv")
    val putsIv: Double,
    @SerializedName("puts_low")
    val putsLow: Double,
    @SerializedName("puts_ltp")
    val putsLtp: Double,
    @SerializedName("puts_net_change")
    val putsNetChange: Double,
    @SerializedName("puts_offer_price")
    val putsOfferPrice: Double,
    @SerializedName("puts_oi")
    val putsOi: Double,
    @SerializedName("puts_oi_value")
    val putsOiValue: Double,
    @SerializedName("puts_open")
    val putsOpen: Double,
    @SerializedName("puts_volume")
    val putsVolume: Double,
    @SerializedName("strike_price")
    val strikePrice: Double,
    @SerializedName("symbol_name")
    val symbolName: String
)
