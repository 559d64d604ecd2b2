/*
 * Wraps a parsed response whose resultData list holds the intraday records, next to an integer
 * result, a resultMessage text and an untyped remark.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class WatchListIntraDayChartModel(
    @SerializedName("remark")
    val remark: Any,
    @SerializedName("result")
    val result: Int,
    @SerializedName("resultData")
    val resultData: List<WatchListIntraDayCharData>,
    @SerializedName("resultMessage")
    val resultMessage: String
)
