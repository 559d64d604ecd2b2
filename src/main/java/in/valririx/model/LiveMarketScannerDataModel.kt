/*
 * Wraps a scanner response: a result code and message, the LiveMarketData rows parsed from
 * resultData, and an untyped, nullable remark.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class LiveMarketScannerDataModel(
    @SerializedName("remark")
    val remark: Any?,
    @SerializedName("result")
    val result: Int,
    @SerializedName("resultData")
    val resultData: List<LiveMarketData>,
    @SerializedName("resultMessage")
    val resultMessage: String
)
