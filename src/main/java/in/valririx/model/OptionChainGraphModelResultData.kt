/*
 * Describes one row of option chain graph data as Gson reads it from snake_case JSON keys, pairing
 * call and put figures for a single strike price and expiry.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

/**
 * Each annotation binds a property to its exact JSON key, so renaming a property leaves parsing
 * intact, while editing a key string stops that field from being filled. All numeric figures are
 * Double, so integer JSON values still parse; the dates and time stay raw strings.
 */
data class OptionChainGraphModelResultData(
    @SerializedName("calls_ask_price")
    val callsAskPrice: Double,
    @SerializedName("calls_bid_price")
    val callsBidPrice: Double,
    @SerializedName("calls_change_oi")
    val callsChangeOi: Double,
    @SerializedName("calls_iv")
    val callsIv: Double,
    @SerializedName("calls_ltp")
    val callsLtp: Double,
    @SerializedName("calls_net_change")
    val callsNetChange: Double,
    @SerializedName("calls_oi")
    val callsOi: Double,
    @SerializedName("calls_volume")
    val callsVolume: Double,
    @SerializedName("created_at")
    val createdAt: String,
    @SerializedName("data_Type")
    val dataType: String,
    @SerializedName("expiry_date")
    val expiryDate: String,
    @SerializedName("index_close")
    val indexClose: Double,
    @SerializedName("puts_ask_price")
    val putsAskPrice: Double,
    @SerializedName("puts_bid_price")
    val putsBidPrice: Double,
    @SerializedName("puts_change_oi")
    val putsChangeOi: Double,
    @SerializedName("puts_iv")
    val putsIv: Double,
    @SerializedName("puts_ltp")
    val putsLtp: Double,
    @SerializedName("puts_net_change")
    val putsNetChange: Double,
    @SerializedName("puts_oi")
    val putsOi: Double,
    @SerializedName("puts_volume")
    val putsVolume: Double,
    @SerializedName("strike_price")
    val strikePrice: Double,
    @SerializedName("time")
    val time: String
)
