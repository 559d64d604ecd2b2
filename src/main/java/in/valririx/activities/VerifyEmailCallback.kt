/*
 * Handles the reply to an email verification request from the profile screen. A reply with a
 * "result" key is parsed with Gson into SendOtpModel, and the message dialog closes while the
 * message is shown. The email OTP dialog then opens unless the daily-limit message came back,
 * opt_attempt is above 3, or an OTP dialog is already marked as showing. A reply without "result"
 * closes the dialog, and 200 ms later its message appears in an OK dialog.
 */
package `in`.valririx.activities

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.google.gson.Gson
import `in`.valririx.model.SendOtpModel
import org.json.JSONObject

class VerifyEmailCallback(private val activity: UserProfileActivity) : (JSONObject) -> Unit {

    override fun invoke(response: JSONObject) {
        Log.e("UserProfileAct", "callApiVerifyEmail: $response")

        val verifyModel = Gson().fromJson(response.toString(), SendOtpModel::class.java)
        if (response.has("result")) {
            activity.dialogMsg.dismissIfShowing()

            // The limit message goes through activity.showToast; any other message uses a short
            // Toast.
            if (verifyModel.resultMessage == "You've exceeded the maximum limit of 3 email verification attempts per day. Please try again tomorrow.")
                activity.showToast(activity, verifyModel.resultMessage)
            else {
                Toast.makeText(activity, verifyModel.resultMessage, Toast.LENGTH_SHORT).show()
            }

            if (verifyModel.resultData.opt_attempt <= 3 && !activity.otpShowing && verifyModel.resultMessage != "You've exceeded the maximum limit of 3 email verification attempts per day. Please try again tomorrow.") {
                activity.showDialogForEmailOtp(verifyModel)
            }
        } else {
            activity.dialogMsg.dismissIfShowing()

            Handler(Looper.getMainLooper()).postDelayed(
                { handleVerifyResponse(activity, response) },
                200
            )
        }
    }

    companion object {
        private fun handleVerifyResponse(activity: UserProfileActivity, response: JSONObject) {
            activity.dialogMsg.showOkDialog(response.optString("resultMessage")) {
                activity.dialogMsg.dismissIfShowing()
            }
        }
    }
}
