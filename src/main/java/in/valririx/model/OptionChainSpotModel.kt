/*
 * Gson target for a spot response: a numeric result code, a message, an optional remark and a
 * ResultDataForSpotModel payload.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class OptionChainSpotModel(
    @SerializedName("remark")
    val remark: Any?,
    @SerializedName("result")
    val result: Int,
    @SerializedName("resultData")
    val resultData: ResultDataForSpotModel,
    @SerializedName("resultMessage")
    val resultMessage: String
)
