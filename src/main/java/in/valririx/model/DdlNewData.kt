/*
 * Read-only Gson mapping of the JSON keys oi, proximity and volume to lists of strings.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class DdlNewData(
    @SerializedName("oi")
    val oi: List<String>,
    @SerializedName("proximity")
    val proximity: List<String>,
    @SerializedName("volume")
    val volume: List<String>
)
