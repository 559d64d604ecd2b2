/*
 * Holds one Gson-parsed JSON object whose five snake_case keys each map to its own nested totals
 * type.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills fields by reflection, so a missing JSON key leaves null despite the non-null Kotlin
 * types.
 */
data class OpNewTotals(
    @SerializedName("itm_total_calls")
    val itmTotalCalls: ItmTotalCalls,
    @SerializedName("itm_total_puts")
    val itmTotalPuts: ItmTotalPuts,
    @SerializedName("otm_total_calls")
    val otmTotalCalls: OtmTotalCalls,
    @SerializedName("otm_total_puts")
    val otmTotalPuts: OtmTotalPuts,
    @SerializedName("total_calls_puts")
    val totalCallsPuts: TotalCallsPuts
)
