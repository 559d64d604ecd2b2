/*
 * Gson fills this class from JSON keys result, resultData and resultMessage, nesting a
 * PaymentRequestData object under resultData.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class RequestPaymentModel(
        @SerializedName("result")
        val result: Int,
        @SerializedName("resultData")
        val resultData: PaymentRequestData,
        @SerializedName("resultMessage")
        val resultMessage: String
)
