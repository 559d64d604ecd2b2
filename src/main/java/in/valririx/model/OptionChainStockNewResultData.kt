/*
 * Holds a Gson-mapped option chain payload made of option rows, expiry date strings, totals and
 * ddldata, each read from the JSON key named in its annotation.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class OptionChainStockNewResultData(
    @SerializedName("ddldata")
    val ddldata: DdlNewData,
    @SerializedName("opDatas")
    val opDatas: List<OpData>,
    @SerializedName("opExpiryDates")
    val opExpiryDates: List<String>,
    @SerializedName("opTotals")
    val opTotals: OpTotals
)
