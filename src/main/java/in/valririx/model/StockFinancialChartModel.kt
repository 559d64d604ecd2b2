/*
 * Gson maps a stock financial chart response onto this class, pairing a result code and message
 * with its chart payload.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class StockFinancialChartModel(
    @SerializedName("remark")
    val remark: Any?,
    @SerializedName("result")
    val result: Int,
    @SerializedName("resultData")
    val resultData: StockFinancialChartsResultData,
    @SerializedName("resultMessage")
    val resultMessage: String
)
