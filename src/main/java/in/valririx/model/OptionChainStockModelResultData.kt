/*
 * Holds one strike's option-chain row, with call and put quotes, open interest, Greeks and the
 * index close, filled by Gson from JSON whose keys are given by each @SerializedName annotation.
 * The two SignalR change fields carry no annotation, so under Gson's default naming they match
 * JSON keys spelled exactly like the property names; they are nullable so a payload can leave them
 * out.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

/**
 * With no default arguments there is no no-arg constructor, so Gson builds the object without
 * running this constructor. A missing key then leaves its Double at 0.0 and its String or Any
 * field at null. dataType, typed Any, becomes whatever Gson maps the JSON value to, such as a
 * String, a Double or a map. Because every property is a var and feeds the data-class equals and
 * hashCode, changing a field changes the hash of an instance already kept in a hash-based
 * collection.
 */
data class OptionChainStockModelResultData(
    @SerializedName("calls_ask_price")
    var callsAskPrice: Double,
    @SerializedName("calls_bid_price")
    var callsBidPrice: Double,
    @SerializedName("calls_change_oi")
    var callsChangeOi: Double,
    @SerializedName("calls_iv")
    var callsIv: Double,
    @SerializedName("calls_ltp")
    var callsLtp: Double,
    @SerializedName("calls_net_change")
    var callsNetChange: Double,
    @SerializedName("calls_oi")
    var callsOi: Double,
    @SerializedName("calls_volume")
    var callsVolume: Double,
    @SerializedName("created_at")
    var createdAt: String,
    @SerializedName("data_Type")
    var dataType: Any,
    @SerializedName("expiry_date")
    var expiryDate: String,
    @SerializedName("index_close")
    var indexClose: Double,
    @SerializedName("puts_ask_price")
    var putsAskPrice: Double,
    @SerializedName("puts_bid_price")
    var putsBidPrice: Double,
    @SerializedName("puts_change_oi")
    var putsChangeOi: Double,
    @SerializedName("puts_iv")
    var putsIv: Double,
    @SerializedName("puts_ltp")
    var putsLtp: Double,
    @SerializedName("puts_net_change")
    var putsNetChange: Double,
    @SerializedName("puts_oi")
    var putsOi: Double,
    @SerializedName("puts_volume")
    var putsVolume: Double,
    @SerializedName("strike_price")
    var strikePrice: Double,
    @SerializedName("time")
    var time: String,
    @SerializedName("call_high")
    var call_high: Double,
    @SerializedName("call_low")
    var call_low: Double,
    @SerializedName("call_open")
    var call_open: Double,
    @SerializedName("put_high")
    var put_high: Double,
    @SerializedName("put_low")
    var put_low: Double,
    @SerializedName("put_open")
    var put_open: Double,
    @SerializedName("calls_average_price")
    var calls_avg_price: Double,
    @SerializedName("puts_average_price")
    var puts_avg_price: Double,
    @SerializedName("previous_eod_calls_oi")
    var previous_eod_calls_oi: Double,
    @SerializedName("previous_eod_puts_oi")
    var previous_eod_puts_oi: Double,
    var callsNetChangeSignalR: Double?,
    var putsNetChangeSignalR: Double?,
    @SerializedName("call_delta")
    var callDelta: Double,
    @SerializedName("call_gamma")
    var callGamma: Double,
    @SerializedName("call_vega")
    var callVega: Double,
    @SerializedName("call_theta")
    var callTheta: Double,
    @SerializedName("call_rho")
    var callRho: Double,
    @SerializedName("put_delta")
    var putDelta: Double,
    @SerializedName("put_gamma")
    var putGamma: Double,
    @SerializedName("put_vega")
    var putVega: Double,
    @SerializedName("put_theta")
    var putTheta: Double,
    @SerializedName("put_rho")
    var putRho: Double
)
