/*
 * Holds a Gson-mapped option chain response whose resultData is a single OptionChainData object
 * rather than a list, with result read as a Long.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class OptionChainStockNewModel(
    @SerializedName("result")
    val result: Long,
    @SerializedName("resultData")
    val resultData: OptionChainData,
    @SerializedName("resultMessage")
    val resultMessage: String
)
