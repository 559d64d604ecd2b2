package `in`.valririx.model

import com.google.gson.annotations.SerializedName

/**
 * One row of the option chain, read by Gson from snake_case keys. Gson builds it without calling
 * this constructor, so a missing key leaves 0, 0.0 or null even in non-null fields, and the strike
 * default of 0 is never applied. The two SignalR fields have no SerializedName and match the JSON
 * key spelled like the field. The ask prices are Double, so a fractional ask such as 12.5 is
 * kept whole. The var fields can be changed after parsing, and equals and hashCode read them,
 * so changing one alters equality and hash.
 */
data class OpNewData(
    @SerializedName("call_delta")
    val callDelta: Double,
    @SerializedName("call_gamma")
    val callGamma: Double,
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
    val callsBidPrice: Double,
    @SerializedName("calls_builtup")
    val callsBuiltup: String,
    @SerializedName("calls_change_oi")
    var callsChangeOi: Long,
    @SerializedName("calls_change_oi_per")
    val callsChangeOiPer: Double,
    @SerializedName("calls_change_oi_value")
    val callsChangeOiValue: Long,
    @SerializedName("calls_high")
    val callsHigh: Double,
    @SerializedName("calls_iv")
    val callsIv: Double,
    @SerializedName("calls_low")
    val callsLow: Double,
    @SerializedName("calls_ltp")
    var callsLtp: Double,
    @SerializedName("calls_ltp_per")
    var callsLtpPer: Double,
    @SerializedName("calls_net_change")
    val callsNetChange: Double,
    @SerializedName("calls_offer_price")
    val callsOfferPrice: Double,
    @SerializedName("calls_oi")
    var callsOi: Long,
    @SerializedName("calls_oi_value")
    val callsOiValue: Long,
    @SerializedName("calls_open")
    val callsOpen: Double,
    @SerializedName("calls_volume")
    var callsVolume: Long,
    @SerializedName("change_oi_pcr")
    val changeOiPcr: Double,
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
    val putsBidPrice: Double,
    @SerializedName("puts_builtup")
    val putsBuiltup: String,
    @SerializedName("puts_change_oi")
    var putsChangeOi: Long,
    @SerializedName("puts_change_oi_per")
    val putsChangeOiPer: Double,
    @SerializedName("puts_change_oi_value")
    val putsChangeOiValue: Long,
    @SerializedName("puts_high")
    val putsHigh: Double,
    @SerializedName("puts_iv")
    val putsIv: Double,
    @SerializedName("puts_low")
    val putsLow: Double,
    @SerializedName("puts_ltp")
    var putsLtp: Double,
    @SerializedName("puts_ltp_per")
    var putsLtpPer: Double,
    @SerializedName("puts_net_change")
    val putsNetChange: Double,
    @SerializedName("puts_offer_price")
    val putsOfferPrice: Double,
    @SerializedName("puts_oi")
    var putsOi: Long,
    @SerializedName("puts_oi_value")
    val putsOiValue: Long,
    @SerializedName("puts_open")
    val putsOpen: Double,
    @SerializedName("puts_volume")
    var putsVolume: Long,
    @SerializedName("strike_price")
    val strikePrice: Long = 0,
    @SerializedName("symbol_name")
    val symbolName: String,
    @SerializedName("time")
    val time: String,
    @SerializedName("volume_pcr")
    val volumePcr: Double,

    var callsNetChangeSignalR:Double?,
    var putsNetChangeSignalR:Double?
)
