/*
 * Counts down the OTP resend wait in one-second ticks, writing the formatted remaining time into
 * resendView. When time runs out it shows "Resend" and hides hintView.
 */
package `in`.valririx.activities

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView

class OtpCountDownTimer(
    millis: Long,
    private val activity: UserProfileActivity,
    private val resendView: TextView,
    private val hintView: TextView
) : CountDownTimer(millis, 1000) {

    override fun onFinish() {
        resendView.text = "Resend"
        hintView.visibility = View.GONE
    }

    override fun onTick(millisUntilFinished: Long) {
        resendView.text = activity.formatTimer(millisUntilFinished)
    }
}
