/*
 * Links a symbol name to its screener group's id and name, read by Gson from snake_case JSON keys.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class ResultDataFilter(
        @SerializedName("screener_group_id")
        val screenerGroupId: Int,
        @SerializedName("screener_group_name")
        val screenerGroupName: String,
        @SerializedName("symbol_name")
        val symbolName: String
)
