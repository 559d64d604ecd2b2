/*
 * Gson envelope pairing a result code and message with one PromoCodeResult object as resultData.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class PromoCodeListResponse(
    @SerializedName("result")
    val result: Int,
    @SerializedName("resultData")
    val resultData: PromoCodeResult,
    @SerializedName("resultMessage")
    val resultMessage: String
)
