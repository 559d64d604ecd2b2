/*
 * Holds one instrument's market figures as Gson parses them from JSON, each property bound to its
 * key through SerializedName.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is a var, so values can be replaced after parsing, and each number, volume and oi
 * included, is read as Double.
 */
data class ResultData(
        @SerializedName("changeOi")
        var changeOi: Double,
        @SerializedName("changeltp")
        var changeltp: Double,
        @SerializedName("highval")
        var highval: Double,
        @SerializedName("instType")
        var instType: String,
        @SerializedName("lowVal")
        var lowVal: Double,
        @SerializedName("ltp")
        var ltp: Double,
        @SerializedName("oi")
        var oi: Double,
        @SerializedName("openVal")
        var openVal: Double,
        @SerializedName("volume")
        var volume: Double
)
