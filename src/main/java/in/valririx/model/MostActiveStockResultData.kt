/*
 * Holds one most-active stock entry as Gson reads it, mapping the JSON's snake_case keys onto
 * camelCase properties.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class MostActiveStockResultData(
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("logo") val logo: String,
    @SerializedName("message") val message: String,
    @SerializedName("signal_type") val signalType: Int,
    @SerializedName("symbol_name") val symbolName: String
)
