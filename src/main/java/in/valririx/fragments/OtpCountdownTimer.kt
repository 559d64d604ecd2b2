/*
 * Counts down in one-second ticks, writing the fragment's formatted remaining time into resendText
 * on each tick; on finish it sets resendText to "Resend" and hides resendHint.
 */
package `in`.valririx.fragments

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView

class OtpCountdownTimer(
    millisInFuture: Long,
    private val fragment: BasicAlertFragment,
    private val resendText: TextView,
    private val resendHint: TextView
) : CountDownTimer(millisInFuture, 1000L) {
    override fun onFinish() {
        resendText.text = "Resend"
        resendHint.visibility = View.GONE
    }

    override fun onTick(millisUntilFinished: Long) {
        resendText.text = fragment.formatCountdown(millisUntilFinished)
    }
}
