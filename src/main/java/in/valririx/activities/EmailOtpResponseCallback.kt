/*
 * Handles the server reply to an email OTP check on the profile screen. A non-null reply whose
 * result is 1 counts as success: it toasts the message, hides the verify-email link, shows the
 * check icon and closes the OTP dialog. Any other non-null reply toasts its message. When that
 * message is exactly "Email Already Verified", it also closes the dialog and marks the email
 * verified. A null reply changes nothing.
 */
package `in`.valririx.activities

import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.view.View
import `in`.valririx.R
import org.json.JSONObject

class EmailOtpResponseCallback(private val activity: UserProfileActivity) : (JSONObject?) -> Unit {

    override fun invoke(jsonObject: JSONObject?) {
        if (jsonObject != null && jsonObject.getInt("result") == 1) {
            Toast.makeText(
                activity,
                jsonObject.getString("resultMessage"),
                Toast.LENGTH_SHORT
            ).show()
            activity.findViewById<TextView>(R.id.txtVerifyEmail).visibility = View.GONE
            activity.findViewById<ImageView>(R.id.imgEmailVerify)
                .setImageResource(R.drawable.ic_round_check_out_line_light)
            // Clearing otpShowing lets VerifyEmailCallback open the email OTP dialog again on a
            // later request.
            activity.otpShowing = false
            activity.otpDailog.dismiss()
        } else {
            jsonObject?.let {
                if (it.getString("resultMessage") == "Email Already Verified") {
                    activity.otpDailog.dismiss()
                    activity.findViewById<TextView>(R.id.txtVerifyEmail).visibility = View.GONE
                    activity.findViewById<ImageView>(R.id.imgEmailVerify)
                        .setImageResource(R.drawable.ic_round_check_out_line_light)
                }
                activity.otpShowing = false
                Toast.makeText(
                    activity,
                    it.getString("resultMessage"),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
