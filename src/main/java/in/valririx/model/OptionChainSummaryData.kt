/*
 * Pairs opTotals with the block read from the JSON key pcr_data, both mapped by Gson.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class OptionChainSummaryData(
    @SerializedName("opTotals")
    val opTotals: OpNewTotals,
    @SerializedName("pcr_data")
    val pcrData: PcrData
)
