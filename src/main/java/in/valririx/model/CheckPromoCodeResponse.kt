/*
 * Wraps a promo check reply: a numeric result, a message, and a list of CheckPromoCodeData
 * records.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class CheckPromoCodeResponse(
    @SerializedName("result")
    val result: Int,
    @SerializedName("resultData")
    val resultData: List<CheckPromoCodeData>,
    @SerializedName("resultMessage")
    val resultMessage: String
)
