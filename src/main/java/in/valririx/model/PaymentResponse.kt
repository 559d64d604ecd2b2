/*
 * Gson-mapped payment reply: result code, membership data and message.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName fixes the JSON key, so renaming a property leaves parsing unchanged.
 */
data class PaymentResponse(
        @SerializedName("result")
        val result: Int,
        @SerializedName("resultData")
        val resultData: PaymentResultData,
        @SerializedName("resultMessage")
        val resultMessage: String
)
