/*
 * Holds a JSON response for Gson, with an integer result, a list of StockFuturesData entries and a
 * message.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class StockFuturesModel(
    @SerializedName("result")
    val result: Int,
    @SerializedName("resultData")
    val resultData: List<StockFuturesData>,
    @SerializedName("resultMessage")
    val resultMessage: String
)
