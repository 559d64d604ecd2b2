/*
 * Carries the same three Gson-mapped string lists as DdlNewData, but with reassignable fields and
 * the Serializable marker.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Ddldata(
    @SerializedName("oi")
    var oi: List<String>,
    @SerializedName("proximity")
    var proximity: List<String>,
    @SerializedName("volume")
    var volume: List<String>
) : Serializable
