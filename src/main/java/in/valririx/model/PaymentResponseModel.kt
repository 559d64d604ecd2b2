/*
 * Wraps PaymentResponseData with a numeric result code and a message.
 */
package `in`.valririx.model

data class PaymentResponseModel(val result : Int,
                                val resultData : PaymentResponseData,
                                val resultMessage : String
)
