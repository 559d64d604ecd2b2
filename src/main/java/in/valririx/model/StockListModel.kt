/*
 * Gson response wrapper for the stock list, holding a result code, a message and the list of stock
 * entries.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class StockListModel(
    @SerializedName("result")
    val result: Int,
    @SerializedName("resultData")
    val resultData: List<StockListResultData>,
    @SerializedName("resultMessage")
    val resultMessage: String
)
