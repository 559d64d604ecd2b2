/*
 * Maps one JSON row of FinNifty open-interest trend data to typed fields, with Gson SerializedName
 * keys letting the Kotlin property names differ from the snake_case JSON keys.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class FinNiftyTrendingOiResultData(
    @SerializedName("calls_change_oi")
    val callsChangeOi: Long,
    @SerializedName("calls_volume")
    val callsVolume: Long,
    @SerializedName("change_in_direction")
    val changeInDirection: Long,
    @SerializedName("change_in_oi_pcr")
    val changeInOiPcr: Double,
    @SerializedName("diff_in_oi")
    val diffInOi: Long,
    @SerializedName("index_close")
    val indexClose: Double,
    @SerializedName("pcr")
    val pcr: Double,
    @SerializedName("puts_change_oi")
    val putsChangeOi: Long,
    @SerializedName("puts_volume")
    val putsVolume: Long,
    @SerializedName("sr_no")
    val srNo: Long,
    @SerializedName("time")
    val time: String,
    @SerializedName("volume_pcr")
    val volumePcr: Double,
    @SerializedName("calls_change_in_direction")
    val callsChangeDirection: Long,
    @SerializedName("puts_change_in_direction")
    val putsChangeDirection: Long,
    @SerializedName("sentiment")
    val sentiment: String
)
