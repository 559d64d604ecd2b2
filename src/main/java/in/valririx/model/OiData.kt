/*
 * Gson-mapped open-interest row for one strike and expiry, carrying call and put totals, their
 * changes and values, and a display status.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

/**
 * Every numeric property is Int, so a decimal JSON number or one beyond Int range makes Gson's
 * parse fail.
 */
data class OiData(
    @SerializedName("calls_change_oi")
    val callsChangeOi: Int,
    @SerializedName("calls_change_oi_value")
    val callsChangeOiValue: Int,
    @SerializedName("calls_oi")
    val callsOi: Int,
    @SerializedName("calls_oi_value")
    val callsOiValue: Int,
    @SerializedName("display_status")
    val displayStatus: Int,
    @SerializedName("expiry_date")
    val expiryDate: String,
    @SerializedName("puts_change_oi")
    val putsChangeOi: Int,
    @SerializedName("puts_change_oi_value")
    val putsChangeOiValue: Int,
    @SerializedName("puts_oi")
    val putsOi: Int,
    @SerializedName("puts_oi_value")
    val putsOiValue: Int,
    @SerializedName("strike_price")
    val strikePrice: Int
)
