/*
 * One chart point of cash-flow data: x and y to y2 are nullable Ints, and y3, typed Any?, takes
 * any JSON value.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class SourceCashFlow(
    @SerializedName("x")
    var x: Int?,
    @SerializedName("y")
    var y: Int?,
    @SerializedName("y1")
    var y1: Int?,
    @SerializedName("y2")
    var y2: Int?,
    @SerializedName("y3")
    var y3: Any?
)
