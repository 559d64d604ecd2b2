/*
 * Gson maps an option-tab socket message onto this class, binding each JSON key through
 * @SerializedName.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor and keys missing from
 * the JSON stay empty or zero.
 */
data class SocketResponseForOpTab(
    @SerializedName("change")
    val change: String = "",
    @SerializedName("instrument_type")
    val instrumentType: String = "",
    @SerializedName("lastPrice")
    val lastPrice: String = "",
    @SerializedName("oi")
    val oi: String = "",
    @SerializedName("strike_price")
    val strikePrice: Long = 0,
    @SerializedName("symbol_name")
    val symbolName: String = "",
    @SerializedName("volume")
    val volume: String = ""
)
