/*
 * One chart point with a String x; y1 is typed Any?, so it accepts any JSON value.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class SourceLastFive(
    @SerializedName("x")
    var x: String?,
    @SerializedName("y")
    var y: Int?,
    @SerializedName("y1")
    var y1: Any?
)
