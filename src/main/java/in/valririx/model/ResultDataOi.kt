/*
 * Bundles OiData rows with a nullable list of expiry-date strings and a nullable OiPcrData, filled
 * by Gson.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class ResultDataOi(
    @SerializedName("oiDatas")
    val oiDatas: List<OiData>,
    @SerializedName("oiExpiryDates")
    val oiExpiryDates: List<String>?,
    @SerializedName("oiPcrData")
    val oiPcrData: OiPcrData?
)
