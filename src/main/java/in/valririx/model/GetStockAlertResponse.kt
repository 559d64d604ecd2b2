/*
 * Gson maps a stock-alert response onto this class: an integer result code, a single result data
 * object and a message.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class GetStockAlertResponse(
    @SerializedName("result") val result: Int,
    @SerializedName("resultData") val resultData: GetStockAlertResultData,
    @SerializedName("resultMessage") val resultMessage: String
)
