/*
 * Gson-mapped response envelope with a result code, a list of filter entries and a message.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class PreDefinedFilter(
    @SerializedName("result")
    val result: Int,
    @SerializedName("resultData")
    val resultData: List<ResultDataFilter>,
    @SerializedName("resultMessage")
    val resultMessage: String
)
