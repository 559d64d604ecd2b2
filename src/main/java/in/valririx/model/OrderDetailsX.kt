/*
 * Wraps a response: a result code, its message, and the OrderData payload under resultData.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class OrderDetailsX(
    @SerializedName("result")
    val result: Int,
    @SerializedName("resultData")
    val resultData: OrderData,
    @SerializedName("resultMessage")
    val resultMessage: String
)
