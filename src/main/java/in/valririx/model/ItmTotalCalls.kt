/*
 * Carries five call totals that Gson fills from JSON; @SerializedName ties each Kotlin property to
 * its snake_case key, so renaming a property leaves parsing intact.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class ItmTotalCalls(
        @SerializedName("itm_total_calls_change_oi")
        val itmTotalCallsChangeOi: Long,
        @SerializedName("itm_total_calls_change_oi_value")
        val itmTotalCallsChangeOiValue: Long,
        @SerializedName("itm_total_calls_oi")
        val itmTotalCallsOi: Long,
        @SerializedName("itm_total_calls_oi_value")
        val itmTotalCallsOiValue: Long,
        @SerializedName("itm_total_calls_volume")
        val itmTotalCallsVolume: Long
)
