/*
 * One-shot 100 ms timer that, when it finishes, starts the given intent only for a notification
 * whose notifyFlag is not "1" in any letter case, whose stock symbol is blank and which is not a
 * privacy-policy notice.
 */
package `in`.valririx.activities

import android.content.Intent
import android.os.CountDownTimer
import android.util.Log
import `in`.valririx.model.NotificationModel

internal class NotificationRedirectTimer(
    private val model: NotificationModel,
    private val activity: HomeActivity,
    private val intent: Intent,
) : CountDownTimer(100L, 100L) {

    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        // Any exception while reading the model or starting the activity is logged and swallowed.
        try {
            // The same condition is checked twice, once for the log label and once for the launch.
            val flag = if (!model.notifyFlag.equals("1", true) && model.stockSymbol.trim { it <= ' ' }.isEmpty() &&
                !model.isPrivacyPolicy
            ) "Start" else "Not Start"
            Log.v("NewNotifN", flag)
            if (!model.notifyFlag.equals("1", true) && model.stockSymbol.trim { it <= ' ' }.isEmpty() &&
                !model.isPrivacyPolicy
            ) activity.startActivity(intent)
        } catch (e: Exception) {
            Log.d("Exc_Noti_Redirect", "$e")
        }
    }
}
