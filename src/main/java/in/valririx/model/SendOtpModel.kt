/*
 * Holds a send-OTP response: integer result code, payload object and message text.
 */
package `in`.valririx.model

data class SendOtpModel(
    val result: Int,
    val resultData: SendOtpResult,
    val resultMessage: String
)
