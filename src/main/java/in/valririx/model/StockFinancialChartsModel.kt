/*
 * Top-level object Gson reads for the financial-charts response, with a nullable Int result, a
 * resultData payload and a resultMessage.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class StockFinancialChartsModel(
    @SerializedName("result")
    var result: Int?,
    @SerializedName("resultData")
    var resultData: StockFinancialChartsResultData?,
    @SerializedName("resultMessage")
    var resultMessage: String?
)
