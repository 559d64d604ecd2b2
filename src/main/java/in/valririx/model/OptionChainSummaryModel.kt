/*
 * Holds a Gson-mapped summary response with an integer result, a message and an
 * OptionChainSummaryData payload under resultData.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class OptionChainSummaryModel(
    @SerializedName("result")
    val result: Int,
    @SerializedName("resultData")
    val resultData: OptionChainSummaryData,
    @SerializedName("resultMessage")
    val resultMessage: String
)
