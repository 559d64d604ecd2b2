/*
 * Carries the outcome of sending an OTP, with attempt count and expiry.
 */
package `in`.valririx.model

data class SendOtpResult(
    val expire_time: String,
    val last_attempt: String,
    val opt_attempt: Int,
    val otp_sent: Boolean
)
