/*
 * Gson target holding three string lists, read from the JSON keys oi, proximity and volume.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class OptionChainStockDdldata(
    @SerializedName("oi")
    var oi: List<String>,
    @SerializedName("proximity")
    var proximity: List<String>,
    @SerializedName("volume")
    var volume: List<String>
)
