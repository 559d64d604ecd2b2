/*
 * Holds one spot-value snapshot that Gson parses, mapping snake_case JSON keys such as
 * "previous_close" onto Kotlin properties.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class OptionChainSpotValuesData(
    @field:SerializedName("created_at")
    val createdAt: String,
    @field:SerializedName("high")
    val high: Double,
    @field:SerializedName("low")
    val low: Double,
    @field:SerializedName("nifty_value")
    val niftyValue: Double,
    @field:SerializedName("open")
    val `open`: Double,
    @field:SerializedName("previous_close")
    val previousClose: Double,
    @field:SerializedName("result")
    val result: Int
)
