/*
 * The put-side match of OtmTotalCalls: five Long totals, each of which Gson maps from the JSON key
 * named in its SerializedName annotation.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class OtmTotalPuts(
    @SerializedName("otm_total_puts_change_oi")
    val otmTotalPutsChangeOi: Long,
    @SerializedName("otm_total_puts_change_oi_value")
    val otmTotalPutsChangeOiValue: Long,
    @SerializedName("otm_total_puts_oi")
    val otmTotalPutsOi: Long,
    @SerializedName("otm_total_puts_oi_value")
    val otmTotalPutsOiValue: Long,
    @SerializedName("otm_total_puts_volume")
    val otmTotalPutsVolume: Long
)
