/*
 * Gson fills these three integer lists from JSON keys of the same names.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class BscDdldata(
    @SerializedName("oi")
    val oi: List<Int>,
    @SerializedName("proximity")
    val proximity: List<Int>,
    @SerializedName("volume")
    val volume: List<Int>
)
