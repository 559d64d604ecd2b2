package `in`.valririx.model

import com.google.gson.annotations.SerializedName as c

/**
 * All fields are required and non-null; equality compares every one, createdAt included.
 */
data class OptionChainSpotValuesData(
    @field:c("created_at")
    val createdAt: String,
    @field:c("high")
    val high: Double,
    @field:c("low")
    val low: Double,
    @field:c("nifty_value")
    val niftyValue: Double,
    @field:c("open")
    val `open`: Double,
    @field:c("previous_close")
    val previousClose: Double,
    @field:c("result")
    val result: Int
)
