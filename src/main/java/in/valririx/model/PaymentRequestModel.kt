/*
 * Holds a result code, request parameters in PaymentResulttData, and a message.
 */
package `in`.valririx.model

data class PaymentRequestModel(val result: Int,
                               val resultData: PaymentResulttData,
                               val resultMessage: String)
