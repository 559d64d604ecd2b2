/*
 * Holds a Gson-mapped symbol response whose resultData is a list of SymbolResultData entries,
 * while remark, typed Any?, may be null or any JSON value.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class OptionChainSymbolData(
    @SerializedName("remark")
    val remark: Any?,
    @SerializedName("result")
    val result: Int,
    @SerializedName("resultData")
    val resultData: List<SymbolResultData>,
    @SerializedName("resultMessage")
    val resultMessage: String
)
