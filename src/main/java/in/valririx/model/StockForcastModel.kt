/*
 * Gson fills this response wrapper with a numeric result code, a message, an untyped remark and a
 * list of forecast price rows.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class StockForcastModel(
    @SerializedName("remark")
    val remark: Any,
    @SerializedName("result")
    val result: Int,
    @SerializedName("resultData")
    val resultData: List<StockForcastModelResultData>,
    @SerializedName("resultMessage")
    val resultMessage: String
)
