/*
 * Gson reads a response envelope into this model: an integer result code, a list of most-active
 * stock entries and a message.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class MostActiveStockModel(
    @SerializedName("result") val result: Int,
    @SerializedName("resultData") val resultData: List<MostActiveStockResultData>,
    @SerializedName("resultMessage") val resultMessage: String
)
