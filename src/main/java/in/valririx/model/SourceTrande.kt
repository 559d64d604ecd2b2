/*
 * One chart point read by Gson: an Int x with six nullable Double values, y through y5, any of
 * which may be null.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class SourceTrande(
    @SerializedName("x")
    var x: Int?,
    @SerializedName("y")
    var y: Double?,
    @SerializedName("y1")
    var y1: Double?,
    @SerializedName("y2")
    var y2: Double?,
    @SerializedName("y3")
    var y3: Double?,
    @SerializedName("y4")
    var y4: Double?,
    @SerializedName("y5")
    var y5: Double?
)
