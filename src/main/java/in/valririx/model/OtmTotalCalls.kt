/*
 * Holds five Long call totals. Gson fills each one from the snake_case JSON key in its
 * SerializedName, so the property names can change without changing the expected JSON.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class OtmTotalCalls(
    @SerializedName("otm_total_calls_change_oi")
    val otmTotalCallsChangeOi: Long,
    @SerializedName("otm_total_calls_change_oi_value")
    val otmTotalCallsChangeOiValue: Long,
    @SerializedName("otm_total_calls_oi")
    val otmTotalCallsOi: Long,
    @SerializedName("otm_total_calls_oi_value")
    val otmTotalCallsOiValue: Long,
    @SerializedName("otm_total_calls_volume")
    val otmTotalCallsVolume: Long
)
