/*
 * Wraps a Gson-parsed response made of a numeric result code, a message, an untyped remark and the
 * list of FinNifty trend rows.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class FinNiftyTrendingOiModel(
    @SerializedName("remark")
    val remark: Any?,
    @SerializedName("result")
    val result: Int,
    @SerializedName("resultData")
    val resultData: List<FinNiftyTrendingOiResultData>,
    @SerializedName("resultMessage")
    val resultMessage: String
)
