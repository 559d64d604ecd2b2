/*
 * Same envelope shape as the graph response, but Gson fills its resultData list with
 * OptionChainModelResultData rows.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class OptionChainModel(
    @SerializedName("remark")
    val remark: Any,
    @SerializedName("result")
    val result: Int,
    @SerializedName("resultData")
    val resultData: List<OptionChainModelResultData>,
    @SerializedName("resultMessage")
    val resultMessage: String
)
