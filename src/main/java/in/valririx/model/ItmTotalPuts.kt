/*
 * Mirrors the call totals for puts: Gson maps five snake_case JSON keys onto these Long properties
 * through @SerializedName.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class ItmTotalPuts(
        @SerializedName("itm_total_puts_change_oi")
        val itmTotalPutsChangeOi: Long,
        @SerializedName("itm_total_puts_change_oi_value")
        val itmTotalPutsChangeOiValue: Long,
        @SerializedName("itm_total_puts_oi")
        val itmTotalPutsOi: Long,
        @SerializedName("itm_total_puts_oi_value")
        val itmTotalPutsOiValue: Long,
        @SerializedName("itm_total_puts_volume")
        val itmTotalPutsVolume: Long
)
