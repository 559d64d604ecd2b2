/*
 * Gson-mapped response envelope holding a Long result code, a message and stock option-chain
 * result data.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class BseOptionChainNewModel(
    @SerializedName("result")
    val result: Long,
    @SerializedName("resultData")
    val resultData: OptionChainStockNewResultData,
    @SerializedName("resultMessage")
    val resultMessage: String
)
