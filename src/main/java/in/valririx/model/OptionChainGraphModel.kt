/*
 * Holds a Gson-parsed response envelope: an integer result code, a message, an untyped remark and
 * a list of graph rows.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class OptionChainGraphModel(
    @SerializedName("remark")
    val remark: Any,
    @SerializedName("result")
    val result: Int,
    @SerializedName("resultData")
    val resultData: List<OptionChainGraphModelResultData>,
    @SerializedName("resultMessage")
    val resultMessage: String
)
