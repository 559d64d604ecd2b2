/*
 * Gson-mapped option-chain payload: a ddldata block, option entries and expiry-date strings.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class BscOptionChainData(
    @SerializedName("ddldata")
    val ddldata: BscDdldata,
    @SerializedName("opDatas")
    val opDatas: List<BscOpData>,
    @SerializedName("opExpiryDates")
    val opExpiryDates: List<String>
)
