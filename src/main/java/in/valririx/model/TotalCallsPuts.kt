package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class TotalCallsPuts(
        @SerializedName("total_calls_change_oi")
        val totalCallsChangeOi: Long,
        @SerializedName("total_calls_oi")
        val totalCallsOi: Long,
        @SerializedName("total_calls_volume")
        val totalCallsVolume: Long,
        @SerializedName("total_puts_change_oi")
        val totalPutsChangeOi: Long,
        @SerializedName("total_puts_oi")
        val totalPutsOi: Long,
        @SerializedName("total_puts_volume")
        val totalPutsVolume: Long
)
