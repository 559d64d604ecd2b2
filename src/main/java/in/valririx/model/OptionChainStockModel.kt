/*
 * Holds a stock option chain response parsed by Gson, with its status fields, a list of result
 * rows and the ddldata block, each read from its annotated JSON key.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

/**
 * All properties are var, and remark is typed Any, so it accepts whatever JSON value Gson produces
 * for it.
 */
data class OptionChainStockModel(
    @SerializedName("remark")
    var remark: Any,
    @SerializedName("result")
    var result: Int,
    @SerializedName("resultData")
    var resultData: List<OptionChainStockModelResultData>,
    @SerializedName("resultMessage")
    var resultMessage: String,
    @SerializedName("ddldata")
    var ddldata: OptionChainStockDdldata
)
