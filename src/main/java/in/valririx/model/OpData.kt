/*
 * Holds one row of an option chain as parsed from JSON by Gson: open-interest, volume, price and
 * greek figures for both the call and the put side of a single strike price and expiry date. The
 * class has no methods and keeps no shared state, so callers read it and may overwrite its mutable
 * fields. Each @SerializedName maps a snake_case JSON key onto the camelCase property below it.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class OpData(
        @SerializedName("call_delta")
    val callDelta: Double,
        @SerializedName("call_gamma")
    val callGamma: Double,
        @SerializedName("calls_high")
    val callHigh: Double,
        @SerializedName("calls_low")
    val callLow: Double,
        @SerializedName("calls_open")
    val callOpen: Double,
        @SerializedName("call_rho")
    val callRho: Double,
        @SerializedName("call_theta")
    val callTheta: Double,
        @SerializedName("call_vega")
    val callVega: Double,
        @SerializedName("calls_ask_price")
    val callsAskPrice: Double,
        @SerializedName("calls_average_price")
    val callsAveragePrice: Double,
        @SerializedName("calls_bid_price")
    val callsBidPrice: String,
        @SerializedName("calls_builtup")
    val callsBuiltup: String,
        @SerializedName("calls_change_oi")
    var callsChangeOi: Long,
        @SerializedName("calls_change_oi_per")
    val callsChangeOiPer: Double,
        @SerializedName("calls_change_oi_value")
    val callsChangeOiValue: Double,
        @SerializedName("calls_iv")
    val callsIv: Double,
        @SerializedName("calls_ltp")
    var callsLtp: Double,
        @SerializedName("calls_ltp_per")
    val callsLtpPer: Double,
        @SerializedName("calls_net_change")
    val callsNetChange: Double,
        @SerializedName("calls_offer_price")
    val callsOfferPrice: Double,
        @SerializedName("calls_oi")
    var callsOi: Long,
        @SerializedName("calls_oi_value")
    val callsOiValue: Long,
        @SerializedName("calls_volume")
    var callsVolume: Long,
        @SerializedName("created_at")
    val createdAt: String,
        @SerializedName("expiry_date")
    val expiryDate: String,
        @SerializedName("index_close")
    val indexClose: Double,
        @SerializedName("pcr")
    val pcr: Double,
        @SerializedName("previous_eod_calls_oi")
    val previousEodCallsOi: Long,
        @SerializedName("previous_eod_puts_oi")
    val previousEodPutsOi: Long,
        @SerializedName("put_delta")
    val putDelta: Double,
        @SerializedName("put_gamma")
    val putGamma: Double,
        @SerializedName("puts_high")
    val putHigh: Double,
        @SerializedName("puts_low")
    val putLow: Double,
        @SerializedName("puts_open")
    val putOpen: Double,
        @SerializedName("put_rho")
    val putRho: Double,
        @SerializedName("put_theta")
    val putTheta: Double,
        @SerializedName("put_vega")
    val putVega: Double,
        @SerializedName("puts_ask_price")
    val putsAskPrice: Double,
        @SerializedName("puts_average_price")
    val putsAveragePrice: Double,
        @SerializedName("puts_bid_price")
    val putsBidPrice: String,
        @SerializedName("puts_builtup")
    val putsBuiltup: String,
        @SerializedName("puts_change_oi")
    var putsChangeOi: Long,
        @SerializedName("puts_change_oi_per")
    val putsChangeOiPer: Double,
        @SerializedName("puts_change_oi_value")
    val putsChangeOiValue: Double,
        @SerializedName("puts_iv")
    val putsIv: Double,
        @SerializedName("puts_ltp")
    var putsLtp: Double,
        @SerializedName("puts_ltp_per")
    val putsLtpPer: Double,
        @SerializedName("puts_net_change")
    val putsNetChange: Double,
        @SerializedName("puts_offer_price")
    val putsOfferPrice: Double,
        @SerializedName("puts_oi")
    var putsOi: Long,
        @SerializedName("puts_oi_value")
    val putsOiValue: Long,
        @SerializedName("puts_volume")
    var putsVolume: Long,
        @SerializedName("strike_price")
    val strikePrice: Long,
        @SerializedName("time")
    val time: String,
        @SerializedName("change_oi_pcr")
    val changeInPcr: String,
        @SerializedName("volume_pcr")
    val volumePcr: String,
        var callsNetChangeSignalR: Double?,
        var putsNetChangeSignalR: Double?
)
