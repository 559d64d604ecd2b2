/*
 * Holds call and put totals read from JSON by Gson, with each property bound to its snake_case key
 * through @SerializedName. The 30 properties form three groups: itm, otm and overall totals. Each
 * group is split into calls and puts, and each side has the same five measures: change OI, change
 * OI value, OI, OI value and volume. The class only carries data, with the equality, hashing and
 * copy that a data class generates over all 30 properties.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields reflectively rather than through this constructor, so a key absent from
 * the JSON leaves its field at 0 or 0.0 instead of failing. Value fields are Long in some places
 * and Double in others, so callers must read each with its declared type.
 */
data class OpTotals(
    @SerializedName("itm_total_calls_change_oi") val itmTotalCallsChangeOi: Long,
    @SerializedName("itm_total_calls_change_oi_value") val itmTotalCallsChangeOiValue: Long,
    @SerializedName("itm_total_calls_oi") val itmTotalCallsOi: Long,
    @SerializedName("itm_total_calls_oi_value") val itmTotalCallsOiValue: Long,
    @SerializedName("itm_total_calls_volume") val itmTotalCallsVolume: Long,
    @SerializedName("itm_total_puts_change_oi") val itmTotalPutsChangeOi: Long,
    @SerializedName("itm_total_puts_change_oi_value") val itmTotalPutsChangeOiValue: Long,
    @SerializedName("itm_total_puts_oi") val itmTotalPutsOi: Long,
    @SerializedName("itm_total_puts_oi_value") val itmTotalPutsOiValue: Double,
    @SerializedName("itm_total_puts_volume") val itmTotalPutsVolume: Long,
    @SerializedName("otm_total_calls_change_oi") val otmTotalCallsChangeOi: Long,
    @SerializedName("otm_total_calls_change_oi_value") val otmTotalCallsChangeOiValue: Double,
    @SerializedName("otm_total_calls_oi") val otmTotalCallsOi: Long,
    @SerializedName("otm_total_calls_oi_value") val otmTotalCallsOiValue: Double,
    @SerializedName("otm_total_calls_volume") val otmTotalCallsVolume: Long,
    @SerializedName("otm_total_puts_change_oi") val otmTotalPutsChangeOi: Long,
    @SerializedName("otm_total_puts_change_oi_value") val otmTotalPutsChangeOiValue: Double,
    @SerializedName("otm_total_puts_oi") val otmTotalPutsOi: Long,
    @SerializedName("otm_total_puts_oi_value") val otmTotalPutsOiValue: Long,
    @SerializedName("otm_total_puts_volume") val otmTotalPutsVolume: Long,
    @SerializedName("total_calls_change_oi") val totalCallsChangeOi: Long,
    @SerializedName("total_calls_change_oi_value") val totalCallsChangeOiValue: Double,
    @SerializedName("total_calls_oi") val totalCallsOi: Long,
    @SerializedName("total_calls_oi_value") val totalCallsOiValue: Double,
    @SerializedName("total_calls_volume") val totalCallsVolume: Long,
    @SerializedName("total_puts_change_oi") val totalPutsChangeOi: Long,
    @SerializedName("total_puts_change_oi_value") val totalPutsChangeOiValue: Long,
    @SerializedName("total_puts_oi") val totalPutsOi: Long,
    @SerializedName("total_puts_oi_value") val totalPutsOiValue: Double,
    @SerializedName("total_puts_volume") val totalPutsVolume: Long
)
