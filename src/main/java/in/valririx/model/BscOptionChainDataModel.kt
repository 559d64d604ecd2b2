/*
 * Gson-mapped response envelope pairing an Int result code and message with option-chain data.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class BscOptionChainDataModel(
    @SerializedName("result")
    val result: Int,
    @SerializedName("resultData")
    val resultData: BscOptionChainData,
    @SerializedName("resultMessage")
    val resultMessage: String
)
