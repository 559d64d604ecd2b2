/*
 * Gson-mapped holder pairing the opDatas list with a single opTotals object.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class OptionChainData(
    @SerializedName("opDatas")
    val opDatas: List<OpNewData>,
    @SerializedName("opTotals")
    val opTotals: OpNewTotals,
)
